package com.nd.commplatform.activity1;

public final class R {
	public static final class id {

		public static final int goods_id = 2131165839;
		public static final int goods_name = 2131165840;
		public static final int goods_price = 2131165841;
		public static final int goods_desc = 2131165842;
		public static final int goods_buy_count = 2131165843;

		public static final int menu_layout = 2131165831;
		// 道具列表item
		public static final int goods_grid_item_name = 2131165238;
		public static final int goods_grid_item_img = 2131165239;
		public static final int goods_grid_item_num = 2131165240;
		public static final int goods_grid_item_price = 2131165241;
		public static final int goods_grid_item_buy_btn = 2131165242;

		public static final int dialog_union_main_btn_dismiss = 2131165218;
		public static final int dialog_union_list_change = 2131165216;
		public static final int dialog_union_linear_dismiss = 2131165217;
		public static final int dialog_union_main_btn_exit = 2131165220;
		public static final int dialog_union_linear_exit = 2131165219;
		public static final int dialog_union_main_btn_edit = 2131165223;
		public static final int dialog_union_linear_settings = 2131165221;
		public static final int dialog_union_list_apply = 2131165225;
		public static final int dialog_union_manager_change_name = 2131165236;
		public static final int dialog_union_manager_change_button = 2131165237;
		
        public static final int imgbtn_close = 2131165741;
        public static final int img_ad = 2131165743;
        public static final int img_logo = 2131165751;
        public static final int llToast = 2131165735;
        public static final int llToastContent = 2131165737;
        
        /** task item */
        public static final int missionName = 2131165862;
        public static final int missionMoney = 2131165863;
        public static final int misionExp = 2131165864;
        
        public static final int nd3_91_image_id = 2131165447;
        
        public static final int nd3_91bean_manage_layout = 2131165505;

       /**
       * 账号绑定view id
       */
       public static final int nd3_account_bind_bind_account = 2131165244;
       public static final int nd3_account_bind_bind_complete = 2131165279;
       public static final int nd3_account_bind_bind_content = 2131165247;
       public static final int nd3_account_bind_bind_layout = 2131165243;
       public static final int nd3_account_bind_bind_more = 2131165245;
       public static final int nd3_account_bind_bind_password = 2131165246;
       public static final int nd3_account_bind_register_account = 2131165249;
       public static final int nd3_account_bind_register_agreement = 2131165253;
       public static final int nd3_account_bind_register_is_agree = 2131165252;
       public static final int nd3_account_bind_register_layout = 2131165248;
       public static final int nd3_account_bind_register_nickname = 2131165250;
       public static final int nd3_account_bind_register_password = 2131165251;
       public static final int nd3_account_bind_register_send_sms = 2131165254;
       public static final int nd3_account_email_item_title = 2131165255;
       public static final int nd3_account_login_account = 2131165266;
       public static final int nd3_account_login_autologin = 2131165272;
       public static final int nd3_account_login_forget_password = 2131165277;
       public static final int nd3_account_login_is_autologin = 2131165273;
       public static final int nd3_account_login_item_checked = 2131165260;
       public static final int nd3_account_login_item_delete = 2131165258;
       public static final int nd3_account_login_item_layout = 2131165257;
       public static final int nd3_account_login_item_title = 2131165259;
       public static final int nd3_account_login_layout = 2131165256;
       public static final int nd3_account_login_layout_land = 2131165261;
       public static final int nd3_account_login_layout_portrait = 2131165278;
       public static final int nd3_account_login_log = 2131165269;
       /**
       * 账号登陆view id
       */
       public static final int nd3_account_login_more = 2131165268;
       public static final int nd3_account_login_other = 2131165275;
       public static final int nd3_account_login_other_layout = 2131165274;
       public static final int nd3_account_login_password = 2131165267;
       public static final int nd3_account_login_reg = 2131165271;
       public static final int nd3_account_login_reg_tips = 2131165270;
       public static final int nd3_account_manage_complete = 2131165671;
       
      /**
      * 多账号管理view id
      */
      public static final int nd3_account_manage_layout = 2131165668;
      public static final int nd3_account_manage_login = 2131165670;
      public static final int nd3_account_manage_titlebar = 2131165669;
      public static final int nd3_account_other_login_cannot_unbinded_group = 2131165292;
      public static final int nd3_account_other_login_group = 2131165291;
      public static final int nd3_account_other_login_layout = 2131165289;
      public static final int nd3_account_other_login_unbinded_group = 2131165290;
     
     /**
     * 账号注册view id
     */
      public static final int nd3_account_register_account = 2131165282;
      public static final int nd3_account_register_agreement = 2131165287;
      public static final int nd3_account_register_agreement_content = 2131165298;
      public static final int nd3_account_register_agreement_layout = 2131165297;
      public static final int nd3_account_register_complete = 2131165295;
      public static final int nd3_account_register_is_agree = 2131165286;
      public static final int nd3_account_register_layout = 2131165293;
      public static final int nd3_account_register_login = 2131165294;
      public static final int nd3_account_register_nickname = 2131165288;
      public static final int nd3_account_register_password = 2131165283;
      public static final int nd3_account_register_phone_agreement = 2131165304;
      public static final int nd3_account_register_phone_code = 2131165302;
      public static final int nd3_account_register_phone_gain = 2131165305;
      public static final int nd3_account_register_phone_is_agree = 2131165303;
      public static final int nd3_account_register_phone_layout = 2131165299;
      public static final int nd3_account_register_phone_password = 2131165301;
      public static final int nd3_account_register_phone_phone = 2131165300;
      public static final int nd3_account_register_quick = 2131165296;
      public static final int nd3_account_register_titlebar = 2131165280;
      public static final int nd3_account_search_rl = 2131165382;
      /**
      * 账号设置view id
      */
      public static final int nd3_account_secret_find_layout = 2131165306;
      public static final int nd3_account_secret_set_layout = 2131165308;
      public static final int nd3_account_sina_account = 2131165310;
      public static final int nd3_account_sina_content = 2131165312;
      public static final int nd3_account_sina_layout = 2131165309;
      public static final int nd3_account_sina_password = 2131165311;
      public static final int nd3_achieve_desc = 2131165316;
      public static final int nd3_achieve_image = 2131165313;
      public static final int nd3_achieve_layout = 2131165397;
      
      public static final int nd3_achieve_layout_land = 2131165426;
      public static final int nd3_achieve_name = 2131165314;
      public static final int nd3_achieve_remarks = 2131165315;
      
      public static final int nd3_activity_content = 2131165644;
      public static final int nd3_activity_content_1_rl = 2131165319;
      public static final int nd3_activity_content_2_rl = 2131165320;
      public static final int nd3_activity_content_3_btn = 2131165324;

       public static final int nd3_activity_content_action_btn = 2131165328;
       public static final int nd3_activity_content_plus_image = 2131165327;
      public static final int nd3_activity_content_reg_1 = 2131165321;
      public static final int nd3_activity_content_reg_2 = 2131165322;
       public static final int nd3_activity_content_reg_3 = 2131165323;
       /** 活动说明 **/
       public static final int nd3_activity_description_layout = 2131165326;

       /** 游戏-活动Action按钮 ** */
       public static final int nd3_activity_game_action_btn = 2131165632;

      public static final int nd3_activity_head_image = 2131165332;
      public static final int nd3_activity_head_layout = 2131165318;
      public static final int nd3_activity_head_rl = 2131165331;
      public static final int nd3_activity_head_switch_image = 2131165334;
      public static final int nd3_activity_listview = 2131165325;
      
      public static final int nd3_activity_user_mood = 2131165335;
      public static final int nd3_activity_user_nickname = 2131165333;
      
      public static final int nd3_add_friend_listview = 2131165329;
      public static final int nd3_add_receiver = 2131165476;
      public static final int nd3_address = 2131165607;
      public static final int nd3_address_label = 2131165606;
      public static final int nd3_advance_search_rl = 2131165384;
      
      /** All rank button **/
      public static final int nd3_all_rank_btn = 2131165799;
      public static final int nd3_all_rank_btn_landscape = 2131165793;
      
      /** 应用推荐 **/
       public static final int nd3_app_action_btn = 2131165344;
       public static final int nd3_app_grade = 2131165346;
       public static final int nd3_app_grade_desc = 2131165347;
       public static final int nd3_app_image = 2131165343;
       public static final int nd3_app_name_txt = 2131165345;
       public static final int nd3_app_property_image_id = 2131165349;
       public static final int nd3_app_property_label = 2131165350;
       public static final int nd3_app_property_layout = 2131165348;
       public static final int nd3_appname = 2131165480;
       public static final int nd3_appname_txt = 2131165336;
       public static final int nd3_appversion = 2131165481;
       
       
       public static final int nd3_banner_title = 2131165352;
       public static final int nd3_bbs_detail_layout = 2131165433;
       public static final int nd3_bbs_detail_layout_land = 2131165428;
       public static final int nd3_bbs_image_id = 2131165434;
       public static final int nd3_bbs_label = 2131165435;
       public static final int nd3_bind_third_account = 2131165621;
       public static final int nd3_bind_third_account_timeout = 2131165623;
       public static final int nd3_bind_third_account_timeout_parent = 2131165622;
       public static final int nd3_bizarre_button = 2131165402;
       public static final int nd3_bizarre_image_id = 2131165437;
       public static final int nd3_bizarre_jump_image = 2131165439;
       public static final int nd3_bizarre_label = 2131165438;
       public static final int nd3_bizarre_layout = 2131165436;
       public static final int nd3_bizarre_layout_land = 2131165429;
       public static final int nd3_borndata = 2131165605;
       public static final int nd3_borndata_label = 2131165604;
       public static final int nd3_bottom_layout = 2131165355;
       public static final int nd3_bottombar = 2131165388;
       public static final int nd3_cancel_btn = 2131165526;
       public static final int nd3_cancle_download = 2131165612;
       public static final int nd3_category_flag = 2131165377;
       public static final int nd3_category_image = 2131165378;
       public static final int nd3_category_item_rl = 2131165375;
       public static final int nd3_category_name = 2131165376;
       public static final int nd3_comment_layout = 2131165394;
       public static final int nd3_company = 2131165482;
       public static final int nd3_confirm_pay = 2131165598;
       public static final int nd3_content = 2131165387;
       public static final int nd3_count_text = 2131165563;
       public static final int nd3_curren_account = 2131165596;
       public static final int nd3_debug = 2131165483;
       public static final int nd3_delete_friend_button = 2131165405;
       
       public static final int nd3_empty_listview_no_data_txt = 2131165354;
       public static final int nd3_empty_listview_txt = 2131165353;
       public static final int nd3_enhance_advice_btn = 2131165339;
       public static final int nd3_error_desc = 2131165570;
       public static final int nd3_error_image = 2131165569;
       public static final int nd3_fangle_images = 2131165647;
       public static final int nd3_fangle_time_txt = 2131165646;
       public static final int nd3_feedback_edit = 2131165341;
       public static final int nd3_feedback_type_group = 2131165338;
       public static final int nd3_footer_more_loading = 2131165458;
       public static final int nd3_forget_password_layout = 2131165276;
       public static final int nd3_fourth_id = 2131165587;
       public static final int nd3_frist_id = 2131165584;
       
       /** 好友列表view id **/
       public static final int nd3_friend_button = 2131165404;
       public static final int nd3_friend_empty_txt = 2131165412;
       public static final int nd3_friend_image = 2131165360;
       
       public static final int nd3_friend_layout = 2131165359;
       public static final int nd3_friend_list = 2131165413;
       public static final int nd3_friend_list_item = 2131165411;
       
       public static final int nd3_friend_panel = 2131165568;
       public static final int nd3_friend_rank_btn = 2131165800;
       
       public static final int nd3_friend_rank_btn_landscape = 2131165794;
       public static final int nd3_friend_search_edit = 2131165567;
       public static final int nd3_friend_search_list = 2131165571;
       public static final int nd3_friend_search_rl = 2131165566;
       public static final int nd3_friend_section_rl = 2131165410;
       public static final int nd3_friend_switcher = 2131165414;
       public static final int nd3_friend_text = 2131165361;
       
       public static final int nd3_game_count = 2131165370;
       public static final int nd3_game_detail_layout = 2131165399;
       public static final int nd3_game_error_layout = 2131165416;
       public static final int nd3_game_image = 2131165369;
       public static final int nd3_game_image_id = 2131165400;
       public static final int nd3_game_image_layout = 2131165368;
       
       public static final int nd3_game_label = 2131165401;
       public static final int nd3_game_layout = 2131165367;
       public static final int nd3_game_main = 2131165415;
       public static final int nd3_game_text = 2131165371;
       public static final int nd3_head_image = 2131165390;
       
       public static final int nd3_head_image_land = 2131165422;
       public static final int nd3_head_switch_image = 2131165463;
       public static final int nd3_header_txt = 2131165409;
       public static final int nd3_hint_button = 2131165403;
       public static final int nd3_home_image = 2131165357;
       public static final int nd3_home_land = 2131165420;
       
       public static final int nd3_home_land_stub = 2131165419;
       public static final int nd3_home_layout = 2131165356;
       public static final int nd3_home_portrait = 2131165418;
       public static final int nd3_home_portrait_stub = 2131165417;
       public static final int nd3_home_text = 2131165358;
       public static final int nd3_info_group_layout = 2131165393;
       public static final int nd3_info_label = 2131165432;
       
       public static final int nd3_info_layout = 2131165395;
       
       public static final int nd3_invite_91friend_layout = 2131165446;
       public static final int nd3_invite_friend_tip = 2131165449;
       public static final int nd3_invite_image_id = 2131165444;
       public static final int nd3_invite_label = 2131165445;
       public static final int nd3_invite_layout = 2131165443;
       public static final int nd3_invite_layout_land = 2131165431;
       public static final int nd3_invite_sinafriend_layout = 2131165639;
       
       public static final int nd3_leaderboard_self = 2131165791;
       public static final int nd3_left_btn_id = 2131165184;
       public static final int nd3_line = 2131165477;
       public static final int nd3_listview_footer_txt = 2131165457;
       public static final int nd3_listview_template = 2131165330;
       public static final int nd3_local_album_btn = 2131165524;
       public static final int nd3_may_known_category_rl = 2131165381;
       public static final int nd3_may_known_category_rl_ext = 2131165380;
       public static final int nd3_message = 2131165478;
       public static final int nd3_message_content = 2131165651;
       public static final int nd3_message_count = 2131165365;
       public static final int nd3_message_image = 2131165364;
       public static final int nd3_message_image_layout = 2131165363;
       public static final int nd3_message_item_layout = 2131165471;
       
       public static final int nd3_message_layout = 2131165362;
       public static final int nd3_message_listview = 2131165465;
       public static final int nd3_message_rcv_txt = 2131165472;
       public static final int nd3_message_refresh_btn = 2131165654;
       public static final int nd3_message_send_btn = 2131165658;
       public static final int nd3_message_send_item_layout = 2131165468;
       public static final int nd3_message_send_txt = 2131165470;
       public static final int nd3_message_switcher_root_rl = 2131165652;
       public static final int nd3_message_text = 2131165366;
       public static final int nd3_message_time_txt = 2131165650;
       public static final int nd3_message_type_group = 2131165655;
       public static final int nd3_messagetiem_txt = 2131165469;
       
       public static final int nd3_money_text = 2131165564;
       public static final int nd3_mood = 2131165392;
       public static final int nd3_mood_land = 2131165424;
       public static final int nd3_more_account_account_id = 2131165488;
       public static final int nd3_more_account_bind_layout = 2131165495;
       public static final int nd3_more_account_bind_phonenumber_label = 2131165501;
       public static final int nd3_more_account_bind_phonenumber_new = 2131165500;
       public static final int nd3_more_account_bind_phonenumber_status = 2131165502;
       public static final int nd3_more_account_cannot_bind_layout = 2131165498;
       public static final int nd3_more_account_cannot_bind_title = 2131165499;
       public static final int nd3_more_account_is_autologin = 2131165504;
       public static final int nd3_more_account_layout = 2131165487;
       public static final int nd3_more_account_other = 2131165493;
       public static final int nd3_more_account_other_bind = 2131165492;
       public static final int nd3_more_account_other_binded_title = 2131165497;
       public static final int nd3_more_account_other_icon = 2131165494;
       public static final int nd3_more_account_other_title = 2131165496;
       /** MORE PASSWORD */
       public static final int nd3_more_account_password = 2131165490;
       public static final int nd3_more_account_password_title = 2131165491;
       /** More view id **/
       public static final int nd3_more_change_account = 2131165534;
       public static final int nd3_more_consume_detail_item_app = 2131165509;
       public static final int nd3_more_consume_detail_item_date = 2131165508;
       public static final int nd3_more_consume_detail_item_money = 2131165512;
       public static final int nd3_more_consume_detail_item_number = 2131165511;
       public static final int nd3_more_consume_detail_item_order = 2131165507;
       public static final int nd3_more_consume_detail_item_product = 2131165510;
       /** MORE RECORDS **/
       public static final int nd3_more_consume_detail_layout = 2131165506;
       public static final int nd3_more_consume_layout = 2131165513;
       public static final int nd3_more_image = 2131165373;
       /** MORE INFO */
       public static final int nd3_more_info_address = 2131165523;
       public static final int nd3_more_info_date = 2131165522;
       public static final int nd3_more_info_layout = 2131165514;
       public static final int nd3_more_info_nickname = 2131165520;
       public static final int nd3_more_info_portrait = 2131165517;
       public static final int nd3_more_info_portrait_add = 2131165516;
       public static final int nd3_more_info_portrait_edit = 2131165518;
       public static final int nd3_more_info_portrait_layout = 2131165515;
       public static final int nd3_more_info_real_name = 2131165519;
       public static final int nd3_more_info_sex = 2131165521;
       public static final int nd3_more_layout = 2131165372;
       public static final int nd3_more_more_about = 2131165537;
       /** MORE MORE */
       public static final int nd3_more_more_account = 2131165530;
       public static final int nd3_more_more_feekback = 2131165536;
       public static final int nd3_more_more_info = 2131165529;
       public static final int nd3_more_more_layout = 2131165528;
       public static final int nd3_more_more_layout_list = 2131165489;
       public static final int nd3_more_more_permission = 2131165531;
       public static final int nd3_more_more_recharge = 2131165532;
       public static final int nd3_more_more_records = 2131165533;
       public static final int nd3_more_more_update = 2131165535;
       public static final int nd3_more_more_version = 2131165538;
       public static final int nd3_more_no_password_layout = 2131165539;
       public static final int nd3_more_no_password_new = 2131165541;
       public static final int nd3_more_no_password_old = 2131165540;
       public static final int nd3_more_password_layout = 2131165542;
       public static final int nd3_more_password_new = 2131165544;
       public static final int nd3_more_password_old = 2131165543;
       /** MORE PERMISSION */
       public static final int nd3_more_permission_check = 2131165546;
       public static final int nd3_more_permission_check_tip = 2131165547;
       public static final int nd3_more_permission_layout = 2131165545;
       public static final int nd3_more_permission_no = 2131165550;
       public static final int nd3_more_permission_no_tip = 2131165551;
       public static final int nd3_more_permission_yes = 2131165548;
       public static final int nd3_more_permission_yes_tip = 2131165549;
       /** MORE RECHARGE */
       public static final int nd3_more_recharge_detail_item_date = 2131165554;
       public static final int nd3_more_recharge_detail_item_money = 2131165556;
       public static final int nd3_more_recharge_detail_item_type = 2131165555;
       public static final int nd3_more_recharge_detail_layout = 2131165553;
       /** MORE RECORDS RECHARGE */
       public static final int nd3_more_recharge_layout = 2131165557;
       public static final int nd3_more_records_consumes = 2131165560;
       public static final int nd3_more_records_layout = 2131165558;
       public static final int nd3_more_records_recharges = 2131165559;
       public static final int nd3_more_text = 2131165374;
       public static final int nd3_msge = 2131165466;
       
       public static final int nd3_msge_head_image = 2131165461;
       public static final int nd3_msge_head_layout = 2131165460;
       public static final int nd3_my_msge = 2131165459;
       public static final int nd3_my_message_btn = 2131165656;
       public static final int nd3_name = 2131165601;
       public static final int nd3_name_id = 2131165641;
       public static final int nd3_name_label = 2131165600;
       public static final int nd3_new_message_flag = 2131165649;
       public static final int nd3_nickname = 2131165462;
       public static final int nd3_nickname_label = 2131165599;
       public static final int nd3_nickname_search_rl = 2131165383;
       public static final int nd3_pay_friend_item_checked = 2131165573;
       public static final int nd3_pay_friend_item_icon = 2131165574;
       
       public static final int nd3_pay_friend_item_layout = 2131165572;
       public static final int nd3_pay_friend_item_mood = 2131165576;
       public static final int nd3_pay_friend_item_name = 2131165575;
       public static final int nd3_pay_pass_exit = 2131165579;
       public static final int nd3_pay_pass_goto_consumes = 2131165578;
       public static final int nd3_pay_pass_layout = 2131165577;
       public static final int nd3_pay_password_check_edit = 2131165583;
       
       public static final int nd3_pay_password_check_layout = 2131165581;
       public static final int nd3_pay_password_check_text = 2131165582;
       public static final int nd3_pay_select_friend_layout = 2131165588;
       public static final int nd3_pay_select_friend_list = 2131165589;
       public static final int nd3_pay_template_count = 2131165594;
       public static final int nd3_pay_template_current_balance = 2131165597;
       public static final int nd3_pay_template_layout = 2131165590;
       public static final int nd3_pay_template_money = 2131165595;
       public static final int nd3_pay_template_order_list = 2131165591;
       public static final int nd3_pay_template_product = 2131165593;
       public static final int nd3_pay_template_recharges = 2131165592;
       
       public static final int nd3_person_info_layout = 2131165391;
       public static final int nd3_person_info_layout_land = 2131165423;
       public static final int nd3_person_layout = 2131165389;
       public static final int nd3_person_layout_land = 2131165421;
       public static final int nd3_photo_share = 2131165620;
       public static final int nd3_problem_feedback_btn = 2131165340;
       public static final int nd3_progressBarHorizontal = 2131165611;
       public static final int nd3_progress_tip = 2131165661;
       public static final int nd3_pz_btn = 2131165525;
      /**
      * Category rankList
      */
      public static final int nd3_rank_category_listview = 2131165450;
      public static final int nd3_rank_layout = 2131165398;
      public static final int nd3_rank_layout_land = 2131165427;
      
     /** Main rankList*/
     public static final int nd3_rank_listview = 2131165786;
     public static final int nd3_rank_ret_btn = 2131165795;
     public static final int nd3_rank_share_btn = 2131165796;

}
}
