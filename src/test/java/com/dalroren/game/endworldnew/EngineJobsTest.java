package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.MusicTool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.Accounts;

/**
 * The engine's calls into the app (JNIEngine's static methods), each through the app's own code
 * and the server stand-in to the answers the engine stand-in prints. The player starts as the
 * stand-in's settings say: worth [empiric 0, bill 5000, level 1, gold 50, img 0, energy 100], one
 * weapon 101 (60 bullets, durability 100), slots 1 and 2 open, tasks 1 and 3.
 */
public class EngineJobsTest extends HostTest {
	/**
	 * Offset into TestHost.printed() where the latest call's answer begins; engine, weapon and
	 * some tests reset it, and expect reads only past it.
	 */
	private int mark;
	/**
	 * Volatile because the GL thread writes it while the test thread reads it inside expect's
	 * wait.
	 */
	private volatile Throwable failure;

	@Test
	public void characterDataAfterLogin() throws Exception {
		TestHost.enterGame();
		// Taken before the call because initCharacterData runs on this thread and prints its
		// answer before it returns.
		mark = TestHost.printed().length();
		assertTrue(JNIEngine.initCharacterData());
		expect("nativeSetHeroInf([5, 10, 10, 10, 10])",
				"nativeSetWorth([0, 5000, 1, 50, 0, 100])",
				"nativeOnUserInfo(" + CurrentUser.getUserEmil() + ", " + CurrentUser.getUserLoaction() + ")",
				"nativeSetHeroSupply([100, 0, *])",
				"nativeInitEquipSlotData([1, 1, 0, 0, 0])",
				"nativeInitEquipSlotData([2, 1, 0, 0, 0])",
				"nativeInitEquipSlotData([3, 0, 0, 1000, 1])",
				"nativeInitEquipSlotData([4, 0, 20, 0, 5])",
				"nativeSetStockData([1, 1, 101, 60, 0, 0, 100], *)",
				"nativeTaskList([1, 3], [0, 0], 2)",
				"nativeSetShopItem(0, [101, 102], [1, 5])",
				"nativeSetShopItem(1, [201, 202], [1, 1])",
				"nativeSetShopItem(2, [301, 302], [1, 1])",
				"nativeSetInitCharacterData(true)");
	}

	@Test
	public void heroPropertiesPortraitAndUserInfo() throws Exception {
		TestHost.enterGame();
		engine(() -> JNIEngine.GetHeroPropertyInfo());
		expect("nativeSetHeroInf([5, 10, 10, 10, 10])");

		engine(() -> JNIEngine.OnAddHeroProperty(new int[] { 2, 1, 0, 1 }));
		// The four added points come from the 5 free points, leaving 1: 10+2, 10+1, 10+0 and 10+1
		// give 12, 11, 10 and 11.
		expect("nativeSetHeroInf([1, 12, 11, 10, 11])", "nativeSetAddProperty(true)");

		engine(() -> JNIEngine.SavePortrait(3));
		// Only the fifth worth field, img, changes from 0 to 3.
		expect("nativeSetWorth([0, 5000, 1, 50, 3, 100])", "nativeSavePortraitSuccess()");

		engine(() -> JNIEngine.OnUserInfo());
		expect("nativeOnUserInfo(" + CurrentUser.getUserEmil() + ", " + CurrentUser.getUserLoaction() + ")");
	}

	@Test
	public void buySellEquipRepairUpgradeUnlockAndConvert() throws Exception {
		TestHost.enterGame();
		long weapon = weapon();

		engine(() -> JNIEngine.OnShopItem(201, 1));
		// Buying item 201 takes 800 bill (5000 to 4200); the new stock id is the first "*" and is
		// kept for the calls below.
		long armour = expect("nativeSetSingleItemData([1, 1, 201, 0, 0, 0, 80], *, true)",
				"nativeSetWorth([0, 4200, 1, 50, 0, 100])", "nativeSetBuyCondition(true)")[0];

		engine(() -> JNIEngine.OnBuyBullet((int) weapon, 10));
		// 10 bullets cost 20 bill, 2 each.
		expect("nativeSetWorth([0, 4180, 1, 50, 0, 100])", "nativeBuyBulletSuccess(true, " + weapon + ", 10)");

		engine(() -> JNIEngine.OnEquip((int) armour, 1));
		expect("nativeEquipSucceed(true, 1)");
		engine(() -> JNIEngine.OnUnEquip((int) armour, 1));
		expect("nativeUnEquipSucceed(1)");

		engine(() -> JNIEngine.OnUpGrade((int) weapon));
		// The upgrade costs 400 (4180 to 3780).
		expect("nativeSetWorth([0, 3780, 1, 50, 0, 100])", "nativeUpGradeSuccess(true)");

		engine(() -> JNIEngine.OnRepair((int) weapon, true, 0));
		// A repair of 0 points leaves the bill at 3780.
		expect("nativeSetWorth([0, 3780, 1, 50, 0, 100])", "nativeRepairSuccess(true, 0)");

		engine(() -> JNIEngine.OnSell(armour, 1));
		// Selling the armour brings in 400 (3780 to 4180).
		expect("nativeSetWorth([0, 4180, 1, 50, 0, 100])", "nativeSellCodeition(true, " + armour + ")");

		engine(() -> JNIEngine.UnLockSlot(3));
		// Opening slot 3 costs 1000 (4180 to 3180).
		expect("nativeSetWorth([0, 3180, 1, 50, 0, 100])", "nativeUnlockEquipSlot(3)");

		engine(() -> JNIEngine.OnConvertBill(5));
		// 5 gold become 500 bill: gold 50 to 45, bill 3180 to 3680.
		expect("nativeSetWorth([0, 3680, 1, 45, 0, 100])");
	}

	@Test
	public void aBuyAboveThePlayersLevelIsRefused() throws Exception {
		MyActivity game = TestHost.enterGame();
		engine(() -> JNIEngine.OnShopItem(102, 1));
		expect("nativeSetBuyCondition(false)");
		TestHost.settle();
		// settle lets the refusal dialog open on the UI thread before its message is read.
		assertEquals(game.getString(R.string.SHORT_LEVEL_BUY), message(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void aLevelsResultGoesToTheServerAndBack() throws Exception {
		TestHost.enterGame();
		long weapon = weapon();
		engine(() -> JNIEngine.OnShopItem(301, 2));
		// The bought prop's stock id is the first number the answer carries.
		long prop = expect("nativeSetSingleItemData([2, 1, 301, 0, 0, 0, 0], *, true)", "nativeSetBuyCondition(true)")[0];

		// 5 bullets bought (2 each), 20 used; 3 monsters of kind 1 (10 exp) and 1 of kind 2 (30);
		// the weapon worn by 30; one prop used; two of item 302 found and one used; 120 coins
		// (bill) and 3 vouchers (gold) found
		engine(() -> JNIEngine.add_hero_money_exp_for_native(1, new int[] { (int) weapon }, new int[] { 5 },
				new int[] { 20 }, new int[] { 1, 2 }, new int[] { 3, 1 }, new int[] { (int) weapon },
				new int[] { 30 }, new int[] { (int) prop }, new int[] { 1 }, new int[] { 302 }, new int[] { 2 },
				new int[] { 1 }, 120, 3, 0));
		// Exp 3*10 + 1*30 = 60 and gold 50 + 3 = 53; item 302 arrives as a new stock row whose
		// last flag is false, where a purchase gives true.
		expect("nativeSetSingleItemData([1, 1, 302, 0, 0, 0, 0], *, false)", "nativeSetWorth([60, 5010, 1, 53, 0, 100])");

		// the wear was kept: repairing it costs 30 points at 1 each
		engine(() -> JNIEngine.OnRepair((int) weapon, true, 30));
		// 30 points at 1 each take the bill from 5010 to 4980, which shows the result's 30 points
		// of wear were kept.
		expect("nativeSetWorth([60, 4980, 1, 53, 0, 100])", "nativeRepairSuccess(true, 30)");
	}

	@Test
	public void tasksAreListedDoneAndHandedOver() throws Exception {
		TestHost.enterGame();
		engine(() -> JNIEngine.OnOpenTaskList());
		expect("nativeTaskList([1, 3], [0, 0], 2)");

		engine(() -> JNIEngine.TaskDone(1));
		expect("nativeTaskCodeition(1)");

		engine(() -> JNIEngine.HandOverTask(1, "First blood", 50, 100, 1));
		// Handing over task 1 adds its 50 exp and 100 bill, and task 1 drops out of the list as
		// task 2 joins it.
		expect("nativeSetWorth([50, 5100, 1, 50, 0, 100])", "nativeTaskList([3, 2], [0, 0], 2)", "nativeHandTaskSuccess(1)");
		UiMissionComplete done = TestHost.waitForTop(UiMissionComplete.class);
		assertEquals("First blood", ((TextView) done.findViewById(R.id.missionName)).getText().toString());
		assertEquals("x 50", ((TextView) done.findViewById(R.id.misionExp)).getText().toString());
		assertEquals("x 100", ((TextView) done.findViewById(R.id.missionMoney)).getText().toString());

		mark = TestHost.printed().length();
		// The completion screen's first Button, found by a depth-first search of its decor view.
		button(done.getWindow().getDecorView()).performClick();
		expect("nativeCheckLelevUp()", "nativeMissionCompleteOK()");
		TestHost.waitForTop(MyActivity.class);
	}

	@Test
	public void dailyRewardCasinoDialAndSystemSupply() throws Exception {
		TestHost.enterGame();
		engine(() -> JNIEngine.OnDailyLogReward(false));
		// Asking without claiming only prints the reward data; the claim that follows adds 100
		// bill.
		expect("nativeDailyLogReward([0, 1, 0, 100, 0])");
		engine(() -> JNIEngine.OnDailyLogReward(true));
		expect("nativeSetWorth([0, 5100, 1, 50, 0, 100])");

		engine(() -> JNIEngine.OnCasinoDial(false, 0, 0, 0, 0));
		expect("nativeCasinoDial([1, 2])");
		engine(() -> JNIEngine.OnCasinoDial(true, 301, 3, 0, 0));
		// A spin with item 301 and count 3 adds a stock row of 3; afterwards the dial's first
		// number falls from 1 to 0.
		expect("nativeSetSingleItemData([3, 1, 301, 0, 0, 0, 0], *, false)", "nativePlayBet()");
		engine(() -> JNIEngine.OnCasinoDial(false, 0, 0, 0, 0));
		expect("nativeCasinoDial([0, 2])");

		server.supply.of(me()).next_draw_time = 0; // the supply's time has come
		engine(() -> JNIEngine.OnDrawSupply());
		// The supply adds 300 to the 5100 left after the daily reward.
		expect("nativeSetWorth([0, 5400, 1, 50, 0, 100])", "nativeSetHeroSupply([100, 0, *])", "nativeDrawSupplySuccess()");
	}

	@Test
	public void training() throws Exception {
		TestHost.enterGame();
		// Printed both by InitTraining and again by CheckTraining.
		String places = "nativeListTraining([1, 0, 1, 0, 100, 4, 0, 2, 0, 300, 8, 5, 3, 1, 0, 24, 10, 4, 1, 0])";
		engine(() -> JNIEngine.InitTraining());
		expect(places);

		engine(() -> JNIEngine.StartTraining(1));
		// Training place 1 costs 100 bill (5000 to 4900).
		expect("nativeSetWorth([0, 4900, 1, 50, 0, 100])", "nativeStartTraining()", "nativeCheckTraining([*, 0, 1])");
		engine(() -> JNIEngine.CheckTraining(0));
		expect(places, "nativeCheckTraining([*, 0, 1])");

		// The server ends the training, so the check and the draw below see it done; drawing adds
		// 60 exp.
		server.heroes.endTraining(me());
		engine(() -> JNIEngine.CheckTrainExp(1));
		expect("nativeCheckTrainExp(1, 60)");
		engine(() -> JNIEngine.DrawTraining());
		expect("nativeSetWorth([60, 4900, 1, 50, 0, 100])", "nativeDrawTraining()");

		engine(() -> JNIEngine.StartTraining(2));
		// Place 2 costs 300 (4900 to 4600); cancelling it leaves the bill at 4600.
		expect("nativeSetWorth([60, 4600, 1, 50, 0, 100])", "nativeStartTraining()");
		engine(() -> JNIEngine.CancelTraining());
		expect("nativeSetWorth([60, 4600, 1, 50, 0, 100])", "nativeCancelTraining()");
	}

	@Test
	public void soundAndExit() throws Exception {
		final List<MediaPlayer> music = new ArrayList<MediaPlayer>(); // the menu's, then the fight's
		// Collects every MediaPlayer in the order it is created, so index 1 is the fight's music.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(player));
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Music stream at its maximum, so GetBgVolume is expected to read 1.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		TestHost.enterGame();
		assertEquals(1f, JNIEngine.GetBgVolume(), 0); // the device's music at its top: full volume
		assertNotEquals(0, JNIEngine.playSound(4, false)); // a shot: a stream of the sound pool
		assertEquals(0, JNIEngine.playSound(0, true)); // the menu's music
		JNIEngine.stopSound(0);
		JNIEngine.resumeSound(0);
		assertEquals(1, JNIEngine.playSound(1, true)); // the fight's music, again after a stop and start
		MusicTool.getInstance().stopBackgroundMusic();
		MusicTool.getInstance().startBackgroundMusic();
		assertTrue(music.get(1).isPlaying());
		JNIEngine.SetBgVolume(0.5f);
		// A sound volume of 2 is expected to read back as 1.
		JNIEngine.SetSound(2f);
		assertEquals(0.5f, JNIEngine.GetBgVolume(), 0);
		assertEquals(1f, JNIEngine.GetSoundVolume(), 0);

		// the engine's back key: nativeOnReturn on the UI thread, which calls OnExit there
		mark = TestHost.printed().length();
		JNIEngine.OnExit();
		TestHost.settle();
		// Confirming the exit dialog prints nativeOnExit and returns to the welcome screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_button1).performClick();
		expect("nativeOnExit()");
		TestHost.waitForTop(UiWelcome.class);
	}

	/** The engine calls the app from its GL thread; what is printed after the call is its answer. */
	private void engine(final Runnable call) {
		// Taken before the thread starts, so nothing the call prints can come before the mark.
		mark = TestHost.printed().length();
		new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				// Kept instead of lost with the thread, so the waiting expect raises it as an
				// AssertionError.
				failure = t;
			}
		}, "GLThread").start();
	}

	/**
	 * Waits until the engine stand-in has printed these lines, in this order, since the last call;
	 * a "*" stands for a number, and the numbers found there are returned.
	 */
	private long[] expect(String... lines) throws Exception {
		StringBuilder regex = new StringBuilder();
		for (String line : lines) {
			// Lines after the first may have any text between them, matched lazily; every line
			// must follow the "libJNIMain: " prefix.
			regex.append(regex.length() == 0 ? "" : "[\\s\\S]*?").append(Pattern.quote("libJNIMain: "));
			// The -1 limit keeps a trailing empty part, so "f(*)" splits into "f(" and ")" and
			// still yields one group.
			String[] parts = line.split("\\*", -1);
			for (int i = 0; i < parts.length; i++) {
				// Each "*" becomes a signed-integer capture group, and the literal parts are
				// quoted so brackets and parentheses match as they are.
				regex.append(i == 0 ? "" : "(-?\\d+)").append(Pattern.quote(parts[i]));
			}
		}
		final Pattern pattern = Pattern.compile(regex.toString());
		TestHost.waitFor(String.join(", ", lines), () -> {
			// Checked on every poll, so a call that threw ends the wait at once.
			if (failure != null) {
				throw new AssertionError(failure);
			}
			return pattern.matcher(TestHost.printed().substring(mark)).find();
		});
		// Matched again after the wait to read the groups; the log only grows, so the same match
		// is still found.
		Matcher m = pattern.matcher(TestHost.printed().substring(mark));
		m.find();
		long[] numbers = new long[m.groupCount()];
		for (int i = 0; i < numbers.length; i++) {
			// Groups are numbered from 1 and parsed as long, so "nativeSetStockData(..., 42)"
			// returns {42}.
			numbers[i] = Long.parseLong(m.group(i + 1));
		}
		return numbers;
	}

	private Accounts.Player me() {
		// The server's record of the player now logged in on the client.
		return server.accounts.byId(CurrentUser.getU_id().longValue());
	}

	/** The stock id of the weapon the player starts with, as the character data gives it. */
	private long weapon() throws Exception {
		// Resets mark and runs initCharacterData on this thread; the stock id is the one "*" in
		// the expected lines.
		mark = TestHost.printed().length();
		JNIEngine.initCharacterData();
		return expect("nativeSetStockData([1, 1, 101, 60, 0, 0, 100], *)", "nativeSetInitCharacterData(true)")[0];
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_main_message)).getText().toString();
	}

	private static Button button(View view) {
		// Depth-first: a Button itself, otherwise the first Button found among its children in
		// order.
		if (view instanceof Button) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = button(((ViewGroup) view).getChildAt(i));
			if (b != null) {
				return b;
			}
		}
		// No Button in this subtree, including any view that is neither a Button nor a ViewGroup.
		return null;
	}
}
