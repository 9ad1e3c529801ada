/*
 * Holds the server addresses and endpoint names the game client uses, as String constants whose
 * values are not written in Java but fetched from JNIEngine.nativeGetConstant. Each field passes
 * the ordinal of the ApplicationConstant.CONSTANT entry that has the same name, so the enum's
 * declaration order is the key that selects each value. All the calls run once, in field order,
 * the first time code reads any field with a non-literal value. Later reads return the stored
 * strings. The one field with a literal value is inlined into callers and takes no part in that
 * initialization.
 */
package com.dalroren.game.constant;

import com.dalroren.game.jni.JNIEngine;

/**
 * Used as a constant holder. Fields in an interface are implicitly public, static and final, so
 * the modifiers written on each line add nothing. Code can read the fields as
 * UrlConstant.url_login or by implementing the interface. Implementing it does not by itself
 * initialize it, because it declares no default methods, so initialization waits for a field read.
 */
public interface UrlConstant {
	/**
	 * Initializers run in declaration order, top to bottom, under the JVM's class-initialization
	 * lock. Even when several threads reach UrlConstant at once, each nativeGetConstant call below
	 * is made one time and every thread sees the finished values.
	 */
	public static final String URL_SERVER_BASE = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.URL_SERVER_BASE.ordinal());
	/**
	 * Read from its own enum entry rather than built from URL_SERVER_BASE, so the two strings are
	 * fetched independently of each other.
	 */
	public static final String URL_CHAT_SERVER_BASE = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.URL_CHAT_SERVER_BASE.ordinal());
	/**
	 * The four uppercase fields and the lowercase ones below go through the same call. In each
	 * case the field's spelling and case are copied from the enum entry it passes.
	 */
	public static final String URL_SERVER_UPDATE = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.URL_SERVER_UPDATE.ordinal());
	public static final String URL_LOCATION_API = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.URL_LOCATION_API.ordinal());
	/**
	 * The only field with a literal initializer. As a compile-time constant it is copied into each
	 * class that reads it, and reading it does not trigger initialization of this interface. If
	 * the string is changed here, callers keep the old value until they are recompiled.
	 */
	public static final String url_create_ninety_one_order = "create_new_order.do";

	/**
	 * The argument is a position, not a name: ordinal() counts the entries of
	 * ApplicationConstant.CONSTANT from zero in declaration order. If url_field_endworld were
	 * entry 4, inserting a new entry before it would make this call pass 5. Reordering or
	 * inserting entries therefore shifts the number that every later field sends to
	 * nativeGetConstant.
	 */
	public static final String url_field_endworld = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_field_endworld.ordinal());
	public static final String url_random_user = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_random_user.ordinal());
	/**
	 * Each field refers to its enum entry by name. Renaming an entry in
	 * ApplicationConstant.CONSTANT without renaming the reference here stops compilation, while
	 * renaming only the Java field leaves the fetched value unchanged.
	 */
	public static final String url_login =  JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_login.ordinal()); 
	public static final String url_modify_guest = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_modify_guest.ordinal());
	public static final String url_invite_friend = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_invite_friend.ordinal());
	public static final String url_accept_invite = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_accept_invite.ordinal());
	public static final String url_delete_friend = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_delete_friend.ordinal());
	public static final String url_list_friend = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_friend.ordinal());
	public static final String url_list_invite = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_invite.ordinal());
	public static final String url_invite_friend_support = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_invite_friend_support.ordinal());
	public static final String url_cancel_invite_friend_support = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_cancel_invite_friend_support.ordinal());
	public static final String url_accept_support_friend = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_accept_support_friend.ordinal());
	public static final String url_refuse_support_friend = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_refuse_support_friend.ordinal());
	public static final String url_search_user = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_search_user.ordinal());
	public static final String url_modify_img_seq = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_modify_img_seq.ordinal());
	public static final String url_modify_pwd = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_modify_pwd.ordinal());
	public static final String url_list_around_user = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_around_user.ordinal());
	public static final String url_send_public_msg = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_send_public_msg.ordinal());
	public static final String url_list_pmsg = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_pmsg.ordinal());
	public static final String url_list_system_notice = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_system_notice.ordinal());
	public static final String url_send_private_message = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_send_private_message.ordinal());
	public static final String url_list_private_message = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_private_message.ordinal());
	public static final String url_list_union_msg = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_union_msg.ordinal());
	public static final String url_send_union_msg = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_send_union_msg.ordinal());
	public static final String url_get_user_worth = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_user_worth.ordinal());
	public static final String url_get_hero_info = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_hero_info.ordinal());
	public static final String url_list_ew_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_ew_item.ordinal());
	public static final String url_list_stock_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_stock_item.ordinal());
	public static final String url_list_stock_item_by_ids = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_stock_item_by_ids.ordinal());
	public static final String url_buy_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_buy_item.ordinal());
	public static final String url_buy_bullet = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_buy_bullet.ordinal());
	public static final String url_upgrade_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_upgrade_item.ordinal());
	public static final String url_sell_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_sell_item.ordinal());
	public static final String url_equip_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_equip_item.ordinal());
	public static final String url_unequip_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_unequip_item.ordinal());
	public static final String url_repair_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_repair_item.ordinal());
	public static final String url_get_box_status = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_box_status.ordinal());
	public static final String url_unlock_box = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_unlock_box.ordinal());
	public static final String url_list_money_leaderboard = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_money_leaderboard.ordinal());
	/**
	 * This field and the next have no url_ prefix but are fetched exactly like the rest. The
	 * prefix means nothing to the code; only the enum entry passed decides the value.
	 */
	public static final String type_task_completed = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.type_task_completed.ordinal());
	public static final String draw_completed_task_reward = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.draw_completed_task_reward.ordinal());
	public static final String url_list_operable_task = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_operable_task.ordinal());
	public static final String url_list_next_operable_task = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_next_operable_task.ordinal());
	
	public static final String get_operable_instance = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.get_operable_instance.ordinal());
	public static final String url_add_hero_money_exp = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_add_hero_money_exp.ordinal());
	public static final String url_use_attr_points = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_use_attr_points.ordinal());
	public static final String url_create_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_create_union.ordinal());
	public static final String url_list_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_union.ordinal());
	public static final String url_require_join_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_require_join_union.ordinal());
	public static final String url_accept_join_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_accept_join_union.ordinal());
	public static final String url_refuse_join_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_refuse_join_union.ordinal());
	public static final String url_kick_out_union_member = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_kick_out_union_member.ordinal());
	public static final String url_appoint_vice_captain = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_appoint_vice_captain.ordinal());
	public static final String url_forfeit_vice_captain = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_forfeit_vice_captain.ordinal());
	/**
	 * The field name and the enum entry are written identically, so any rename has to change both
	 * in the same way for this line to compile.
	 */
	public static final String url_updata_union_notice = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_updata_union_notice.ordinal());
	public static final String url_disband_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_disband_union.ordinal());
	public static final String url_search_union_by_name =JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_search_union_by_name.ordinal());
	public static final String url_list_jua_user = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_jua_user.ordinal());
	public static final String url_get_own_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_own_union.ordinal());
	public static final String url_get_union_pay = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_union_pay.ordinal());
	public static final String url_draw_union_pay = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_draw_union_pay.ordinal());
	public static final String url_transfer_captain = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_transfer_captain.ordinal());
	public static final String url_exit_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_exit_union.ordinal());
	public static final String url_get_cr_info = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_cr_info.ordinal());
	public static final String url_draw_crr = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_draw_crr.ordinal());
	public static final String url_draw_cr_record = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_draw_cr_record.ordinal());
	public static final String url_add_cr_record = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_add_cr_record.ordinal());
	public static final String url_add_union_contribution = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_add_union_contribution.ordinal());
	public static final String url_get_should_draw_clr = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_should_draw_clr.ordinal());
	public static final String url_draw_clr = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_draw_clr.ordinal());
	public static final String url_get_system_supply = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_system_supply.ordinal());
	public static final String url_draw_system_supply = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_draw_system_supply.ordinal());
	public static final String url_steal_system_supply = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_steal_system_supply.ordinal());
	public static final String url_speedup_system_supply = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_speedup_system_supply.ordinal());
	public static final String url_list_system_mail = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_system_mail.ordinal());
	public static final String url_read_system_mail = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_read_system_mail.ordinal());
	public static final String url_delete_mail = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_delete_mail.ordinal());
	public static final String url_get_tlw_bill = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_tlw_bill.ordinal());
	public static final String url_add_tlw_record = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_add_tlw_record.ordinal());
	public static final String url_list_training_place = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_training_place.ordinal());
	public static final String url_draw_training_reward = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_draw_training_reward.ordinal());
	public static final String url_start_training = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_start_training.ordinal());
	public static final String url_cancel_training = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_cancel_training.ordinal());
	public static final String url_get_training_record = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_training_record.ordinal());
	public static final String url_get_training_empiric = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_training_empiric.ordinal());
	/**
	 * If any initializer in this interface throws, initialization fails with
	 * ExceptionInInitializerError. After that, every read of any field, this one included, throws
	 * NoClassDefFoundError, so no value from here is available once a single call has failed.
	 */
	public static final String url_error_report = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_error_report.ordinal());
	public static final String url_find_pvp_match = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_find_pvp_match.ordinal());
	public static final String url_list_attack_log = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_attack_log.ordinal());
	public static final String url_list_defend_log = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_defend_log.ordinal());
	public static final String url_get_enemy_match = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_get_enemy_match.ordinal());
	/**
	 * Each value is stored once, at initialization. Later reads, such as of this field, return the
	 * same String without calling JNIEngine again, so whatever nativeGetConstant would return at a
	 * later time is not seen here.
	 */
	public static final String url_googleplay_order_success = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_googleplay_order_success.ordinal());
	public static final String url_innernal_goods_list = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_innernal_goods_list.ordinal());
	public static final String url_nine_one_login = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_nine_one_login.ordinal());
	public static final String url_list_incubator_item = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_incubator_item.ordinal());
	public static final String url_view_union_info = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_view_union_info.ordinal());
	public static final String url_screen_join_union = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_screen_join_union.ordinal());
	public static final String url_list_support_staturs = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_list_support_staturs.ordinal());
	public static final String url_update_user_position = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_update_user_position.ordinal());
	public static final String url_log_ad_click = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_log_ad_click.ordinal());
	public static final String url_log_ad_show = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_log_ad_show.ordinal());
	/**
	 * A new endpoint is added by declaring an entry in ApplicationConstant.CONSTANT and a field
	 * here that passes that entry's ordinal. A field placed after this one is initialized last, in
	 * declaration order.
	 */
	public static final String url_convert_bill = JNIEngine.nativeGetConstant(ApplicationConstant.CONSTANT.url_convert_bill.ordinal());
}
