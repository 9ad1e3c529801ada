/*
 * Hosts the game's native engine and serves as the hub through which the engine reaches the app's
 * screens and server services. onCreate builds the shared service objects, records the screen
 * size, starts listening for phone calls and opens the welcome screen. CreateGLView later builds
 * the GL surface with a chat overlay and starts the native engine once, and ShowGLView makes that
 * surface visible. Many public methods show a progress dialog and start a thread that makes one
 * service call with the session code from CurrentUser. An intent's activity type selects a union
 * strike or a PvP challenge, and onBackPressed and the result reporters use that type to route
 * back.
 */
package com.dalroren.game.endworldnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.PlayerWealthInfo;
import com.dalroren.game.endworld.view.ChatView;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.BuyItemService;
import com.dalroren.game.service.CasinoDial;
import com.dalroren.game.service.DailyLogReward;
import com.dalroren.game.service.EquipService;
import com.dalroren.game.service.HeroInfoService;
import com.dalroren.game.service.HeroPropertyAddService;
import com.dalroren.game.service.SellItemService;
import com.dalroren.game.service.ShopService;
import com.dalroren.game.service.StockService;
import com.dalroren.game.service.SupplyService;
import com.dalroren.game.service.TaskService;
import com.dalroren.game.service.TrainingService;
import com.dalroren.game.service.UpGradeService;
import com.dalroren.game.service.UserService;
import com.dalroren.game.service.WorthService;
import com.dalroren.game.service.poll.PollService;
import com.dalroren.game.utils.AndroidUtils;
import com.dalroren.game.utils.MusicTool;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity {

    /**
     * Intent extra key read by onNewIntent: 1 starts a union strike, 2 starts a PvP challenge, and
     * a missing extra gives 0, which is normal play.
     */
    public final static String INTENT_EXTRA_ACTIVITY = "INTENT_EXTRA_ACTIVITY";
    /**
     * Key for the opponent's BigInteger uid, read only when the activity type is 2 and later sent
     * by OnPvpBattleResult.
     */
    public final static String INTENT_EXTRA_UID = "INTENT_EXTRA_UID";
    /**
     * Key for the opponent's int id, read and used together with INTENT_EXTRA_UID.
     */
    public final static String INTENT_EXTRA_TID = "INTENT_EXTRA_TID";
    /**
     * Set in onCreate and cleared in onDestroy; the handlers below pass it to the progress dialog
     * helper.
     */
    public static MyActivity mainActivity = null;
    /**
     * Placeholder sizes until onCreate overwrites both with the real screen size; CreateGLView
     * sizes the chat panel from the width.
     */
    public static int nWindowsWidth = 320;
    public static int nWindowsHeight = 240;
    /**
     * The service fields are null until onCreate creates them, so any handler that uses them must
     * not run before onCreate.
     */
    public StockService stockService;
    public TaskService task_service;
    public ShopService shop_service;
    public TrainingService training_service;
    public BuyItemService buy_service;
    public EquipService equip_service;
    /**
     * Built in CreateGLView; stays null until then, which updateUserInfo checks for.
     */
    public MyRenderer mRenderer;

    /**
     * Dialog id this class builds itself; any other id passed to onCreateDialog goes to the base
     * class.
     */
    protected final static int DIALOG_EXIT_ID = 0x007FFFFE;

    /**
     * Set at the end of CreateGLView so the view tree, native init and music init run only once;
     * if native init throws, it stays false.
     */
    private boolean isCreate = false;
    private MySurfaceView mGLView = null;
    private ChatView mChatView = null;

    /**
     * Written by onNewIntent and reset to 0 by onBackPressed; it decides where the back action
     * goes.
     */
    private int activityType;
    private BigInteger opponentUid;
    private int opponentTid;

    /**
     * Matched in onActivityResult to refresh the player's wealth after the shop screen returns.
     */
    private static final int REQUEST_CODE_SHOPPING = 1;

    /** Listens from onCreate to onDestroy. */
    private final MyPhoneStateListener phoneStateListener = new MyPhoneStateListener();

    /**
     * Does not build the GL view; it fills the shared fields and then opens the welcome activity
     * on top, and CreateGLView runs later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        openNoticeView();
        super.onCreate(savedInstanceState);

        mainActivity = this;
        stockService = new StockService();
        task_service = new TaskService();
        shop_service = new ShopService();
        training_service = new TrainingService();
        buy_service = new BuyItemService();
        equip_service = new EquipService();

        // Index 0 holds the width and index 1 holds the height.
        int[] screenSize = AndroidUtils.getScreenWidthHeight(this);
        nWindowsWidth = screenSize[0];
        nWindowsHeight = screenSize[1];

        // The listener is registered here and removed in onDestroy with LISTEN_NONE; because the
        // field is final, the same instance is used both times.
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        startActivity(new Intent(this, UiWelcome.class));
    }
    
    /**
     * Puts the GL surface and a chat panel into one RelativeLayout. The chat panel takes 30% of
     * the screen width and sits at the bottom right, so an 800 px wide screen gives a 240 px
     * panel.
     */
    void CreateGLView()
    {
		if (!isCreate)
		{
			RelativeLayout layout = new RelativeLayout(this);

			mRenderer = new MyRenderer(this);
			mGLView = new MySurfaceView(this);
			// The surface stays hidden until ShowGLView makes it visible.
			mGLView.setVisibility(View.INVISIBLE);
			mGLView.setRenderer( mRenderer );
			layout.addView(mGLView);
			mChatView = new ChatView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(nWindowsWidth * 0.3),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The chat panel starts hidden and is shown only through ShowPublicChatMsg(true).
			mChatView.setVisibility(View.GONE);
			layout.addView(mChatView, lp);
			setContentView(layout);
			
			// Looking up this app's own package gives the APK path (sourceDir), which goes to the
			// native engine together with the SD-card resource directory.
			try {
				PackageManager packMgmr = this.getPackageManager();
				String packageName = this.getPackageName();
				ApplicationInfo appInfo = packMgmr.getApplicationInfo(packageName, 0);
				JNIEngine.nativeInit(ApplicationConstant.SDCARD_RES, appInfo.sourceDir);

			} catch (PackageManager.NameNotFoundException e) {
				// Turning NameNotFoundException into an unchecked exception stops startup here
				// rather than carrying on without assets.
				throw new RuntimeException("Unable to locate assets, aborting...", e);
			}
			MusicTool.getInstance().init(this);
			isCreate = true;
		}
    }
    
    /**
     * Resumes the native engine on every call, makes the surface visible if it is not already,
     * then clears and hides the chat panel.
     */
    public void ShowGLView()
    {
		JNIEngine.nativeOnResume();
    	if (mGLView != null)
    	{
    		if (mGLView.getVisibility() != View.VISIBLE)
    			mGLView.setVisibility(View.VISIBLE);
    	}
    	if (mChatView != null)
    	{
    		mChatView.clearText();
    	}
    	ShowPublicChatMsg(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores the mode from the extras before calling into the native engine. In case 2 the
     * opponent ids are saved first so OnPvpBattleResult can report against them; any type other
     * than 1 or 2 only updates activityType.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        activityType = intent.getIntExtra(INTENT_EXTRA_ACTIVITY, 0);
        switch (activityType) {
            case 1:
                JNIEngine.nativeUnionStrike();
                break;
            case 2:
                opponentUid = (BigInteger) intent.getSerializableExtra(INTENT_EXTRA_UID);
                opponentTid = intent.getIntExtra(INTENT_EXTRA_TID, 0);
                JNIEngine.nativePvpChallege();
                break;
        }
    }

    /**
     * Stops call-state updates from reaching a destroyed activity and clears the static reference
     * so nothing reaches it through mainActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);

        mainActivity = null;
    }

    /**
     * Sends the three chat poll types to the chat panel; these count as handled even when the
     * panel does not exist yet, and every other operation goes to the base class.
     */
    @Override
    protected boolean onPollResult(int operation, List<?> data) {
        boolean handled = false;

        switch (operation) {
            // chat message types
            case PollService.PS_CHAT_PUBLIC:
            case PollService.PS_CHAT_PRIVATE:
            case PollService.PS_CHAT_ALLIANCE:
                if (mChatView != null) {
                    mChatView.onResult(operation, data);
                }
                handled = true;
                break;
        }

        if (handled)
            return handled;
        else
            return super.onPollResult(operation, data);
    }

    /**
     * The exit confirmation's OK button hides the chat panel and then calls forceToWelcome; the
     * cancel button gets no listener.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        switch (id) {
            case DIALOG_EXIT_ID:
                dlg = new ZDDialog(this).setMessage(R.string.ui_welcome_txt_exit).setButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	ShowPublicChatMsg(false);
                            	forceToWelcome();
                            }
                        }
                ).setButton2(R.string.cancel, null);
                break;
            default:
                dlg = super.onCreateDialog(id);
                break;
        }
        return dlg;
    }

    /**
     * In normal mode (0) the back key goes to the native engine. In strike (1) or PvP (2) mode the
     * union or PvP activity is brought to the front. In every case the type is reset to 0, so the
     * next back press goes to the engine again. The result callbacks also call this method to
     * leave a battle.
     */
    @Override
    public void onBackPressed() {
        switch (activityType) {
            case 0:
                JNIEngine.nativeOnReturn();
                break;
            case 1: {
                Intent intent = new Intent(this, UiUnionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            break;
            case 2: {
                Intent intent = new Intent(this, PvpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
            break;
        }
        activityType = 0;
    }

    public void ShowFriendUi() {
        startActivity(new Intent(this, UiFriend.class));
    }

    public void ShowEditUserUi() {
        startActivity(new Intent(this, UiChangePassword.class));
    }

    public void ShowChatUi() {
        startActivity(new Intent(this, UiChatRoom.class));
    }

    /**
     * showDialog hands DIALOG_EXIT_ID to onCreateDialog above, which builds the confirmation.
     */
    public void OnExit() {
        showDialog(DIALOG_EXIT_ID);
    }

    public void ShowLeaderBoardUi() {
        startActivity(new Intent(this, UiLeaderBoard.class));
    }

    public void ShowUnionUi() {
        startActivity(new Intent(this, UiUnion.class));
    }

    public void ShowMailUi() {
        startActivity(new Intent(this, UiMail.class));
    }

    /**
     * Checks worth entry 2 before entry 1. With [x, 150, 12], entry 2 passes (12 >= 10) but entry
     * 1 fails (150 < 200), so the money dialog appears. The HttpCode values are used as dialog
     * ids, which onCreateDialog here passes on to the base class.
     */
    public void ShowBattleUi() {
        int[] worth = CurrentUser.getWorth();
        if (worth[2] < 10) {
            showDialog(HttpCode.NO_ENOUGH_LEVEL_PVP);
        } else if (worth[1] < 200) {
            showDialog(HttpCode.NO_ENOUGH_MONEY);
        } else {
            startActivity(new Intent(this, PvpActivity.class));
        }
    }

    /**
     * The service call runs on a new thread so the UI thread stays free while the progress dialog
     * shows; the same pattern repeats in the handlers below.
     */
    public void GetHeroPropertyInfo() {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                HeroInfoService HeroInfo = new HeroInfoService();
                HeroInfo.get_hero_info(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), null);
            }
        };
        runnable.start();
    }

    /**
     * Passes the long item id and the amount straight to the sell service on a background thread.
     */
    public void OnSell(final long lId, final int i_amount) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                SellItemService sellEvent = new SellItemService();
                sellEvent.sell_item(CurrentUser.getS_code(), lId, i_amount, null);
            }
        };
        runnable.start();
    }

    /**
     * Uses the shared equip_service field rather than a new instance; OnUnEquip, OnRepair and
     * UnLockSlot do the same.
     */
    public void OnEquip(final int nItemId, final int nEquipSlot) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                equip_service.Equip(CurrentUser.getS_code(), nItemId, nEquipSlot, null);
            }
        };
        runnable.start();
    }

    public void OnUnEquip(final int nServiceId, final int nEquipSlot) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                equip_service.UnEquip(CurrentUser.getS_code(), nServiceId, nEquipSlot, null);
            }
        };
        runnable.start();
    }

    /**
     * bIsEquip and nIndex go to the repair service unchanged, together with the service id.
     */
    public void OnRepair(final int nServiceId, final boolean bIsEquip, final int nIndex) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                equip_service.Repair(CurrentUser.getS_code(), nServiceId, bIsEquip, nIndex, null);
            }
        };
        runnable.start();
    }

    public void OnShopItem(final int iItemID, final int iAmount) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                buy_service.buy_item(CurrentUser.getS_code(), iItemID, iAmount, null);
            }
        };
        runnable.start();
    }

    public void InitShopData() {
    }

    /**
     * The log lines run right after the thread starts, so they do not show whether the upgrade
     * request has finished.
     */
    public void OnUpGrade(final int iID) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                UpGradeService upGrade = new UpGradeService();
                upGrade.up_grade(CurrentUser.getS_code(), iID, null);
            }
        };
        runnable.start();
        ZDLog.d("CurrentUser.getS_code()" + CurrentUser.getS_code());
        ZDLog.d("iItemID-----" + iID);
        ZDLog.d("OnUpGrade----Success");
    }

    public void OnConvertBill(final int nCointNum) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                WorthService worthService = new WorthService();
                worthService.convert_bill(CurrentUser.getS_code(), nCointNum, null);
            }
        };
        runnable.start();
    }

    /**
     * Runs on the calling thread and shows no progress dialog, unlike most of the neighbouring
     * handlers.
     */
    public void OnOpenTaskList() {
        task_service.check_task(CurrentUser.getS_code(), null);
    }

    public void UnLockSlot(final int n_slot_id) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                equip_service.unlock_equip_slot(CurrentUser.getS_code(), n_slot_id, null);
            }
        };
        runnable.start();

    }

    public void TaskDone(final int nTaskID) {
        ZDLog.d("==== TaskDone Send Begin ");
        show_progress_dialog_t(mainActivity);
        ZDLog.d(" TaskDone Finash ");
        Thread runnable = new Thread() {
            @Override
            public void run() {
                task_service.task_done(CurrentUser.getS_code(), nTaskID, null);
            }
        };
        runnable.start();
    }

    /**
     * Sends the task's name, experience, money and previous task id to the server in a single
     * request, on a background thread.
     */
    public void HandOverTask(final int nTaskID, final String strMissionName,
                             final int n_exp, final int n_money, final int n_last_task_id) {
        ZDLog.d("==== TaskDone Send Begin ");
        show_progress_dialog_t(mainActivity);
        ZDLog.d(" TaskDone Finash ");
        Thread runnable = new Thread() {
            @Override
            public void run() {
                task_service.hand_over_task(CurrentUser.getS_code(), nTaskID,
                        strMissionName, n_exp, n_money, n_last_task_id, null);
            }
        };
        runnable.start();
    }


    /**
     * Opens the completion screen, passing the name, experience and money under
     * UiMissionComplete's extra keys.
     */
    public void ShowTaskDonePanel(final String sz_task_name,
                                  final int n_exp, final int n_money) {
        Intent intent = new Intent(this, UiMissionComplete.class);
        intent.putExtra(UiMissionComplete.MISSION_TITLE, sz_task_name);
        intent.putExtra(UiMissionComplete.MISSION_EXP, n_exp);
        intent.putExtra(UiMissionComplete.MISSION_MONEY, n_money);
        startActivity(intent);
    }

    /**
     * Turns the parallel arrays into lists for one server report, on the calling thread and
     * without a progress dialog. The monster, equipment and item counts are cut to the shorter
     * array of each pair, so monster_id of length 5 with monster_num of length 3 sends 3 pairs.
     * The weapon and drop counts come from nWeaSurviceID and DropItem_id, so the arrays paired
     * with them must be at least that long.
     */
    public void add_hero_money_exp_for_native(
            final int gate_id,
            final int[] nWeaSurviceID, final int[] nBuyBulletNum, final int[] nCostBulletNum,
            final int[] monster_id, final int[] monster_num,
            final int[] Equip_id, final int[] Durability,
            final int[] item_Id, final int[] itemCost_Num,
            final int[] DropItem_id, final int[] DeopItem_num, final int[] DropItem_use_num,
            final int nDrop_coin, final int nDrop_dollar, final int n_relive_time) {
        int nSize_weapon = nWeaSurviceID.length;
        int nSize = monster_id.length;
        int nSize_Euip = Equip_id.length;
        int nSize_Item = item_Id.length;
        int nSize_Drop = DropItem_id.length;

        ZDLog.d("======Add hero money Equip_id " + nSize_Euip);
        if (monster_id.length > monster_num.length) {
            nSize = monster_num.length;
        }
        if (Equip_id.length > Durability.length) {
            nSize_Euip = Durability.length;
            ZDLog.d("======Add hero money Equip_id " + nSize_Euip);
        }
        if (item_Id.length > itemCost_Num.length) {
            nSize_Item = itemCost_Num.length;
        }
        ZDLog.d("======Add hero money begin " + gate_id);
        final HeroInfoService hero_service = new HeroInfoService();
        final List<Integer> monsterId = new ArrayList<Integer>();
        final List<Integer> weaponId = new ArrayList<Integer>();
        final List<Integer> bullet_cost_num = new ArrayList<Integer>();
        final List<Integer> bullet_buy_num = new ArrayList<Integer>();
        final List<Integer> monsterNum = new ArrayList<Integer>();
        final List<Integer> EuipId = new ArrayList<Integer>();
        final List<Integer> Durabil = new ArrayList<Integer>();
        final List<Integer> itemId = new ArrayList<Integer>();
        final List<Integer> itemCostNum = new ArrayList<Integer>();

        final List<Integer> dropitem_id = new ArrayList<Integer>();
        final List<Integer> dropitem_num = new ArrayList<Integer>();
        final List<Integer> dropitem_use_num = new ArrayList<Integer>();

        ZDLog.d("======Add hero money nWeaSurviceID = " + nWeaSurviceID);
        ZDLog.d("======Add hero money nBuyBulletNum = " + nBuyBulletNum);
        ZDLog.d("======Add hero money nCostBulletNum = " + nCostBulletNum);

        for (int i = 0; i < nSize_weapon; i++) {
            weaponId.add(nWeaSurviceID[i]);
            bullet_buy_num.add(nBuyBulletNum[i]);
            bullet_cost_num.add(nCostBulletNum[i]);
        }

        for (int i = 0; i < nSize; i++) {
            monsterId.add(monster_id[i]);
            monsterNum.add(monster_num[i]);
            ZDLog.d("======Add hero money monster_id = " + String.valueOf(monsterId.get(i)));
            ZDLog.d("======Add hero money monster_monut = " + String.valueOf(monsterNum.get(i)));
        }

        for (int i = 0; i < nSize_Euip; i++) {
            EuipId.add(Equip_id[i]);
            Durabil.add(Durability[i]);

            ZDLog.d("======Add hero money Equip_id = " + String.valueOf(EuipId.get(i)));
            ZDLog.d("======Add hero money Equip_Durabil = " + String.valueOf(Durabil.get(i)));
        }

        for (int i = 0; i < nSize_Item; i++) {
            itemId.add(item_Id[i]);
            itemCostNum.add(itemCost_Num[i]);

            ZDLog.d("======Add hero money itemId = " + String.valueOf(itemId.get(i)));
            ZDLog.d("======Add hero money itemCostNum = " + String.valueOf(itemCostNum.get(i)));
        }

        for (int i = 0; i < nSize_Drop; i++) {
            dropitem_id.add(DropItem_id[i]);
            dropitem_num.add(DeopItem_num[i]);
            dropitem_use_num.add(DropItem_use_num[i]);

            ZDLog.d("======Add hero money dropItem_id = " + String.valueOf(dropitem_id.get(i)));
            ZDLog.d("======Add hero money dropItem_num = " + String.valueOf(dropitem_num.get(i)));
            ZDLog.d("======Add hero money dropItem_use_num = " + String.valueOf(dropitem_use_num.get(i)));
        }

        ZDLog.d("======Add hero money begin sendmsg");
        // The coin, dollar and relive values are passed through unchanged after the lists.
        hero_service.add_hero_money_exp(CurrentUser.getS_code(), gate_id, monsterId, monsterNum, weaponId,
                bullet_buy_num, bullet_cost_num, EuipId, Durabil, itemId, itemCostNum,
                dropitem_id, dropitem_num, dropitem_use_num, nDrop_coin, nDrop_dollar, n_relive_time, null);
    }

    /**
     * The property array goes to the service as it is, with no length check here.
     */
    public void OnAddHeroProperty(final int[] iArrayHeroProperty) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                HeroPropertyAddService HeroPropertyAdd = new HeroPropertyAddService();
                HeroPropertyAdd.add_hero_info(CurrentUser.getS_code(), iArrayHeroProperty, null);
            }
        };
        runnable.start();
    }

    public void OnBuyBullet(final int iWeaponId, final int iAmount) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                buy_service.buy_Bullet(CurrentUser.getS_code(), iWeaponId, iAmount, null);
            }
        };
        runnable.start();
    }

    /**
     * true claims the daily reward behind a progress dialog, and false only fetches the reward
     * state without one; both run on the calling thread.
     */
    public void OnDailyLogReward(final boolean bIsDraw) {
        if (bIsDraw) {
            show_progress_dialog_t(mainActivity);
            DailyLogReward DailyLogRew = new DailyLogReward();
            DailyLogRew.drawDailyLogReward(CurrentUser.getS_code(), null);
        } else {
            DailyLogReward DailyLogRew = new DailyLogReward();
            DailyLogRew.getDailyLogReward(CurrentUser.getS_code(), null);
        }
    }

    public void SavePortrait(final int iPortrait) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                HeroInfoService hero = new HeroInfoService();
                hero.save_portrait(CurrentUser.getS_code(), iPortrait, null);
            }
        };
        runnable.start();
    }

    /**
     * Identifies the user by email and location rather than by session code; the result is ignored
     * here.
     */
    public void OnUserInfo() {
        UserService user_service = new UserService();
        user_service.GetUserInfo(CurrentUser.getUserEmil(), CurrentUser.getUserLoaction());
    }

    public void OnDrawSupply() {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                SupplyService user_supply = new SupplyService();
                user_supply.draw_supply(CurrentUser.getS_code(), null);
            }
        };
        runnable.start();
    }

    /**
     * Both branches show the progress dialog and run on the calling thread. true settles a spin
     * with the item, amount, bill and gold values, and false asks for the spin's cost.
     */
    public void OnCasinoDial(final boolean bIsReceive, final int iItem_id, final int iAmount, final int iBill_num, final int iGoldNum) {
        show_progress_dialog_t(mainActivity);
        if (bIsReceive) {
            CasinoDial casinoDial = new CasinoDial();
            casinoDial.addResultSettlement(CurrentUser.getS_code(), iItem_id, iAmount, iBill_num, iGoldNum, null);
        } else {
            CasinoDial casinoDial = new CasinoDial();
            casinoDial.getNeedCoinMoney(CurrentUser.getS_code(), null);
        }
    }

    public void InitTraining() {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                training_service.list_training_data(CurrentUser.getS_code(), null);
            }
        };
        runnable.start();

    }

    /**
     * Starting and cancelling training run on the calling thread with no progress dialog.
     */
    public void StartTraining(int nRoomId) {
        training_service.strat_training(CurrentUser.getS_code(), nRoomId, null);
    }

    public void DrawTraining() {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                training_service.draw_training(CurrentUser.getS_code(), null);
            }
        };
        runnable.start();
    }

    public void CancelTraining() {
        training_service.cancel_training(CurrentUser.getS_code(), null);
    }

    public void CheckTrainExp(final int nRoomId) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            @Override
            public void run() {
                training_service.check_train_exp(CurrentUser.getS_code(), nRoomId, null);
            }
        };
        runnable.start();
    }

    /**
     * With nIsInit 0, the training list is loaded first and the check runs only if that load
     * returned true. Any other value checks directly. For example, 0 with a failed load makes no
     * check at all.
     */
    public void CheckTraining(final int nIsInit) {
        show_progress_dialog_t(mainActivity);
        Thread runnable = new Thread() {
            public void run() {
                if (nIsInit == 0) {
                    boolean b_is_init_data = training_service.list_training_data(CurrentUser.getS_code(), null);
                    if (b_is_init_data) {
                        training_service.check_training(CurrentUser.getS_code(), null);
                    }
                } else {
                    training_service.check_training(CurrentUser.getS_code(), null);
                }
            }
        };
        runnable.start();
    }

    /**
     * Does nothing before CreateGLView has created the chat panel.
     */
    public void ShowPublicChatMsg(boolean n_show) {
        if (mChatView != null) {
            mChatView.setVisibility(n_show ? View.VISIBLE : View.GONE);
        }
    }

    public void ShowNotice(boolean n_show) {
        setNoticeViewVisibility(n_show ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads, in order, hero info, worth, user info, supply, equipment slots, stock, tasks and then
     * the shop lists, stopping at the first call that fails. The native engine hears about it only
     * when every step succeeds. The true return value only means the thread was started.
     */
    public boolean initCharacterData() {
        Thread runnable = new Thread() {
            @Override
            public void run() {
                boolean result = true;
                String scode = CurrentUser.getS_code();
                HeroInfoService Hero_service = new HeroInfoService();
                result = Hero_service.get_hero_info(scode, CurrentUser.getT_id(), CurrentUser.getU_id(), null);
                if (!result) {
                    return;
                }
                WorthService Worth_service = new WorthService();
                result = Worth_service.get_user_worth(scode, CurrentUser.getT_id(), CurrentUser.getU_id(), null);
                if (!result) {
                    return;
                }
                UserService user_service = new UserService();
                result = user_service.GetUserInfo(CurrentUser.getUserEmil(), CurrentUser.getUserLoaction());
                if (!result) {
                    return;
                }
                SupplyService supp_service = new SupplyService();
                // check_user_supply returns an int; -1 counts as failure and any other value as
                // success.
                result = supp_service.check_user_supply(scode, CurrentUser.getT_id(), CurrentUser.getU_id(), true, null) == -1 ? false : true;
                if (!result) {
                    return;
                }
                result = equip_service.init_equip_slot_data(scode, null);
                if (!result) {
                    return;
                }

                // A new local StockService is used here instead of the stockService field.
                StockService stockService = new StockService();
                result = stockService.list_stock_item(scode, null);
                if (!result) {
                    return;
                }
                result = task_service.check_task(scode, null);

                if (!result) {
                    return;
                }

                // Loads the shop lists for indexes 0, 1 and 2 one after another; a failure on any
                // of them stops the sequence.
                for (int i = 0; i < 3; i++) {
                    result = shop_service.list_items(scode, i, null);
                    if (!result) {
                        return;
                    }
                }

                // Every failure path has already returned, so result is true at this point.
                JNIEngine.nativeSetInitCharacterData(result);
            }
        };
        runnable.start();
        return true;
    }

    /**
     * Only sets the renderer's userInfoChange flag; before CreateGLView has built the renderer, it
     * does nothing.
     */
    public void updateUserInfo() {
        if (mRenderer != null) {
            mRenderer.userInfoChange = true;
        }
    }

    public void CheckLevleup() {
        JNIEngine.nativeCheckLelevUp();
    }

    /**
     * Reports a union strike. When the callback's onPostExecute runs, it shows a toast with the
     * amount and calls onBackPressed, which brings the union screen to the front while
     * activityType is still 1.
     */
    public void OnStrikeResult(final int amount, BigInteger[] weaponId, int[] buyBulletCount, int[] useBulletCount, BigInteger[] brokenId, int[] brokenPoint, BigInteger[] propId, int[] useProp) {
        HttpManager.reportStrikeResult(CurrentUser.getS_code(), CurrentUser.getUnion_id(), amount, weaponId, buyBulletCount, useBulletCount,
                brokenId, brokenPoint, propId, useProp, new SimpleHttpClientCallback(this) {
                    @Override
                    protected void onPostExecute() {
                        super.onPostExecute();

                        MyActivity.this.showToast(MyActivity.this.getString(R.string.ui_union_myactivity_fight_success, amount));
                        MyActivity.this.onBackPressed();
                    }
                });
    }

    /**
     * Uses the opponent uid and tid stored by onNewIntent, then leaves through onBackPressed.
     */
    public void OnPvpBattleResult(final int result) {
        HttpManager.reportPvpBattleResult(CurrentUser.getS_code(), opponentUid, opponentTid, result, new SimpleHttpClientCallback(this) {
            @Override
            protected void onPostExecute() {
                super.onPostExecute();

                MyActivity.this.onBackPressed();
            }
        });
    }

    public void OnOpenOnlineShop() {
        startActivityForResult(new Intent(this, ShoppingActivity.class), REQUEST_CODE_SHOPPING);
    }
    
    /**
     * Any return from the shop, whatever the result code, triggers a fresh wealth request so
     * purchases show up in CurrentUser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == REQUEST_CODE_SHOPPING) {
    		HttpManager.getPlayerWealthInfo(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), mWealthInfoCallback);
    	}
    }
    
    /**
     * One callback instance is reused for every wealth refresh; a null info leaves the cached
     * worth unchanged.
     */
    private ObjectHttpClientCallback<PlayerWealthInfo> mWealthInfoCallback = new ObjectHttpClientCallback<PlayerWealthInfo>(this) {
		@Override
		protected void onPostExecute(PlayerWealthInfo info) {
			super.onPostExecute(info);
			
			if (info != null) {
				CurrentUser.setWorth(info.getEmpiric_num(),
						info.getBill_num(), info.getLevel(),
						info.getGold_num(), info.getImg_seq(),
						info.getEnergy());
			}
		}
    };
    
    /**
     * Pauses background music while a call is ringing or active and resumes it when the line goes
     * idle; other states leave the music as it is.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    MusicTool.getInstance().pauseBackgroudnMusic();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    MusicTool.getInstance().resumeBackgroundMusic();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
