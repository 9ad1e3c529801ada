/*
 * Holds the game client's fixed settings: numeric platform codes and the one chosen for this
 * build, a debug switch, app and public key strings, external storage paths, and two strings
 * fetched from native code. The int, boolean and literal String fields are compile-time constants,
 * so callers inline them. SDCARD_PATH, SDCARD_RES, GAME_ID and DES_KEY are computed when the class
 * initializes, so the first read of any of them runs the storage lookup and the native calls.
 */
package com.dalroren.game.constant;

import android.os.Environment;

import com.dalroren.game.jni.JNIEngine;

public final class ApplicationConstant {
	/**
	 * The codes are not declared in numeric order: they run 0, 1, 3, 2, 4, 7, 6, 8 through 13,
	 * then 5, and together cover 0 to 13 with no repeats, so any new code of 14 or more stays
	 * distinct.
	 */
	public static final int PLATFORM_TYPE_GOOGLE = 0;
	public static final int PLATFORM_TYPE_91 =1;
	public static final int PLATFORM_TYPE_ZHIFUBAO = 3;
	public static final int PLATFORM_TYPE_PUBLIC = 2;
	public static final int PLATFORM_TYPE_360 = 4;
	public static final int PLATFORM_TYPE_LIANTONG = 7;
	public static final int PLATFORM_TYPE_YIDONG = 6;
	public static final int PLATFORM_TYPE_DIANXIN = 8;
	public static final int PLATFORM_TYPE_YINHANG = 9;
	public static final int PLATFORM_TYPE_WANDOUJIA = 10;
	public static final int PLATFORM_TYPE_CAIFUTONG = 11;
	public static final int PLATFORM_TYPE_QQ = 12;
	public static final int PLATFORM_TYPE_WEIXIN = 13;
	public static final int PLATFORM_TYPE_XIAOMI = 5;

	/**
	 * 当前官网发布游戏平台类型
	 */
	public static final int PLATFORM_TYPE = PLATFORM_TYPE_GOOGLE;
	
	public static final String appKEY_91Bean = "YOUR_91_APP_KEY";
	public static final int appID_91Bean = 0;
	
	public static final boolean DEBUG = true;
	
	public static final String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * Resolved once, during class initialization, from the external storage root plus "/zdgame",
	 * and not recomputed afterwards.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zdgame";
	/**
	 * Ends with a slash, so a file name can be appended directly.
	 */
	public static final String SDCARD_RES = SDCARD_PATH + "/resouces/";
	
	/**
	 * Each lookup passes an enum ordinal to the native layer: GAME_ID has ordinal 0 and DES_KEY
	 * has ordinal 1, so both values depend on those two entries staying first.
	 */
	public static final String GAME_ID =JNIEngine.nativeGetConstant(CONSTANT.GAME_ID.ordinal());
	public static final String DES_KEY =JNIEngine.nativeGetConstant(CONSTANT.DES_KEY.ordinal());
	
	//序号与native层对应,不允许对此枚举进行添加操作
	enum CONSTANT{
		/**
		 * Only the first two entries are looked up in this class; keeping the rest in place keeps
		 * each ordinal fixed, e.g. url_login stays at 9.
		 */
		GAME_ID,
		DES_KEY,
		URL_SERVER_BASE_TEST,
		URL_SERVER_BASE,
		URL_CHAT_SERVER_BASE,
		URL_SERVER_UPDATE,
		URL_LOCATION_API,
		url_field_endworld,
		url_random_user,
		url_login,
		url_modify_guest,
		url_invite_friend,
		url_accept_invite,
		url_delete_friend,
		url_list_friend,
		url_list_invite,
		url_invite_friend_support,
		url_cancel_invite_friend_support,
		url_accept_support_friend,
		url_refuse_support_friend,
		url_search_user,
		url_modify_img_seq,
		url_modify_pwd,
		url_list_around_user,
		url_send_public_msg,
		url_list_pmsg,
		url_list_system_notice,
		url_send_private_message,
		url_list_private_message,
		url_get_user_worth,
		url_get_hero_info,
		url_list_ew_item,
		url_list_stock_item,
		url_list_stock_item_by_ids,
		url_buy_item,
		url_buy_bullet,
		url_upgrade_item,
		url_sell_item,
		url_equip_item,
		url_unequip_item,
		url_repair_item,
		url_get_box_status,
		url_unlock_box,
		url_list_money_leaderboard,
		type_task_completed,
		draw_completed_task_reward,
		url_list_operable_task,
		url_list_next_operable_task,
		get_operable_instance,
		url_add_hero_money_exp,
		url_use_attr_points,
		url_create_union,
		url_list_union,
		url_require_join_union,
		url_accept_join_union,
		url_refuse_join_union,
		url_kick_out_union_member,
		url_appoint_vice_captain,
		url_forfeit_vice_captain,
		url_updata_union_notice,
		url_disband_union,
		url_search_union_by_name,
		url_list_jua_user,
		url_get_own_union,
		url_transfer_captain,
		url_exit_union,
		url_get_should_draw_clr,
		url_draw_clr,
		url_get_system_supply,
		url_draw_system_supply,
		url_steal_system_supply,
		url_speedup_system_supply,
		url_list_system_mail,
		url_read_system_mail,
		url_delete_mail,
		url_get_tlw_bill,
		url_add_tlw_record,
		url_list_training_place,
		url_draw_training_reward,
		url_start_training,
		url_cancel_training,
		url_get_training_record,
		url_get_training_empiric,
		url_error_report,
		url_list_union_msg,
		url_send_union_msg,
		url_get_union_pay,
		url_draw_union_pay,
		url_add_union_contribution,
		url_get_cr_info,
		url_draw_crr,
		url_draw_cr_record,
		url_add_cr_record,
		url_find_pvp_match,
		url_list_attack_log,
		url_list_defend_log,
		url_get_enemy_match,
		url_googleplay_order_success,
		url_innernal_goods_list,
		url_nine_one_login,
		url_list_incubator_item,
		url_view_union_info,
		url_screen_join_union,
		url_list_support_staturs,
		url_update_user_position,
		url_log_ad_click,
		url_log_ad_show,
		url_convert_bill;
	}	
}
