package com.nd.commplatform.activity1;

public final class R {

	public static final class id {
		public static final int nd3_user_content = 2131165455;

		public static final int nd3_user_name_rl = 2131165645;

		public static final int nd3_user_name_txt = 2131165454;

		public static final int nd3_user_action_btn = 2131165453;

		public static final int nd3_user_image = 2131165451;

		public static final int nd3_thirdplatform_layout = 2131165448;

		public static final int nd_app_image = 2131165479;

		public static final int nd_app_icon = 2131165807;
		public static final int nd_app_name = 2131165692;
		public static final int nd_app_download = 2131165808;
		public static final int nd_app_desc = 2131165809;
		public static final int nd_laster_version = 2131165693;
		public static final int nd_version_size = 2131165694;
		public static final int nd_merchantInfo = 2131165695;
		public static final int nd_down_tips = 2131165696;
		public static final int nd_new_app_desc = 2131165691;
		public static final int nd_title = 2131165697;
		public static final int nd_slidingdrawer = 2131165810;
		public static final int nd_handle = 2131165811;
		public static final int nd_content = 2131165812;
		public static final int nd_pre = 2131165813;
		public static final int nd_next = 2131165814;
		public static final int nd_apps = 2131165815;
		public static final int nd_return = 2131165816;
		public static final int nd_empty = 2131165818;
		public static final int nd_listview = 2131165817;

		public static final int nd3_send_msge = 2131165464;

		public static final int nd3_send = 2131165467;

		public static final int nd3_receiver_layout = 2131165473;

		public static final int nd3_receiver_label = 2131165474;

		public static final int nd3_receiver = 2131165475;

		public static final int nd3_show_player_layout = 2131165440;

		public static final int nd3_show_image_id = 2131165441;

		public static final int nd3_show_label = 2131165442;

		public static final int nd3_remarks_layout = 2131165406;

		public static final int nd3_remarks_label = 2131165407;

		public static final int nd3_write_message = 2131165408;

		public static final int nd3_web_load_progress = 2131165307;

		public static final int nd3_servicephone_txt = 2131165337;

		public static final int nd3_tel_number_edit = 2131165342;

		public static final int nd3_titlepanel = 2131165386;

		public static final int nd3_topbar = 2131165385;

		public static final int nd3_top_layout = 2131165396;

		public static final int nd3_sex = 2131165603;

		public static final int nd3_sex_label = 2131165602;

		public static final int nd3_remarks = 2131165608;

		public static final int nd3_softwareName_txt = 2131165609;

		public static final int nd3_softwaredownloadpercent_txt = 2131165610;

		public static final int nd3_sdkname = 2131165484;

		public static final int nd3_sdkversion = 2131165485;

		public static final int nd3_sdkcompany = 2131165486;

		public static final int nd3_return = 2131165527;

		public static final int nd3_rank_txt = 2131165456;

		public static final int nd3_rank_top = 2131165784;

		public static final int nd3_show_player_layout_land = 2131165430;

		public static final int nd3_switch_image_land = 2131165425;

		public static final int nd3_title_progress_bar_id = 2131165187;
		public static final int nd3_title_txt_id = 2131165186;
		public static final int nd3_right_btn_id = 2131165185;

		public static final int nd3_title_bar_layout = 2131165262;
		public static final int nd3_title_bar_button_left = 2131165263;
		public static final int nd3_title_bar_title = 2131165264;
		public static final int nd3_title_bar_button_right = 2131165265;
		public static final int nd3_title_bar_progressbar = 2131165643;

		public static final int nd3_second_id = 2131165585;

		public static final int nd3_third_id = 2131165586;

		public static final int nd3_records_item_id = 2131165561;

		public static final int nd3_time_text = 2131165565;

		public static final int nd3_type_text = 2131165562;
		
		public static final int nd_rank_time_type_group = 2131165797;

		public static final int nd3_recharge_count_rl = 2131165613;

		public static final int nd3_recharge_count_txt = 2131165614;

		public static final int nd3_recharge_time_txt = 2131165615;

		public static final int nd3_recharge_desc_txt = 2131165616;

		public static final int nd3_sys_message_btn = 2131165657;

		public static final int nd3_title = 2131165659;

		public static final int nd3_version_update = 2131165660;

		public static final int nd3_time = 2131165662;

		public static final int nd3_user_message_title_bar_rl = 2131165653;

		public static final int nd3_user_content_rl = 2131165648;

		public static final int nd3_sysmessge_content_rl = 2131165628;

		public static final int nd3_sysmessge_content = 2131165629;

		public static final int nd3_sysmessge_time = 2131165630;

		public static final int nd3_sysmessage_action_rl = 2131165631;

		public static final int nd3_sysmessage_head_layout = 2131165627;

		public static final int nd3_sysmessage_head_rl = 2131165633;

		public static final int nd3_sysmessage_head_image = 2131165634;

		public static final int nd3_sysmessage_user_nickname = 2131165635;

		public static final int nd3_sysmessage_head_switch_image = 2131165636;

		public static final int nd3_sysmessage_head_switch = 2131165637;

		public static final int nd3_swtich_image = 2131165642;

		public static final int nd3_unbind_third_account_parent = 2131165624;
		
		public static final int nd3_unbind_tip_txt = 2131165626;

		public static final int nd3_unbind_third_account = 2131165625;

		public static final int nd_thridplatform_image = 2131165618;

		public static final int nd3_share_account_txt = 2131165619;

		public static final int nd3_share_my_achieve = 2131165317;

		public static final int nd3_sina_image_id = 2131165640;

		public static final int nd3_sina_sperator_line_id = 2131165638;

		public static final int nd_feedback_list = 2131165712;

		public static final int nd_pj = 2131165711;

		public static final int nd_more_account_bind_switch = 2131165503;

		public static final int nd_more_permission_pay_pwd_check = 2131165552;

		public static final int nd3_share_account_switch = 2131165617;

		public static final int nd3_switch_image = 2131165351;
		public static final int nd_fb_problem = 2131165702;
		public static final int nd_fb_problem_type = 2131165701;
		public static final int nd_fb_problem_type_layout = 2131165700;
		public static final int nd_feedback_faq_list = 2131165699;
		public static final int nd_control_center = 2131165379;

		public static final int nd_account_listview = 2131165672;

		public static final int tvTitleToast = 2131165736;

		public static final int tvImageToast = 2131165738;

		public static final int tvTextToast = 2131165739;

		public static final int nd_bind_phone_number_layout = 2131165673;

		public static final int nd_tips = 2131165281;

		public static final int nd_lottery_tip = 2131165674;

		public static final int nd_lottery_exit = 2131165675;

		public static final int nd_bind_phone_number_bind_group_phone_number = 2131165682;

		public static final int nd_bind_edit_phone_number = 2131165679;

		public static final int nd_bind_group_code = 2131165678;

		public static final int nd_bind_phone_number_gain = 2131165681;

		public static final int nd_number_gain_text = 2131165680;

		public static final int nd_bind_phone_number_bind = 2131165684;

		public static final int nd_bind_edit_code = 2131165683;

		public static final int nd_bind_phone_result = 2131165685;

		public static final int nd_bind_phone_lottery = 2131165686;

		public static final int nd_account = 2131165677;

		public static final int nd_join = 2131165688;

		public static final int nd_leave = 2131165689;

		public static final int nd_bind = 2131165690;

		public static final int nd_activityinfo = 2131165687;

		public static final int nd_problem = 2131165698;

		public static final int nd_time = 2131165710;

		public static final int nd_radiogroup = 2131165713;

		public static final int nd_radio_2 = 2131165714;

		public static final int nd_image1 = 2131165715;

		public static final int nd_radio_1 = 2131165716;

		public static final int nd_image2 = 2131165717;

		public static final int nd_radio_3 = 2131165719;

		public static final int nd_image3 = 2131165718;

		public static final int nd_submit = 2131165724;

		public static final int nd_pjlayout = 2131165720;

		public static final int nd_input = 2131165723;

		public static final int nd_menu_content = 2131165709;

		public static final int nd_my_phone = 2131165703;

		public static final int pv_1 = 2131165746;

		public static final int pv_2 = 2131165747;

		public static final int pv_3 = 2131165748;

		public static final int pv_4 = 2131165749;

		public static final int txt_title = 2131165740;

		public static final int txt_summary = 2131165744;

		public static final int table_project = 2131165745;

		public static final int txt_sub_title = 2131165753;

		public static final int txt_main_title = 2131165752;

		public static final int txt_label = 2131165754;

		public static final int nd_goods_price_rl = 2131165755;

		public static final int nd_goods_detail_left_rl = 2131165756;

		public static final int nd_goods_icon = 2131165757;

		public static final int nd_goods_detail_right_rl = 2131165762;

		public static final int nd_goods_name = 2131165763;

		public static final int nd_goods_price_org_txt = 2131165764;

		public static final int nd_goods_price_sale_txt = 2131165765;

		public static final int nd_to_buy = 2131165766;

		public static final int nd_goods_desc_rl = 2131165768;

		public static final int nd_goods_desc_title = 2131165767;

		public static final int nd_goods_valid_time_txt = 2131165769;

		public static final int nd_goods_use_time_txt = 2131165770;

		public static final int nd_goods_buy_time_txt = 2131165771;

		public static final int nd_goods_buy_max_txt = 2131165772;

		public static final int nd_goods_desc_txt = 2131165773;

		public static final int nd_goods_listview = 2131165775;

		public static final int nd_goods_image = 2131165777;

		public static final int nd_goods_flag_image = 2131165778;

		public static final int nd_goods_action_btn = 2131165779;

		public static final int nd_goods_item_content_rl = 2131165780;

		public static final int nd_goods_name_txt = 2131165781;

		public static final int nd_goods_price_txt = 2131165782;

		public static final int nd_goods_content = 2131165783;

		public static final int nd_add_goods = 2131165761;

		public static final int nd_reduce_goods = 2131165759;

		public static final int nd_goods_count = 2131165760;

		public static final int nd_payprogress = 2131165774;

		public static final int nd_pay_success_tips = 2131165580;

		public static final int nd_head = 2131165725;

		public static final int nd_head_rl = 2131165776;

		public static final int nd_msge = 2131165726;

		public static final int nd_goods_count_rl = 2131165758;

		public static final int nd_logo = 2131165801;

		public static final int nd_goto_login = 2131165802;

		public static final int nd_guest_regist = 2131165284;

		public static final int nd_login = 2131165285;

		public static final int nd_set_password_layout = 2131165803;

		public static final int nd_set_password_old = 2131165804;

		public static final int nd_set_password_new = 2131165805;

		public static final int nd_set_password_confirm = 2131165806;

		public static final int nd_find_password_layout = 2131165727;

		public static final int nd_find_password_tips = 2131165728;

		public static final int nd_find_password_bind_edit_account = 2131165729;

		public static final int nd_find_password_bind_edit_phone_number = 2131165730;

		public static final int nd_find_password_gain_text = 2131165731;

		public static final int nd_find_password_gain = 2131165732;

		public static final int nd_find_password_bind_edit_code = 2131165733;

		public static final int nd_find_password_bind = 2131165734;

		public static final int nd_leaderboard_emptyview = 2131165785;

		public static final int nd_rank_time_type_group_portrait = 2131165787;

		public static final int nd_rank_time_type_all_btn = 2131165790;

		public static final int nd_rank_time_type_today_btn = 2131165788;

		public static final int nd_rank_time_type_week_btn = 2131165789;

		public static final int nd_rank_user_type_group = 2131165798;

		public static final int nd_rank_user_type_group_landscape = 2131165792;

		public static final int rlt_ad = 2131165742;

		public static final int ui_change_pwd_old = 2131165845;

		public static final int ui_change_pwd_new = 2131165846;

		public static final int ui_change_pwd_confirm = 2131165847;

		public static final int ui_change_pwd_btn_submit = 2131165848;

		public static final int ui_chat_list_view_chat_item_name = 2131165849;

		public static final int ui_chat_list_view_chat_item_time = 2131165850;

		public static final int ui_chat_list_view_chat_item_txt = 2131165851;

		public static final int ui_chat_list_view_friend_item_img = 2131165852;

		public static final int ui_chat_list_view_friend_item_name = 2131165853;

		public static final int ui_chat_btn_public = 2131165854;

		public static final int ui_chat_btn_private = 2131165855;

		public static final int ui_chat_btn_union = 2131165856;

		public static final int ui_chat_btn_notice = 2131165857;

		public static final int ui_chat_listview_friend_list = 2131165858;

		public static final int ui_chat_listview_chatting_list = 2131165859;

		public static final int ui_chat_edit_send_txt = 2131165860;

		public static final int ui_chat_btn_send = 2131165861;

		public static final int ui_edit_user_name = 2131165865;

		public static final int ui_edit_user_password = 2131165866;

		public static final int ui_edit_user_conformpassword = 2131165867;

		public static final int ui_edit_user_email = 2131165868;

		public static final int ui_edit_user_btn_submit = 2131165869;

		public static final int ui_friend_btn_list = 2131165870;

		public static final int ui_friend_btn_search = 2131165871;

		public static final int ui_friend_btn_request = 2131165872;

		public static final int ui_friend_btn_around = 2131165873;

		public static final int ui_friend_grid_list = 2131165874;

		public static final int ui_friend_search = 2131165875;

		public static final int ui_friend_search_name = 2131165876;

		public static final int ui_friend_search_btn = 2131165877;

		public static final int ui_friend_grid_item_img = 2131165878;

		public static final int ui_friend_grid_item_name = 2131165879;

		public static final int ui_friend_grid_item_level = 2131165880;

		public static final int ui_friend_grid_item_status = 2131165881;

		public static final int ui_friend_grid_item_help = 2131165882;

		public static final int ui_launcher_progress = 2131165883;

		public static final int ui_leaderboard_btn_money = 2131165884;

		public static final int ui_leaderboard_btn_level = 2131165885;

		public static final int ui_leaderboard_txt_title = 2131165886;

		public static final int ui_leaderboard_list_view_item_index = 2131165887;

		public static final int ui_leaderboard_list_view_item_name = 2131165888;

		public static final int ui_leaderboard_list_view_item_money = 2131165889;

		public static final int ui_login_edit_name = 2131165890;

		public static final int ui_login_edit_password = 2131165891;

		public static final int ui_login_btn_login = 2131165892;

		public static final int ui_mail_listview_mail_list = 2131165893;

		public static final int ui_mail_scroll_view_mail_detail = 2131165894;

		public static final int ui_mail_scroll_view_mail_detail_from0 = 2131165895;

		public static final int ui_mail_scroll_view_mail_detail_from1 = 2131165896;

		public static final int ui_mail_scroll_view_mail_detail_title0 = 2131165897;

		public static final int ui_mail_scroll_view_mail_detail_title1 = 2131165898;

		public static final int ui_mail_scroll_view_mail_detail_time0 = 2131165899;

		public static final int ui_mail_scroll_view_mail_detail_time1 = 2131165900;

		public static final int ui_mail_scroll_view_mail_detail_id0 = 2131165901;

		public static final int ui_mail_scroll_view_mail_detail_content0 = 2131165902;

		public static final int ui_mail_scroll_view_mail_detail_content1 = 2131165903;

		public static final int ui_mail_btn_delete_mail = 2131165904;

		public static final int ui_mail_list_view_item_message = 2131165905;

		public static final int ui_mail_list_view_item_title = 2131165906;

		public static final int ui_mail_list_view_item_time = 2131165907;

		public static final int ui_mail_list_view_item_select = 2131165908;

		public static final int ui_pvp_btn_challenge = 2131165909;

		public static final int ui_pvp_btn_attack = 2131165910;

		public static final int ui_pvp_btn_defend = 2131165911;

		public static final int ui_pvp_view_main = 2131165912;

		public static final int ui_pvp_image = 2131165913;

		public static final int ui_pvp_txt_des = 2131165914;

		public static final int ui_pvp_btn_find = 2131165915;

		public static final int ui_pvp_btn_fight = 2131165916;

		public static final int ui_pvp_btn_exit = 2131165917;

		public static final int ui_pvp_view_log = 2131165918;

		public static final int ui_pvp_item_image = 2131165919;

		public static final int ui_pvp_item_name = 2131165920;

		public static final int ui_pvp_item_btn_average = 2131165921;

		public static final int ui_union_view_unionlist = 2131165926;

		public static final int ui_union_btn_myunion = 2131165922;

		public static final int ui_union_btn_search = 2131165923;

		public static final int ui_union_btn_create = 2131165924;

		public static final int ui_union_btn_unionlist = 2131165925;

		public static final int ui_union_btn_manager = 2131165934;

		public static final int ui_union_list_view_list = 2131165927;

		public static final int ui_union_view_myunion = 2131165928;

		public static final int ui_union_my_union_list = 2131165929;

		public static final int ui_union_my_union_money = 2131165930;

		public static final int ui_union_my_union_contribute = 2131165931;

		public static final int ui_union_my_union_strike = 2131165932;

		public static final int ui_union_txt_name = 2131165933;

		public static final int ui_union_txt_index = 2131165935;

		public static final int ui_union_txt_level = 2131165936;

		public static final int ui_union_txt_members = 2131165937;

		public static final int ui_union_txt_contribution = 2131165938;

		public static final int ui_union_txt_notice = 2131165939;

		public static final int ui_union_contri_txt_money = 2131165940;

		public static final int ui_union_contri_edit_money = 2131165941;

		public static final int ui_union_contri_btn_ok = 2131165942;

		public static final int ui_union_contri_btn_cancel = 2131165943;

		public static final int ui_union_create_edit_text = 2131165944;

		public static final int ui_union_create_btn_create = 2131165945;

		public static final int ui_union_create_btn_cancel = 2131165946;

		public static final int ui_union_detail_txt_name = 2131165947;

		public static final int ui_union_detail_txt_index = 2131165948;

		public static final int ui_union_detail_txt_level = 2131165949;

		public static final int ui_union_detail_txt_boss = 2131165950;

		public static final int ui_union_detail_txt_members = 2131165951;

		public static final int ui_union_detail_add = 2131165952;

		public static final int ui_union_detail_exit = 2131165953;

		public static final int ui_union_detail_message = 2131165954;

		public static final int ui_union_list_view_item_name = 2131165956;

		public static final int ui_union_list_view_item_index = 2131165955;

		public static final int ui_union_list_view_item_boss = 2131165958;

		public static final int ui_union_list_view_item_level = 2131165957;

		public static final int ui_union_list_view_item_members = 2131165959;

		public static final int ui_union_my_union_item_name = 2131165961;

		public static final int ui_union_my_union_item_job = 2131165960;

		public static final int ui_union_my_union_item_level = 2131165962;

		public static final int ui_union_my_union_item_contribution = 2131165963;

		public static final int ui_union_defense_pic = 2131165964;

		public static final int ui_union_defense_name = 2131165965;

		public static final int ui_union_defense_level = 2131165966;

		public static final int ui_union_defense_achieve = 2131165967;

		public static final int ui_union_defense_contribute = 2131165968;

		public static final int ui_union_myactivity_btn_strikes = 2131165969;

		public static final int ui_union_myactivity_btn_reward = 2131165970;

		public static final int ui_union_search_name = 2131165971;

		public static final int ui_union_search_btn = 2131165972;

		public static final int ui_welcome_91community = 2131165973;

		public static final int ui_welcome_18183 = 2131165974;

		public static final int ui_welcome_flipper = 2131165976;

		public static final int ui_welcome_txt_name1 = 2131165977;

		public static final int ui_welcome_txt_name2 = 2131165978;

		public static final int ui_welcome_txt_name3 = 2131165979;

		public static final int ui_welcome_btn_pre = 2131165975;

		public static final int ui_welcome_btn_next = 2131165980;

		public static final int ui_welcome_btn_delete = 2131165981;

		public static final int ui_welcome_btn_exit = 2131165982;

		public static final int ui_welcome_btn_enter = 2131165983;

		public static final int ui_welcome_btn_accout = 2131165984;

		public static final int ui_welcome_btn_create = 2131165985;

		public static final int nd_feedback = 2131165708;
		public static final int nd_feedback_submit = 2131165704;
		public static final int nd_feedback_menu_list = 2131165707;

		public static final int nd_server_tel = 2131165676;
		public static final int nd_fb_service_phone = 2131165705;
		public static final int nd_fb_service_time = 2131165706;

		/** account item. */
		public static final int nd_tv_account = 2131165664;
		/** account icon. */
		public static final int nd_iv_check = 2131165667;
		/** account delete. */
		public static final int nd_iv_delete = 2131165663;

		// 账户登录界面：按钮
		/** account login button. */
		public static final int nd_btn_login = 2131165665;
		/** account delete button. */
		public static final int nd_btn_delete = 2131165666;

		public static final int nd_unbind_phone_number_layout = 2131165819;

		public static final int nd_unbind_phone_number_tips = 2131165820;

		public static final int nd_unbind_phone_number_bind_edit_phone_number = 2131165821; 

		public static final int nd_unbind_phone_number_gain_text = 2131165822;

		public static final int nd_unbind_phone_number_gain = 2131165823;

		public static final int nd_unbind_phone_number_bind_edit_code = 2131165824;
		
		/** unBind . */
		public static final int nd_unbind_phone_number_bind = 2131165825;

		public static final int order_list_item_order_id = 2131165826;
		public static final int order_list_item_product_name = 2131165827;

		public static final int nd_feedback_reply_list = 2131165722;

		public static final int nd_reply_layout = 2131165721;

		public static final int order_layout = 2131165836;

		public static final int order_list_item_amount = 2131165828;

		public static final int order_list_item_order_status = 2131165829;

		public static final int ui_leaderboadrd_list_view_list = 2131165837;

		public static final int product_detail_layout = 2131165838;

		public static final int shop_goods_gridview = 2131165835;

		public static final int shop_btn_orderlist = 2131165833;

		public static final int shop_btn_buy = 2131165832;

		public static final int scroll_view = 2131165834;

		public static final int nd3_user_item_content_rl = 2131165452;
	}
}
