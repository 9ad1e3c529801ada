/*
 * Gives one shared Java name to each text key the client uses, so every user spells a key the same
 * way. Interface fields are implicitly public, static and final, and these are compile-time
 * constants, so callers inline the values and must be recompiled if a value here changes.
 */
package com.dalroren.game.constant;

public interface ParamConstant {
	/**
	 * The value usually matches the constant name without its param_ prefix, but not always, so a
	 * key must be taken from its constant rather than rebuilt from the name.
	 */
	String param_id = "id";
	String param_name = "name";
	String param_position = "position";
	String param_amount="amount";
	String param_limit="limit";
	String param_u_name = "u_name";
	String param_u_pwd = "u_pwd";
	String param_u_id = "u_id";
	/**
	 * The value differs from the name: this key is "exist_relation", and the next three use the
	 * short forms "ft_id", "f_status" and "fu_id".
	 */
	String param_friend_relation = "exist_relation";
	String param_friend_table_index = "ft_id";
    String param_friend_status = "f_status";
    String param_friend_user_id = "fu_id";
    String param_machine_info = "machine_info";
    String param_img_seq = "img_seq";
    String param_apply_time = "apply_time";
    String param_u_sign = "u_sign";
	String param_gold_num = "gold_num";
	String param_user_story = "user_story";
	String param_r_uid = "r_uid";
	String 	param_r_tid="r_tid";
	String param_s_tid = "s_tid";
	/**
	 * The value is "sup_status", not a form of the constant name.
	 */
	String param_help_status = "sup_status";
	String param_status = "status";
	String param_r_uname = "r_uname";
	String param_r_img_seq = "r_img_seq";
	String param_confirm_pwd = "confirm_pwd";
	String param_old_pwd = "old_pwd";
	String param_latitude = "latitude";
	String param_longitude = "longitude";
	String param_ii_status = "ii_status";
	String param_content = "content";
	String param_empiric_num = "empiric_num";
	String param_attr_points = "attr_points";
	String param_vitality = "vitality";
	String param_strength = "strength";
	String param_power = "power";
	String param_agility = "agility";
	String param_legerity = "legerity";
	String param_dexterity = "dexterity";
	String param_level = "level";
	String param_energy = "energy";
	String param_msg = "msg";
	String param_error_msg = "error_msg";
	String param_title = "title";
	/**
	 * Holds the same value, "notice", as param_member_notice, so the two constants name one key
	 * and cannot be told apart by value.
	 */
	String param_notice="notice";
	String param_weapon_item_id = "weapon_item_id";
	String param_equipped_box = "equipped_box";
	String param_m_type= "m_type";
	String param_m_status = "m_status";
	String param_stock_item_id = "stock_item_id";
	String param_item_id = "item_id";
	String param_on_sell = "on_sell";
	String param_price="price";
	String param_defense="defense";
	String param_harm = "harm";
	String param_ins_id="ins_id";
	String param_speed_up_time = "speed_up_time";
	String param_complete_time = "complete_time";
	String param_current_time = "current_time";
	String param_broken_point="broken_point";
	String param_bullet_amount = "bullet_amount";
	String param_buy_bullet_amount = "buy_bullet_amount";
	String param_buy_level_limit = "buy_level_limit";
	String param_use_bullet_amount = "use_bullet_amount";
	String param_gate_id = "gate_id";
	String param_left_times = "left_times";
	String param_stop_time = "stop_time";
	String param_left_percent = "left_percent";
	String param_box_id = "box_id";
	String param_num = "num";
	String param_next_draw_time = "next_draw_time";
	String param_completed = "completed";
	String param_um_list = "um_list";
	String param_task_id = "task_id";
	String param_t_id = "t_id";
	String param_type_id = "type_id";
	String param_free_times = "free_times";
	String param_s_code = "s_code";
	String param_message="message";
	String param_union_id="union_id";
	String param_union_name="union_name";
	String param_session_id = "session_id";
	String param_um_role ="um_role";
	String param_member_notice="notice";
	String param_um_status="um_status";
	String param_bill_num = "bill_num";
	String param_relive_times = "relive_times";
	String param_contribution = "contribution";
	String param_member_amount = "member_amount";
	String param_captain_u_name = "captain_u_name";
	String param_result = "result";
	String param_use_prop_amount = "use_prop_amount";
	String param_prop_item_id = "prop_item_id";
	String param_fall_bill_amount = "fall_bill_amount";
	String param_fall_item_id = "fall_item_id";
	String param_fall_item_amount = "fall_item_amount";
	String param_fall_gold_amount = "fall_gold_amount";
	String param_fall_use_amount = "fall_use_amount";
	String param_has_speeded = "has_speeded";
	String param_has_strealed = "has_strealed";
	String param_game_id = "game_id";
	/**
	 * param_ad_version also holds "version", so the game version and the ad version use one key
	 * string.
	 */
	String param_version = "version";
	String param_complete_point = "complete_point";
	String param_broken_item_id = "broken_item_id";
	String param_tp_id = "tp_id";
	String param_start = "start";
	String param_tp_hours = "tp_hours";
	String param_monster_id = "monster_id";
	String param_s_img_seq = "s_img_seq";
	String param_s_uid = "s_uid";
	String param_s_uname = "s_uname";
	String param_create_time = "create_time";
	String param_ins_ids = "ins_ids";
	String param_speed_up_times = "speed_up_times";
	String param_start_time = "start_time";
	String param_monster_num = "monster_num";
    /**
     * The value is the plain "order_id", without the googleplay part of the constant name.
     */
    String param_googleplay_order_id = "order_id";
    String param_product_id = "product_id";
    /**
     * These ad constants hold keys without an ad prefix: param_ad_type is just "type", and
     * param_ad_down_url is "download_url".
     */
    String param_ad_type="type";
    String param_ad_img_name="img_name";
    String param_ad_img_url="img_url";
    String param_ad_down_url="download_url";
    String param_continue_days = "continue_days";
    String param_ad_version = "version";
    String param_email = "email";
    /**
     * Both values write third party with an underscore between the words, unlike the constant
     * names.
     */
    String param_thirdparty_id = "third_party_id";
    String param_thirdparty_uin = "third_party_uin";
}
