package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.PvpDefend;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.service.WorthService;

import java.util.concurrent.Callable;

import org.junit.Test;

import standin.server.Accounts;
import standin.server.GameServer;

public class PvpTest extends HostTest {
	@Test
	public void theEngineOpensPvpOnlyForEnoughLevelAndBill() throws Exception {
		MyActivity game = TestHost.enterGame();
		worth(9, 5000);
		JNIEngine.ShowBattleUi();
		TestHost.settle();
		// Level 9 is turned down even with 5000 bill, showing dialog 107.
		assertShowing(game, 107);
		worth(10, 199);
		JNIEngine.ShowBattleUi();
		TestHost.settle();
		// Level 10 with 199 bill is turned down with dialog 36; with 200 the PvP screen opens.
		assertShowing(game, 36);
		worth(10, 200);
		JNIEngine.ShowBattleUi();
		TestHost.waitForTop(PvpActivity.class);
	}

	@Test
	public void aFoundOpponentIsFoughtAndTheResultReported() throws Exception {
		TestHost.enterGame();
		server.accounts.create("Rival" + System.nanoTime(), "secret");
		final PvpActivity pvp = TestHost.launch(PvpActivity.class);
		final TextView description = (TextView) pvp.findViewById(R.id.ui_pvp_txt_des);
		pvp.findViewById(R.id.ui_pvp_btn_find).performClick();
		TestHost.waitFor("an opponent", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return description.getText().length() > 0;
			}
		});
		// The description begins with the opponent's name, followed by " Lv ".
		Accounts.Player rival = server.accounts.byName(description.getText().toString().split(" Lv ")[0]);
		assertTrue(description.getText().toString().contains("Coins if you win: 150"));
		assertTrue(description.getText().toString().contains("Strength: " + server.heroes.hero(rival).getInt("strength") + " "));
		Accounts.Player self = me();
		int rivalBill = rival.bill_num, ownBill = self.bill_num;
		int printed = TestHost.printed().length();

		pvp.findViewById(R.id.ui_pvp_btn_fight).performClick();
		TestHost.waitForTop(MyActivity.class);
		assertTrue(TestHost.printed().substring(printed).contains("libJNIMain: nativePvpChallege()"));
		// The engine's report of a win: 150 moves from the rival's bill to the player's.
		JNIEngine.OnPvpBattleResult(true);
		TestHost.waitForTop(PvpActivity.class);
		assertEquals(ownBill + 150, self.bill_num);
		assertEquals(rivalBill - 150, rival.bill_num);
		// After the fight the same PvpActivity instance is back on top.
		assertEquals(pvp, TestHost.top());

		// a later search that finds no one leaves no opponent to fight
		GameServer.Route find = server.route("url_find_pvp_match", r -> null);
		try {
			pvp.findViewById(R.id.ui_pvp_btn_find).performClick();
			// Dialog 8388606 is what the search failure is expected to show.
			TestHost.waitFor("the retry dialog", () -> shadowOf(pvp).getDialogById(8388606) != null);
		} finally {
			server.route("url_find_pvp_match", find);
		}
		// After a search that finds no opponent, the fight button stays disabled.
		assertFalse(pvp.findViewById(R.id.ui_pvp_btn_fight).isEnabled());
	}

	@Test
	public void aDefendRowIsAvengedAndLogged() throws Exception {
		TestHost.enterGame();
		Accounts.Player rival = server.accounts.create("Raider" + System.nanoTime(), "secret");
		// The rival attacks the player and wins, which leaves a defend entry in the log.
		server.pvpShop.fight(rival, me(), true);
		final PvpActivity pvp = TestHost.launch(PvpActivity.class);
		final ListView log = (ListView) pvp.findViewById(R.id.ui_pvp_view_log);
		pvp.findViewById(R.id.ui_pvp_btn_defend).performClick();
		waitForRows(log);
		// getView with no recycled view builds a fresh row from the adapter's current data.
		View row = log.getAdapter().getView(0, null, log);
		assertTrue(text(row).startsWith(rival.name + " (Lv 1) attacked you and took 150"));
		row.findViewById(R.id.ui_pvp_item_btn_average).performClick();
		TestHost.waitForTop(MyActivity.class);
		// A lost revenge still marks the entry as avenged, and its avenge button is then gone.
		JNIEngine.OnPvpBattleResult(false);
		TestHost.waitForTop(PvpActivity.class);
		assertEquals(1, ((PvpDefend) log.getAdapter().getItem(0)).getBeen_avenged());
		assertEquals(View.GONE, log.getAdapter().getView(0, null, log)
				.findViewById(R.id.ui_pvp_item_btn_average).getVisibility());

		pvp.findViewById(R.id.ui_pvp_btn_attack).performClick();
		waitForRows(log);
		// The attack log lists the lost revenge, in which the player lost 100.
		assertTrue(text(log.getAdapter().getView(0, null, log)).startsWith(
				"You attacked " + rival.name + " (Lv 1) and lost 100"));
	}

	/** The player's level and bill on the server, loaded as the game loads its worth. */
	private void worth(int level, int bill) {
		// The server is changed first; get_user_worth then loads the new values into the client,
		// as a login does.
		me().level = level;
		me().bill_num = bill;
		new WorthService().get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), null);
	}

	private Accounts.Player me() {
		return server.accounts.byId(CurrentUser.getU_id().longValue());
	}

	private static void assertShowing(MyActivity game, int id) {
		// Found through Robolectric's activity shadow by the dialog's id.
		Dialog dialog = shadowOf(game).getDialogById(id);
		assertTrue("dialog " + id, dialog != null && dialog.isShowing());
	}

	private static void waitForRows(final ListView log) throws Exception {
		TestHost.waitFor("log rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The rows come from the server, so the log is empty until a reply arrives.
				return log.getAdapter().getCount() > 0;
			}
		});
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.ui_pvp_item_name)).getText().toString();
	}
}
