/*
 * Stand-in for libJNIMain, the native game engine (renderer, game rules and
 * its table of constants), which can't be had and is not rebuilt here.
 * Each native method of com.dalroren.game.jni.JNIEngine writes one line
 * naming itself and its arguments to Java's System.out, e.g.
 *     libJNIMain: nativeSetWorth([1, 2, 3])
 * and returns. nativeGetConstant(pos) answers the Java system property
 * "endworld.constant.<NAME>", NAME being entry pos of
 * ApplicationConstant.CONSTANT, or NAME itself when that property is unset,
 * and null for a pos outside the table.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *            -o libJNIMain.so JNIMain.c
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define PROPERTY_PREFIX "endworld.constant."

/* Entry names of ApplicationConstant.CONSTANT, in declaration order. */
static const char *const constant_names[] = {
	"GAME_ID",
	"DES_KEY",
	"URL_SERVER_BASE_TEST",
	"URL_SERVER_BASE",
	"URL_CHAT_SERVER_BASE",
	"URL_SERVER_UPDATE",
	"URL_LOCATION_API",
	"url_field_endworld",
	"url_random_user",
	"url_login",
	"url_modify_guest",
	"url_invite_friend",
	"url_accept_invite",
	"url_delete_friend",
	"url_list_friend",
	"url_list_invite",
	"url_invite_friend_support",
	"url_cancel_invite_friend_support",
	"url_accept_support_friend",
	"url_refuse_support_friend",
	"url_search_user",
	"url_modify_img_seq",
	"url_modify_pwd",
	"url_list_around_user",
	"url_send_public_msg",
	"url_list_pmsg",
	"url_list_system_notice",
	"url_send_private_message",
	"url_list_private_message",
	"url_get_user_worth",
	"url_get_hero_info",
	"url_list_ew_item",
	"url_list_stock_item",
	"url_list_stock_item_by_ids",
	"url_buy_item",
	"url_buy_bullet",
	"url_upgrade_item",
	"url_sell_item",
	"url_equip_item",
	"url_unequip_item",
	"url_repair_item",
	"url_get_box_status",
	"url_unlock_box",
	"url_list_money_leaderboard",
	"type_task_completed",
	"draw_completed_task_reward",
	"url_list_operable_task",
	"url_list_next_operable_task",
	"get_operable_instance",
	"url_add_hero_money_exp",
	"url_use_attr_points",
	"url_create_union",
	"url_list_union",
	"url_require_join_union",
	"url_accept_join_union",
	"url_refuse_join_union",
	"url_kick_out_union_member",
	"url_appoint_vice_captain",
	"url_forfeit_vice_captain",
	"url_updata_union_notice",
	"url_disband_union",
	"url_search_union_by_name",
	"url_list_jua_user",
	"url_get_own_union",
	"url_transfer_captain",
	"url_exit_union",
	"url_get_should_draw_clr",
	"url_draw_clr",
	"url_get_system_supply",
	"url_draw_system_supply",
	"url_steal_system_supply",
	"url_speedup_system_supply",
	"url_list_system_mail",
	"url_read_system_mail",
	"url_delete_mail",
	"url_get_tlw_bill",
	"url_add_tlw_record",
	"url_list_training_place",
	"url_draw_training_reward",
	"url_start_training",
	"url_cancel_training",
	"url_get_training_record",
	"url_get_training_empiric",
	"url_error_report",
	"url_list_union_msg",
	"url_send_union_msg",
	"url_get_union_pay",
	"url_draw_union_pay",
	"url_add_union_contribution",
	"url_get_cr_info",
	"url_draw_crr",
	"url_draw_cr_record",
	"url_add_cr_record",
	"url_find_pvp_match",
	"url_list_attack_log",
	"url_list_defend_log",
	"url_get_enemy_match",
	"url_googleplay_order_success",
	"url_innernal_goods_list",
	"url_nine_one_login",
	"url_list_incubator_item",
	"url_view_union_info",
	"url_screen_join_union",
	"url_list_support_staturs",
	"url_update_user_position",
	"url_log_ad_click",
	"url_log_ad_show",
	"url_convert_bill",
};

#define CONSTANT_COUNT ((jint) (sizeof(constant_names) / sizeof(constant_names[0])))

/* A growing text buffer; on lack of memory it keeps what it has. */
struct text {
	char *data;
	size_t len;
	size_t cap;
};

static void text_add(struct text *t, const char *fmt, ...)
{
	va_list ap;
	int n;

	va_start(ap, fmt);
	n = vsnprintf(NULL, 0, fmt, ap);
	va_end(ap);
	if (n < 0)
		return;
	if (t->len + n + 1 > t->cap) {
		size_t cap = (t->len + n + 1) * 2;
		char *data = realloc(t->data, cap);
		if (data == NULL)
			return;
		t->data = data;
		t->cap = cap;
	}
	va_start(ap, fmt);
	vsnprintf(t->data + t->len, t->cap - t->len, fmt, ap);
	va_end(ap);
	t->len += n;
}

static void text_add_string(JNIEnv *env, struct text *t, jstring s)
{
	const char *chars;

	if (s == NULL) {
		text_add(t, "null");
		return;
	}
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	if (chars == NULL)
		return;
	text_add(t, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

static void text_add_int_array(JNIEnv *env, struct text *t, jintArray array)
{
	jsize i, n;
	jint *items;

	if (array == NULL) {
		text_add(t, "null");
		return;
	}
	n = (*env)->GetArrayLength(env, array);
	items = (*env)->GetIntArrayElements(env, array, NULL);
	if (items == NULL)
		return;
	text_add(t, "[");
	for (i = 0; i < n; i++)
		text_add(t, i == 0 ? "%d" : ", %d", (int) items[i]);
	text_add(t, "]");
	(*env)->ReleaseIntArrayElements(env, array, items, JNI_ABORT);
}

/* Hands one line to System.out.println(String), looked up on each call. */
static void println(JNIEnv *env, const char *line)
{
	jclass system, stream;
	jfieldID out_field;
	jmethodID println_method;
	jobject out;
	jstring text;

	system = (*env)->FindClass(env, "java/lang/System");
	if (system == NULL)
		return;
	out_field = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	if (out_field == NULL)
		return;
	out = (*env)->GetStaticObjectField(env, system, out_field);
	if (out == NULL)
		return;
	stream = (*env)->FindClass(env, "java/io/PrintStream");
	if (stream == NULL)
		return;
	println_method = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
	if (println_method == NULL)
		return;
	text = (*env)->NewStringUTF(env, line);
	if (text == NULL)
		return;
	(*env)->CallVoidMethod(env, out, println_method, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, stream);
	(*env)->DeleteLocalRef(env, out);
	(*env)->DeleteLocalRef(env, system);
}

/*
 * Prints "libJNIMain: name(arg, ...)". Each letter of types gives the next
 * argument's type: s jstring, i jint, j jlong, z jboolean, f jfloat,
 * I jintArray.
 */
static void print_call(JNIEnv *env, const char *name, const char *types, ...)
{
	struct text t = { NULL, 0, 0 };
	va_list ap;
	const char *type;

	text_add(&t, "libJNIMain: %s(", name);
	va_start(ap, types);
	for (type = types; *type != '\0'; type++) {
		if (type != types)
			text_add(&t, ", ");
		switch (*type) {
		case 's':
			text_add_string(env, &t, va_arg(ap, jstring));
			break;
		case 'i':
			text_add(&t, "%d", va_arg(ap, int));
			break;
		case 'j':
			text_add(&t, "%lld", (long long) va_arg(ap, jlong));
			break;
		case 'z':
			text_add(&t, "%s", va_arg(ap, int) ? "true" : "false");
			break;
		case 'f':
			text_add(&t, "%g", va_arg(ap, double));
			break;
		case 'I':
			text_add_int_array(env, &t, va_arg(ap, jintArray));
			break;
		}
	}
	va_end(ap);
	text_add(&t, ")");
	if (t.data != NULL)
		println(env, t.data);
	free(t.data);
}

JNIEXPORT jstring JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeGetConstant(JNIEnv *env, jclass cls, jint pos)
{
	const char *name;
	char key[sizeof(PROPERTY_PREFIX) + 64];
	jclass system;
	jmethodID get_property;
	jstring key_string, value;

	print_call(env, "nativeGetConstant", "i", pos);
	if ((*env)->ExceptionCheck(env) || pos < 0 || pos >= CONSTANT_COUNT)
		return NULL;
	name = constant_names[pos];
	snprintf(key, sizeof(key), "%s%s", PROPERTY_PREFIX, name);
	system = (*env)->FindClass(env, "java/lang/System");
	if (system == NULL)
		return NULL;
	get_property = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	if (get_property == NULL)
		return NULL;
	key_string = (*env)->NewStringUTF(env, key);
	if (key_string == NULL)
		return NULL;
	value = (jstring) (*env)->CallStaticObjectMethod(env, system, get_property, key_string);
	if ((*env)->ExceptionCheck(env))
		return NULL;
	if (value != NULL)
		return value;
	return (*env)->NewStringUTF(env, name);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeInit(JNIEnv *env, jclass cls, jstring strURL, jstring strType)
{
	print_call(env, "nativeInit", "ss", strURL, strType);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeInitAd(JNIEnv *env, jclass cls, jstring channelNum, jstring adPublisherId, jstring adSpaceId)
{
	print_call(env, "nativeInitAd", "sss", channelNum, adPublisherId, adSpaceId);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeInitActivity(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeInitActivity", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeRender(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeRender", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeResize(JNIEnv *env, jclass cls, jint width, jint height)
{
	print_call(env, "nativeResize", "ii", width, height);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetInitCharacterData(JNIEnv *env, jclass cls, jboolean success)
{
	print_call(env, "nativeSetInitCharacterData", "z", success);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSensorChange(JNIEnv *env, jclass cls, jfloat value)
{
	print_call(env, "nativeSensorChange", "f", value);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnPause(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeOnPause", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnResume(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeOnResume", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnExit(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeOnExit", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnPuase(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeOnPuase", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnTouchDown(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	print_call(env, "nativeOnTouchDown", "ff", x, y);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnTouchMove(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	print_call(env, "nativeOnTouchMove", "ff", x, y);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnTouchUp(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	print_call(env, "nativeOnTouchUp", "ff", x, y);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnUserInfo(JNIEnv *env, jclass cls, jstring strUserName, jstring strPwd)
{
	print_call(env, "nativeOnUserInfo", "ss", strUserName, strPwd);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeOnReturn(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeOnReturn", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeCheckLelevUp(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeCheckLelevUp", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeAskForAssistSuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeAskForAssistSuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSupportFriendSuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeSupportFriendSuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeDeleteFriendSuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeDeleteFriendSuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeInviteFriendSuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeInviteFriendSuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeNewMessage(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeNewMessage", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetHeroSupply(JNIEnv *env, jclass cls, jintArray properties)
{
	print_call(env, "nativeSetHeroSupply", "I", properties);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeTaskList(JNIEnv *env, jclass cls, jintArray id_list, jintArray state_list, jint list_count)
{
	print_call(env, "nativeTaskList", "IIi", id_list, state_list, list_count);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeTaskCodeition(JNIEnv *env, jclass cls, jint num)
{
	print_call(env, "nativeTaskCodeition", "i", num);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeHandTaskSuccess(JNIEnv *env, jclass cls, jint taskId)
{
	print_call(env, "nativeHandTaskSuccess", "i", taskId);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetAddProperty(JNIEnv *env, jclass cls, jboolean can_upgrade)
{
	print_call(env, "nativeSetAddProperty", "z", can_upgrade);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetBuyCondition(JNIEnv *env, jclass cls, jboolean success)
{
	print_call(env, "nativeSetBuyCondition", "z", success);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeBuyBulletSuccess(JNIEnv *env, jclass cls, jboolean success, jint id, jint num)
{
	print_call(env, "nativeBuyBulletSuccess", "zii", success, id, num);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeMissionCompleteOK(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeMissionCompleteOK", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeDailyLogReward(JNIEnv *env, jclass cls, jintArray daily_log)
{
	print_call(env, "nativeDailyLogReward", "I", daily_log);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSavePortraitSuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeSavePortraitSuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeReLoginGame(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeReLoginGame", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetHeroInf(JNIEnv *env, jclass cls, jintArray properties)
{
	print_call(env, "nativeSetHeroInf", "I", properties);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeHaveUnionSalary(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeHaveUnionSalary", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeHaveSupply(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeHaveSupply", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetStockData(JNIEnv *env, jclass cls, jintArray stock_data, jlong last_update_times)
{
	print_call(env, "nativeSetStockData", "Ij", stock_data, last_update_times);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeInitEquipSlotData(JNIEnv *env, jclass cls, jintArray param)
{
	print_call(env, "nativeInitEquipSlotData", "I", param);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetSingleItemData(JNIEnv *env, jclass cls, jintArray stock_data, jlong last_update_time, jboolean is_increas)
{
	print_call(env, "nativeSetSingleItemData", "Ijz", stock_data, last_update_time, is_increas);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSellCodeition(JNIEnv *env, jclass cls, jboolean n_th_reach, jlong uid)
{
	print_call(env, "nativeSellCodeition", "zj", n_th_reach, uid);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetWorth(JNIEnv *env, jclass cls, jintArray worth_equip1)
{
	print_call(env, "nativeSetWorth", "I", worth_equip1);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeModifyGuestSuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeModifyGuestSuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeRepairSuccess(JNIEnv *env, jclass cls, jboolean success, jint cost)
{
	print_call(env, "nativeRepairSuccess", "zi", success, cost);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeUnEquipSucceed(JNIEnv *env, jclass cls, jint id)
{
	print_call(env, "nativeUnEquipSucceed", "i", id);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetShopItem(JNIEnv *env, jclass cls, jint num, jintArray new_item_id, jintArray new_item_num)
{
	print_call(env, "nativeSetShopItem", "iII", num, new_item_id, new_item_num);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeUpGradeSuccess(JNIEnv *env, jclass cls, jboolean success)
{
	print_call(env, "nativeUpGradeSuccess", "z", success);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeStealSupplySuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeStealSupplySuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSpeedupSupplySuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeSpeedupSupplySuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeUnlockEquipSlot(JNIEnv *env, jclass cls, jint bill)
{
	print_call(env, "nativeUnlockEquipSlot", "i", bill);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeEquipSucceed(JNIEnv *env, jclass cls, jboolean success, jint pos)
{
	print_call(env, "nativeEquipSucceed", "zi", success, pos);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeUnionStrike(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeUnionStrike", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeCasinoDial(JNIEnv *env, jclass cls, jintArray content)
{
	print_call(env, "nativeCasinoDial", "I", content);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeDrawSupplySuccess(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeDrawSupplySuccess", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeListTraining(JNIEnv *env, jclass cls, jintArray content)
{
	print_call(env, "nativeListTraining", "I", content);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeStartTraining(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeStartTraining", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeDrawTraining(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeDrawTraining", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeCancelTraining(JNIEnv *env, jclass cls)
{
	print_call(env, "nativeCancelTraining", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeCheckTrainExp(JNIEnv *env, jclass cls, jint level_id, jint exp)
{
	print_call(env, "nativeCheckTrainExp", "ii", level_id, exp);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeCheckTraining(JNIEnv *env, jclass cls, jintArray content)
{
	print_call(env, "nativeCheckTraining", "I", content);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativePvpChallege(JNIEnv *env, jclass cls)
{
	print_call(env, "nativePvpChallege", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativePlayBet(JNIEnv *env, jclass cls)
{
	print_call(env, "nativePlayBet", "");
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetUserNameTexId(JNIEnv *env, jclass cls, jintArray content)
{
	print_call(env, "nativeSetUserNameTexId", "I", content);
}

JNIEXPORT void JNICALL Java_com_dalroren_game_jni_JNIEngine_nativeSetFriendSupply(JNIEnv *env, jclass cls, jint content)
{
	print_call(env, "nativeSetFriendSupply", "i", content);
}
