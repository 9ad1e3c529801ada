/*
 * Bridges Java and the JNIMain native library, whose code backs every native declaration here; the
 * static initializer loads that library the first time the class is used. Most of the plain static
 * methods forward requests to the shared MyActivity.mainActivity instance, to that instance's
 * mRenderer, or to the MusicTool singleton. Those that reach MyActivity need mainActivity to be
 * set before they are called. They run on whatever thread calls them, except ShowBattleUi,
 * ShowPublicChatMsg, ShowNotice, OnStrikeResult and OnPvpBattleResult, which post their work to
 * the UI thread through runOnUiThread.
 */
package com.dalroren.game.jni;

import com.dalroren.game.endworldnew.MyActivity;
import com.dalroren.game.utils.MusicTool;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;

public final class JNIEngine {
	static {
		// Loading happens once, while the class is initialised, so the library is in place before
		// any native method here can be called.
		try {
			System.loadLibrary("JNIMain");
		} catch (UnsatisfiedLinkError e) {
			ZDLog.e("libJNIMain.so not found.");
			// Rethrown after logging, so class initialisation fails; any later use of JNIEngine
			// then throws NoClassDefFoundError instead of reaching a missing native method.
			throw e;
		}
	}

    /**
     * Each native declaration must match a function exported by JNIMain under JNI naming rules for
     * this package, class, method and signature. Renaming one or changing its parameter types
     * breaks that link, and the first call then throws UnsatisfiedLinkError.
     */
    public static native void nativeInit(String strURL, String strType);

    public static native void nativeInitAd(String channelNum, String adPublisherId, String adSpaceId);

    //全局

    public static native String nativeGetConstant(int pos);

    public static native void nativeInitActivity();

    public static native void nativeRender();

    public static native void nativeResize(int width, int height);

    /**
     * Returns whatever the activity's initCharacterData reports, computed on the caller's thread;
     * nativeSetInitCharacterData is the separate native entry that takes a boolean success flag
     * into the engine.
     */
    public static boolean initCharacterData() {
        return MyActivity.mainActivity.initCharacterData();
    }

    public static native void nativeSetInitCharacterData(boolean success);

    public static native void nativeSensorChange(float value);

    public static native void nativeOnPause();

    public static native void nativeOnResume();

    public static native void nativeOnExit();

    /**
     * Declared separately from nativeOnPause, so the two bind to distinct native symbols and
     * calling one does not call the other.
     */
    public static native void nativeOnPuase();

    /**
     * Touch down, move and up are separate calls, each carrying one x and y pair; no pointer id is
     * passed, so each call reports a single position.
     */
    public static native void nativeOnTouchDown(float x, float y);

    public static native void nativeOnTouchMove(float x, float y);

    public static native void nativeOnTouchUp(float x, float y);

    public static native void nativeOnUserInfo(String strUserName, String strPwd);

    public static native void nativeOnReturn();

    /**
     * This forwarder and the similar ones that follow run the activity method on the caller's
     * thread. Only the methods that use runOnUiThread move to the main thread, so any of the
     * others that touch views must already be called from it.
     */
    public static void ShowFriendUi() {
        MyActivity.mainActivity.ShowFriendUi();
    }

    public static void ShowEditUserUi() {
        MyActivity.mainActivity.ShowEditUserUi();
    }

    public static void ShowChatUi() {
        MyActivity.mainActivity.ShowChatUi();
    }

    public static void OnExit() {
        MyActivity.mainActivity.OnExit();
    }

    public static void ShowLeaderBoardUi() {
        MyActivity.mainActivity.ShowLeaderBoardUi();
    }

    public static void ShowUnionUi() {
        MyActivity.mainActivity.ShowUnionUi();
    }

    public static void ShowMailUi() {
        MyActivity.mainActivity.ShowMailUi();
    }

    public static void ShowBattleUi() {
        // Posted with runOnUiThread, so the method returns at once and ShowBattleUi runs later on
        // the main thread. mainActivity is read again inside run, so the instance used is the one
        // set when the task runs.
        MyActivity.mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MyActivity.mainActivity.ShowBattleUi();
            }
        });
    }

    public static void OnMenuEquip() {
    }

    public static void GetHeroPropertyInfo() {
        MyActivity.mainActivity.GetHeroPropertyInfo();
    }

    /**
     * The id is a 64-bit long while amount is an int; both pass through unchanged.
     */
    public static void OnSell(long id, int amount) {
        MyActivity.mainActivity.OnSell(id, amount);
    }

    public static void OnEquip(int equip, int slot_id) {
        MyActivity.mainActivity.OnEquip(equip, slot_id);
    }

    public static void OnUnEquip(int equip, int slot_id) {
        MyActivity.mainActivity.OnUnEquip(equip, slot_id);
    }

    public static void OnRepair(int equip, boolean is_repair, int money) {
        MyActivity.mainActivity.OnRepair(equip, is_repair, money);
    }

    public static void OnShopItem(int which, int pos) {
        MyActivity.mainActivity.OnShopItem(which, pos);
    }

    public static void InitShopData() {
        MyActivity.mainActivity.InitShopData();
    }

    public static void OnUpGrade(int money) {
        MyActivity.mainActivity.OnUpGrade(money);
    }

    public static void OnConvertBill(int game_bill) {
        MyActivity.mainActivity.OnConvertBill(game_bill);
    }

    public static void OnOpenTaskList() {
        MyActivity.mainActivity.OnOpenTaskList();
    }

    public static void UnLockSlot(int n_slot_id) {
        MyActivity.mainActivity.UnLockSlot(n_slot_id);
    }

    //任务
    public static void TaskDone(int pos) {
        MyActivity.mainActivity.TaskDone(pos);
    }

    public static void HandOverTask(int taskId, String desc, int exp, int money, int weaponId) {
        MyActivity.mainActivity.HandOverTask(taskId, desc, exp, money, weaponId);
    }

    /**
     * Takes sixteen arguments and forwards them unchanged and in the same order. No array lengths
     * are checked here, so keeping the arrays consistent with one another is left to the caller
     * and MyActivity.
     */
    public static void add_hero_money_exp_for_native(int nGateId,//关卡ID
                                                     int[] nWeaServiceID,//武器服务ID
                                                     int[] nBuyBulletNum,//购买子弹数量
                                                     int[] nCostBulletNum,//消耗子弹数量
                                                     int[] nMonsterId,//怪物ID
                                                     int[] nMonsterNum,//怪物数量
                                                     int[] nEquipId,//装备ID
                                                     int[] nEquipDurable,//装备耐久度
                                                     int[] nItemId,//道具ID
                                                     int[] nItemNum,//道具消耗数量
                                                     int[] nDropItemId,//掉落物品ID
                                                     int[] nDropItemNum,//掉落物品数量
                                                     int[] nDropItemUseNum,//掉落物品使用数量
                                                     int nDropMoneyBill,//掉落游戏币
                                                     int nDropMoneyDollar,//掉落点券
                                                     int nStNum) { //复活次数

        MyActivity.mainActivity.add_hero_money_exp_for_native(nGateId,
                nWeaServiceID,
                nBuyBulletNum,
                nCostBulletNum,
                nMonsterId,
                nMonsterNum,
                nEquipId,
                nEquipDurable,
                nItemId,
                nItemNum,
                nDropItemId,
                nDropItemNum,
                nDropItemUseNum,
                nDropMoneyBill,
                nDropMoneyDollar,
                nStNum);
    }

    //技能点加点接口
    public static void OnAddHeroProperty(int[] properties) {
        // The properties array goes straight to the activity, with no copy and no length check.
        MyActivity.mainActivity.OnAddHeroProperty(properties);
    }

    public static void OnBuyBullet(int pos, int bullet_num) {
        MyActivity.mainActivity.OnBuyBullet(pos, bullet_num);
    }

    public static void OnDailyLogReward(boolean can_get_reward) {
        MyActivity.mainActivity.OnDailyLogReward(can_get_reward);
    }

    public static void SavePortrait(int n_portrai_id) {
        MyActivity.mainActivity.SavePortrait(n_portrai_id);
    }

    public static void OnUserInfo() {
        MyActivity.mainActivity.OnUserInfo();
    }

    public static void UserSupply() {
    }

    public static void OnDrawSupply() {
        MyActivity.mainActivity.OnDrawSupply();
    }

    //转盘抽奖
    public static void OnCasinoDial(
            boolean is_receive_Bill_or_Item,//是否领取奖励
            int item_id,//物品ID
            int item_num,//物品个数
            int bill_num,//游戏币
            int dollar_num//点卷
    ) {
        MyActivity.mainActivity.OnCasinoDial(is_receive_Bill_or_Item,
                item_id,
                item_num,
                bill_num,
                dollar_num);
    }

    public static void InitTraining() {
        MyActivity.mainActivity.InitTraining();
    }

    public static void StartTraining(int pos) {
        MyActivity.mainActivity.StartTraining(pos);
    }

    public static void DrawTraining() {
        MyActivity.mainActivity.DrawTraining();
    }

    public static void CancelTraining() {
        MyActivity.mainActivity.CancelTraining();
    }

    public static void CheckTrainExp(int level_id) {
        MyActivity.mainActivity.CheckTrainExp(level_id);
    }

    public static void CheckTraining(int n_init) {
        MyActivity.mainActivity.CheckTraining(n_init);
    }

    //调整显示公共聊天消息
    public static void ShowPublicChatMsg(final boolean n_show) {
        MyActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyActivity.mainActivity.ShowPublicChatMsg(n_show);
            }
        });
    }

    //调整显示公告
    public static void ShowNotice(final boolean n_show) {
        MyActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyActivity.mainActivity.ShowNotice(n_show);
            }
        });
    }

	/* 调整游戏内音量 */
    public static int playSound(int resId, boolean loop) {
        return MusicTool.getInstance().playSound(resId, loop);
    }

    public static void stopSound(int mSoundId) {
        // Calls MusicTool's pauseSound rather than a stop, so resumeSound with the same id can
        // continue the sound.
        MusicTool.getInstance().pauseSound(mSoundId);
    }

    public static void resumeSound(int mSoundId) {
        MusicTool.getInstance().resumeSound(mSoundId);
    }

    /**
     * The volume setters and getters go straight to the MusicTool singleton and do not need the
     * activity.
     */
    public static void SetBgVolume(float value) {
        MusicTool.getInstance().setBgVolume(value);
    }

    public static void SetSound(float value) {
        MusicTool.getInstance().setSound(value);
    }

    public static float GetBgVolume() {
        return MusicTool.getInstance().getBgVolume();
    }

    public static float GetSoundVolume() {
        return MusicTool.getInstance().getSoundVolume();
    }

    public static void ShowAd(boolean n_show) {
    }

    public static void OnShowSelfAd(boolean n_show) {
    }

    public static void OnMoreGames() {
    }

    public static void OnRating() {
        // Reaches the renderer held by the activity, so both mainActivity and its mRenderer must
        // be set; OnGoToMarket below has the same need.
        MyActivity.mainActivity.mRenderer.OnRating();
    }

    public static void OnGoToMarket(String _url) {
        MyActivity.mainActivity.mRenderer.OnGoToMarket(_url);
    }

    /**
     * The native declarations from here on carry results and state from Java into the engine, such
     * as success flags, id lists, counts and timestamps.
     */
    public static native void nativeCheckLelevUp();

    public static native void nativeAskForAssistSuccess();

    public static native void nativeSupportFriendSuccess();

    public static native void nativeDeleteFriendSuccess();

    public static native void nativeInviteFriendSuccess();

    public static native void nativeNewMessage();

    public static native void nativeSetHeroSupply(int[] properties);

    /**
     * list_count is passed separately from the arrays' own lengths; nothing in the declaration
     * ties it to them.
     */
    public static native void nativeTaskList(int[] id_list, int[] state_list, int list_count);

    public static native void nativeTaskCodeition(int num);

    public static native void nativeHandTaskSuccess(int taskId);

    public static native void nativeSetAddProperty(boolean can_upgrade);

    public static int[] createTexture(String user, int size) {
        return new int[1];
    }

    public static native void nativeSetBuyCondition(boolean success);

    public static native void nativeBuyBulletSuccess(boolean success, int id, int num);

    public static native void nativeMissionCompleteOK();

    public static native void nativeDailyLogReward(int[] daily_log);

    public static native void nativeSavePortraitSuccess();

    public static native void nativeReLoginGame();

    public static native void nativeSetHeroInf(int[] properties);

    public static native void nativeHaveUnionSalary();

    public static native void nativeHaveSupply();

    /**
     * last_update_times is a long, so native code receives it as a 64-bit jlong.
     */
    public static native void nativeSetStockData(int[] stock_data, long last_update_times);

    public static native void nativeInitEquipSlotData(int[] param);

    public static native void nativeSetSingleItemData(int[] stock_data, long last_update_time, boolean is_increas);

    /**
     * The uid is a long, as the id is in OnSell, and it travels beside a separate boolean flag.
     */
    public static native void nativeSellCodeition(boolean n_th_reach, long uid);

    public static native void nativeSetWorth(int[] worth_equip1);

    public static native void nativeModifyGuestSuccess();

    public static native void nativeRepairSuccess(boolean success, int cost);

    public static native void nativeUnEquipSucceed(int id);

    public static native void nativeSetShopItem(int num, int[] new_item_id, int[] new_item_num);

    public static native void nativeUpGradeSuccess(boolean success);

    public static native void nativeStealSupplySuccess();

    public static native void nativeSpeedupSupplySuccess();

    public static native void nativeUnlockEquipSlot(int bill);

    public static native void nativeEquipSucceed(boolean success, int pos);

    public static native void nativeUnionStrike();

    public static native void nativeCasinoDial(int[] content);

    public static native void nativeDrawSupplySuccess();

    public static native void nativeListTraining(int[] content);

    public static native void nativeStartTraining();

    public static native void nativeDrawTraining();

    public static native void nativeCancelTraining();

    public static native void nativeCheckTrainExp(int level_id, int exp);

    public static native void nativeCheckTraining(int[] content);

    /**
     * The id arrays are BigInteger, so values of any size pass through. Each parameter is final so
     * the Runnable below can capture it, and the arrays reach the activity without being copied.
     */
    public static void OnStrikeResult(final int strike_score,
                                      final BigInteger[] support_id,
                                      final int[] buy_bullet_num,
                                      final int[] use_bullet_num,
                                      final BigInteger[] drop_id,
                                      final int[] drop_num,
                                      final BigInteger[] drop_use_item_id,
                                      final int[] drop_use_item_num) {
        // Like OnPvpBattleResult, the report's request and its dialogs need the UI thread.
        MyActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyActivity.mainActivity.OnStrikeResult(strike_score,
                        support_id,
                        buy_bullet_num,
                        use_bullet_num,
                        drop_id,
                        drop_num,
                        drop_use_item_id,
                        drop_use_item_num);
            }
        });
    }

    public static void OnPvpBattleResult(final boolean result) {
        MyActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The boolean becomes 1 for true and 0 for false because the activity method takes
                // an int.
                MyActivity.mainActivity.OnPvpBattleResult(result ? 1 : 0);
            }
        });
    }

    public static void OnOpenOnlineShop() {
        // Runs on the caller's thread, unlike the two result callbacks just above.
        MyActivity.mainActivity.OnOpenOnlineShop();
    }

    public static native void nativePvpChallege();

    public static native void nativePlayBet();

    public static native void nativeSetUserNameTexId(int[] content);

    /**
     * Takes a single int rather than an array, unlike nativeSetUserNameTexId just above.
     */
    public static native void nativeSetFriendSupply(int content);

}
