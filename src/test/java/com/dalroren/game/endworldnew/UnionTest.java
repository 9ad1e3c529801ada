/*
 * Exercises the union screens against the test server: my own union and the union list, joining,
 * search, creation, salary and contributions, the strike and its reward, and the captain's
 * handling of the notice, applications, roles, exit and dismissal. Each test enters the game,
 * keeps the logged-in account in me, and seeds unions through server.unions. It then reloads the
 * worth, so that CurrentUser matches the server's money and union. Screens are opened through
 * JNIEngine or button clicks and awaited with TestHost, and server replies are awaited through
 * request counts or by counting the HTTP success log lines.
 */
package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionInfo2;
import com.dalroren.game.domain.UnionMemberInfo;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.service.WorthService;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts.Player;
import standin.server.GameServer;
import standin.server.Unions;

public class UnionTest extends HostTest {
	/**
	 * The logged-in player's server account, set by enter() at the start of each test.
	 */
	private Player me;

	@Test
	public void myUnionShowsItsMembersByRoleAndWithoutOneTheListOpens() throws Exception {
		enter();
		UiUnion screen = showUnionUi();
		// With no union yet, My union is hidden and the union list is shown.
		assertEquals(View.GONE, screen.findViewById(R.id.ui_union_btn_myunion).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_union_view_unionlist).getVisibility());

		// Both accounts are created with a null name. The captain founds the union, and the vice
		// is admitted after me, so the member order below is not the order of admission.
		Player captain = server.accounts.create(null, "pw"), vice = server.accounts.create(null, "pw");
		String id = server.unions.found(captain, "Iron" + me.u_id);
		server.unions.admit(me, id, Unions.MEMBER);
		server.unions.admit(vice, id, Unions.VICE_CAPTAIN);
		Unions.Union union = server.unions.get(id);
		union.notice = "Meet at dawn";
		union.contribution = 1000000;
		// The screen is opened again so it loads the union just seeded.
		screen = showUnionUi();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_union_view_myunion).getVisibility());
		assertEquals("Iron" + me.u_id, text(screen, R.id.ui_union_txt_name));
		assertEquals("1", text(screen, R.id.ui_union_txt_index));
		assertEquals("Lv1", text(screen, R.id.ui_union_txt_level));
		// Three members: the captain, the vice and me.
		assertEquals("3/60", text(screen, R.id.ui_union_txt_members));
		assertEquals("1000000", text(screen, R.id.ui_union_txt_contribution));
		assertEquals("Meet at dawn", text(screen, R.id.ui_union_txt_notice));
		ListView members = (ListView) screen.findViewById(R.id.ui_union_my_union_list);
		String order = "";
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			order += ((UnionMemberInfo) members.getAdapter().getItem(i)).getuName() + " ";
		}
		assertEquals(captain.name + " " + vice.name + " " + me.name + " ", order);
		// Showing the screen also stored my role in CurrentUser.
		assertEquals(Unions.MEMBER, CurrentUser.getUnion_role());
	}

	@Test
	public void aUnionOfTheListOpensInDetailAndAJoinWaitsForApproval() throws Exception {
		enter();
		String id = server.unions.found(server.accounts.create(null, "pw"), "Wolf" + me.u_id);
		UiUnion screen = showUnionUi();
		UiUnionDetail detail = openRow(screen, "Wolf" + me.u_id);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ui_union_detail_add).getVisibility());
		// Exit closes the detail and returns to the union list.
		detail.findViewById(R.id.ui_union_detail_exit).performClick();
		TestHost.waitForTop(UiUnion.class);

		openRow(screen, "Wolf" + me.u_id).findViewById(R.id.ui_union_detail_add).performClick();
		TestHost.waitForTop(UiUnion.class);
		// The join is recorded as an application on the server, not as a membership.
		assertEquals(screen.getString(R.string.ui_union_toast_add_success), toast());
		assertTrue(server.unions.get(id).applications.containsKey(me.u_id));
		detail = openRow(screen, "Wolf" + me.u_id);
		// When reopened, the detail shows the waiting message and no longer offers Join.
		assertEquals(screen.getString(R.string.ui_union_toast_wait_pass), text(detail, R.id.ui_union_detail_message));
		assertEquals(View.GONE, detail.findViewById(R.id.ui_union_detail_add).getVisibility());
	}

	@Test
	public void searchByNameOpensTheUnionFoundAndTellsOfAnEmptyOrUnknownName() throws Exception {
		enter();
		server.unions.found(server.accounts.create(null, "pw"), "Fox" + me.u_id);
		showUnionUi().findViewById(R.id.ui_union_btn_search).performClick();
		final UiUnionSearch search = TestHost.waitForTop(UiUnionSearch.class);
		// The request count shows that an empty search is refused on the client with a toast.
		int searches = server.requests("url_search_union_by_name").size();
		search.findViewById(R.id.ui_union_search_btn).performClick();
		assertEquals(search.getString(R.string.ui_union_create_name_empty), toast());
		assertEquals(searches, server.requests("url_search_union_by_name").size());

		((TextView) search.findViewById(R.id.ui_union_search_name)).setText("Hen" + me.u_id);
		// The typed name carries this account's u_id and belongs to no union, so the no-union
		// message appears.
		search.findViewById(R.id.ui_union_search_btn).performClick();
		TestHost.waitFor("the no-union message", () -> search.getString(R.string.NO_UNION).equals(dialogMessage()));

		((TextView) search.findViewById(R.id.ui_union_search_name)).setText("Fox" + me.u_id);
		search.findViewById(R.id.ui_union_search_btn).performClick();
		assertEquals("Fox" + me.u_id, text(TestHost.waitForTop(UiUnionDetail.class), R.id.ui_union_detail_txt_name));
	}

	@Test
	public void createChecksTheMoneyAndTheNameAndTakesTheCostFromTheWorth() throws Exception {
		enter();
		int created = server.requests("url_create_union").size();
		final UiUnion list = showUnionUi();
		list.findViewById(R.id.ui_union_btn_create).performClick();
		UiUnionCreate create = TestHost.waitForTop(UiUnionCreate.class);
		TextView name = (TextView) create.findViewById(R.id.ui_union_create_edit_text);
		name.setText("U" + me.u_id);
		create.findViewById(R.id.ui_union_create_btn_create).performClick();
		// The new account lacks the money, so creation is refused before the name is checked.
		assertEquals(create.getString(R.string.SHORT_MONEY_OR_LEVEL), toast());

		// The money is raised on the server and reloaded, so the client's check sees it.
		me.bill_num = 60000;
		loadWorth();
		name.setText("");
		create.findViewById(R.id.ui_union_create_btn_create).performClick();
		assertEquals(create.getString(R.string.ui_union_create_name_empty), toast());
		// Three characters is too short; neither this refusal, the empty name nor the missing
		// money has sent a url_create_union request.
		name.setText("abc");
		create.findViewById(R.id.ui_union_create_btn_create).performClick();
		assertEquals(create.getString(R.string.ui_union_create_name_short), toast());
		assertEquals(0, server.requests("url_create_union").size() - created);

		name.setText("U" + me.u_id);
		create.findViewById(R.id.ui_union_create_btn_create).performClick();
		// Waits for a new UiUnion that has its name field, not the list screen that opened
		// creation.
		TestHost.waitFor("the new union's screen", () -> TestHost.top() instanceof UiUnion && TestHost.top() != list
				&& TestHost.top().findViewById(R.id.ui_union_txt_name) != null);
		assertEquals("U" + me.u_id, text(TestHost.top(), R.id.ui_union_txt_name));
		assertEquals(create.getString(R.string.ui_union_create_success), toast());
		// 60000 before and 10000 after means creation took 50000, both on the server and in worth
		// slot 1.
		assertEquals(10000, me.bill_num);
		assertEquals(10000, CurrentUser.getWorth()[1]);
		// The engine was handed the worth array as it now stands.
		assertTrue(TestHost.printed().contains("libJNIMain: nativeSetWorth(" + Arrays.toString(CurrentUser.getWorth()) + ")"));
		// The founder becomes captain.
		assertEquals(Unions.CAPTAIN, CurrentUser.getUnion_role());
	}

	@Test
	public void salaryIsDrawnAndAContributionIsPaidWithinTheMoney() throws Exception {
		enter();
		String id = server.unions.found(server.accounts.create(null, "pw"), "Oak" + me.u_id);
		server.unions.admit(me, id, Unions.MEMBER);
		me.bill_num = 25000;
		loadWorth();
		final UiUnion screen = showUnionUi();
		// The money button draws the salary: 25000 + 800 = 25800.
		screen.findViewById(R.id.ui_union_my_union_money).performClick();
		final String salary = screen.getString(R.string.dialog_union_toast_salary_success, 800);
		TestHost.waitFor("the salary", () -> salary.equals(toast()));
		assertEquals(25800, me.bill_num);
		assertEquals(25800, CurrentUser.getWorth()[1]);

		screen.findViewById(R.id.ui_union_my_union_contribute).performClick();
		UiUnionContribute contribute = TestHost.waitForTop(UiUnionContribute.class);
		TextView amount = (TextView) contribute.findViewById(R.id.ui_union_contri_edit_money);
		// The asserts expect 20000 to be taken for a contribution of 2 (25800 down to 5800). A
		// contribution of 3 would then need 30000, more than the 25800 held, and is refused with a
		// toast.
		amount.setText("3");
		contribute.findViewById(R.id.ui_union_contri_btn_ok).performClick();
		assertEquals(contribute.getString(R.string.ui_union_contri_toast_money_fail), toast());
		amount.setText("2");
		contribute.findViewById(R.id.ui_union_contri_btn_ok).performClick();
		TestHost.waitForTop(UiUnion.class);
		// The screen's contribution and the member's record on the server both show the 2 that was
		// paid.
		assertEquals("2", text(screen, R.id.ui_union_txt_contribution));
		assertEquals(5800, me.bill_num);
		assertEquals(5800, CurrentUser.getWorth()[1]);
		assertEquals(2, server.unions.get(id).members.get(me.u_id).contribution);
	}

	@Test
	public void aStrikeIsReportedAndItsRewardDrawnOnTheStrikeScreen() throws Exception {
		enter();
		String id = server.unions.found(me, "Elm" + me.u_id);
		loadWorth();
		UiUnion screen = showUnionUi();
		final UiUnionActivity strike = openStrike(screen);
		// The level text keeps its leading space, and the achievement is 0 before any strike.
		assertEquals(" Level 1", text(strike, R.id.ui_union_defense_level));
		assertEquals(strike.getString(R.string.ui_union_myactivity_txt_achieve, 0), text(strike, R.id.ui_union_defense_achieve));
		assertTrue(strike.findViewById(R.id.ui_union_myactivity_btn_strikes).isEnabled());

		strike.findViewById(R.id.ui_union_myactivity_btn_strikes).performClick();
		// Strikes hands control to the game screen and calls the engine's nativeUnionStrike.
		TestHost.waitForTop(MyActivity.class);
		assertTrue(TestHost.printed().contains("libJNIMain: nativeUnionStrike()"));
		// the engine reports from its GL thread
		Thread gl = new Thread(() -> JNIEngine.OnStrikeResult(150, new BigInteger[] { BigInteger.valueOf(7) },
				new int[] { 2 }, new int[] { 30 }, new BigInteger[0], new int[0], new BigInteger[0], new int[0]));
		// Starting and joining the thread runs the result off the main thread, as the engine does,
		// and continues only once OnStrikeResult has returned.
		gl.start();
		gl.join();
		// The result brings back the same strike screen instance that sent the player to fight.
		assertEquals(strike, TestHost.waitForTop(UiUnionActivity.class));
		assertEquals(strike.getString(R.string.ui_union_myactivity_fight_success, 150), toast());
		// The first url_add_cr_record request carries this union's id and the weapon id 7 passed
		// in the result.
		GameServer.Request report = server.requests("url_add_cr_record").get(0);
		assertEquals(id, report.get("union_id"));
		assertEquals("7", report.get("weapon_item_id"));

		strike.onBackPressed();
		TestHost.waitForTop(UiUnion.class);
		// an hour after the strike closed, in its draw hours: the reward is still drawn
		long timeDis = CurrentUser.getUserTimeDis(), closed = LocalDate.now().atStartOfDay(ZoneId.systemDefault())
				.toInstant().toEpochMilli() + server.settings.getJSONObject("unions").getInt("strike_close_hour") * 3600000L;
		// closed is today's local midnight plus strike_close_hour hours. The offset is set to the
		// time from one hour after closed until now, and the saved offset is restored once
		// openStrike has awaited both replies.
		CurrentUser.setUserTimeDis(System.currentTimeMillis() - closed - 3600000L);
		final UiUnionActivity again = openStrike(screen);
		CurrentUser.setUserTimeDis(timeDis);
		// With the strike closed, Strikes is disabled, the reward button is enabled, and the
		// achievement shows the 150 that was reported.
		assertFalse(again.findViewById(R.id.ui_union_myactivity_btn_strikes).isEnabled());
		assertEquals(strike.getString(R.string.ui_union_myactivity_txt_achieve, 150), text(again, R.id.ui_union_defense_achieve));
		assertTrue(again.findViewById(R.id.ui_union_myactivity_btn_reward).isEnabled());
		again.findViewById(R.id.ui_union_myactivity_btn_reward).performClick();
		// After the draw, worth slot 0 and the server's empiric_num are expected to read 120, and
		// the union screen's contribution 5.
		final String reward = again.getString(R.string.ui_union_myactivity_reward_success, 1, 10, 5, 120);
		TestHost.waitFor("the reward", () -> reward.equals(toast()));
		assertEquals(120, CurrentUser.getWorth()[0]);
		assertEquals(120, me.empiric_num);
		again.onBackPressed();
		TestHost.waitForTop(UiUnion.class);
		assertEquals("5", text(screen, R.id.ui_union_txt_contribution));
	}

	@Test
	public void theCaptainEditsTheNoticeDecidesApplicationsAndHandsOnTheLead() throws Exception {
		enter();
		String id = server.unions.found(me, "Pine" + me.u_id);
		// Two applicants and a vice captain are added, with me as founder and captain.
		Player allowed = server.accounts.create(null, "pw"), refused = server.accounts.create(null, "pw"),
				vice = server.accounts.create(null, "pw");
		server.unions.apply(allowed, id);
		server.unions.apply(refused, id);
		server.unions.admit(vice, id, Unions.VICE_CAPTAIN);
		loadWorth();
		final UiUnion screen = showUnionUi();
		final Dialog manager = openManager(screen);
		((TextView) manager.findViewById(R.id.dialog_union_edit_notice)).setText("Hold the bridge");
		manager.findViewById(R.id.dialog_union_main_btn_edit).performClick();
		// The edited notice shows on the screen and reaches the server.
		TestHost.waitFor("the notice", () -> "Hold the bridge".equals(text(screen, R.id.ui_union_txt_notice)));
		assertEquals("Hold the bridge", server.unions.get(id).notice);

		manager.findViewById(R.id.dialog_union_btn_apply).performClick();
		final ListView applications = (ListView) manager.findViewById(R.id.dialog_union_list_apply);
		TestHost.waitFor("the applications", () -> applications.getAdapter().getCount() == 2);
		// Row 0 is the first applicant, who is allowed; the remaining applicant then moves to row
		// 0 and is refused.
		View row = applications.getAdapter().getView(0, null, applications);
		assertEquals(allowed.name, ((TextView) row.findViewById(R.id.dialog_union_apply_name)).getText().toString());
		row.findViewById(R.id.dialog_union_apply_allow).performClick();
		TestHost.waitFor("the applicant let in", () -> applications.getAdapter().getCount() == 1);
		applications.getAdapter().getView(0, null, applications).findViewById(R.id.dialog_union_apply_disfuse).performClick();
		TestHost.waitFor("the applicant refused", () -> applications.getAdapter().getCount() == 0);
		// The allowed applicant has joined the union, and no application is left.
		assertEquals(id, allowed.union_id);
		assertTrue(server.unions.get(id).applications.isEmpty());
		ListView members = (ListView) screen.findViewById(R.id.ui_union_my_union_list);
		// The members are me, the vice and the allowed applicant.
		assertEquals(3, members.getAdapter().getCount());

		manager.findViewById(R.id.dialog_union_btn_change).performClick();
		final ListView vices = (ListView) manager.findViewById(R.id.dialog_union_list_change);
		// Hands the lead to the first row of the change list; the manager dialog closes once this
		// is done.
		vices.getAdapter().getView(0, null, vices).findViewById(R.id.dialog_union_manager_change_button).performClick();
		TestHost.waitFor("the lead handed on", () -> !manager.isShowing());
		assertEquals(Unions.CAPTAIN, server.unions.get(id).members.get(vice.u_id).um_role);
		// The new captain heads the member list.
		assertEquals(vice.name, ((UnionMemberInfo) members.getAdapter().getItem(0)).getuName());
		Dialog again = openManager(screen);
		// Reopened by a plain member, the manager hides the captain's settings and offers exit.
		assertEquals(View.GONE, again.findViewById(R.id.dialog_union_btn_settings).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.dialog_union_linear_exit).getVisibility());
	}

	@Test
	public void aMemberExitsAndTheCaptainDismissesTheUnion() throws Exception {
		enter();
		String id = server.unions.found(server.accounts.create(null, "pw"), "Ash" + me.u_id);
		server.unions.admit(me, id, Unions.MEMBER);
		loadWorth();
		final UiUnion screen = showUnionUi();
		// The exit button of the manager dialog leaves the union, and the screen falls back to the
		// union list.
		openManager(screen).findViewById(R.id.dialog_union_main_btn_exit).performClick();
		TestHost.waitFor("the union list", () -> screen.findViewById(R.id.ui_union_view_unionlist).getVisibility() == View.VISIBLE);
		// The server clears union_id to an empty string while the client holds null, and the
		// founder stays as the only member left.
		assertEquals("", me.union_id);
		assertNull(CurrentUser.getUnion_id());
		assertEquals(1, server.unions.get(id).members.size());

		id = server.unions.found(me, "Yew" + me.u_id);
		final UiUnion mine = showUnionUi();
		Dialog manager = openManager(mine);
		// Dismissing takes two clicks: first the dismiss tab, then its confirming button.
		manager.findViewById(R.id.dialog_union_btn_dismiss).performClick();
		manager.findViewById(R.id.dialog_union_main_btn_dismiss).performClick();
		TestHost.waitFor("the union list", () -> mine.findViewById(R.id.ui_union_view_unionlist).getVisibility() == View.VISIBLE);
		// The union no longer exists on the server.
		assertNull(server.unions.get(id));
		assertEquals("", me.union_id);
	}

	/** A member's dialog opens through the player search (url_search_user), which Social answers. */
	@Test
	public void theCaptainMakesAMemberViceCaptainThenMemberAndPutsThemOut() throws Exception {
		enter();
		String id = server.unions.found(me, "Birch" + me.u_id);
		Player member = server.accounts.create(null, "pw");
		server.unions.admit(member, id, Unions.MEMBER);
		loadWorth();
		UiUnion screen = showUnionUi();
		final ListView members = (ListView) screen.findViewById(R.id.ui_union_my_union_list);
		// Each role change reopens the member's dialog and waits until the member's row shows the
		// new role.
		memberDialog(members, member).findViewById(R.id.dialog_friend_btn_voice_boss).performClick();
		TestHost.waitFor("a vice captain", () -> role(members, member) == Unions.VICE_CAPTAIN);
		assertEquals(Unions.VICE_CAPTAIN, server.unions.get(id).members.get(member.u_id).um_role);

		memberDialog(members, member).findViewById(R.id.dialog_friend_btn_member).performClick();
		TestHost.waitFor("a member again", () -> role(members, member) == Unions.MEMBER);
		assertEquals(Unions.MEMBER, server.unions.get(id).members.get(member.u_id).um_role);

		memberDialog(members, member).findViewById(R.id.dialog_friend_btn_takeout).performClick();
		// A role of 0 means the member's row is gone from the list.
		TestHost.waitFor("the member put out", () -> role(members, member) == 0);
		assertEquals("", member.union_id);
	}

	/** Clicks the player's row of the member list; returns the player's dialog once it shows. */
	private static Dialog memberDialog(ListView members, Player player) throws Exception {
		// Clicks every row with the player's name, passing a freshly built row view and using the
		// position as the id.
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			if (player.name.equals(((UnionMemberInfo) members.getAdapter().getItem(i)).getuName())) {
				members.performItemClick(members.getAdapter().getView(i, null, members), i, i);
			}
		}
		// Waits for a showing dialog that has the take-out button.
		TestHost.waitFor("the player's dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_friend_btn_takeout) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The player's role in the member list, 0 if not there. */
	private static int role(ListView members, Player player) {
		// Returns the role from the first row with the player's name.
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			UnionMemberInfo m = (UnionMemberInfo) members.getAdapter().getItem(i);
			if (player.name.equals(m.getuName())) {
				return m.getUm_role();
			}
		}
		return 0;
	}

	/** The union screen's Manage button; returns the dialog it shows. */
	private static Dialog openManager(UiUnion screen) {
		// The dialog is read right after the click, with no wait.
		screen.findViewById(R.id.ui_union_btn_manager).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** The union screen's Strike button; returns the strike screen once both its replies came. */
	private static UiUnionActivity openStrike(UiUnion screen) throws Exception {
		// Snapshots the success log count so the wait below needs two more replies, one for the
		// info and one for the reward.
		final int before = replies();
		screen.findViewById(R.id.ui_union_my_union_strike).performClick();
		UiUnionActivity strike = TestHost.waitForTop(UiUnionActivity.class);
		TestHost.waitFor("the strike info and reward", () -> replies() == before + 2);
		return strike;
	}

	/** How many replies HttpClient has handed to their callbacks so far. */
	private static int replies() {
		int n = 0;
		// Each line on the end.world tag whose message is exactly "http success return." counts as
		// one reply.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("end.world")) {
			n += "http success return.".equals(item.msg) ? 1 : 0;
		}
		return n;
	}

	/** Clicks the row of the union list that names the union, once the list has it. */
	private static UiUnionDetail openRow(UiUnion screen, final String name) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.ui_union_list_view_list);
		// A one-element array lets the lambda record the row; it stays -1 until found, and the
		// last matching row wins.
		final int[] row = { -1 };
		TestHost.waitFor("the union in the list", () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (name.equals(((UnionInfo2) list.getAdapter().getItem(i)).getUnion_name())) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		// Clicks with the row's freshly built view, using its position as the id.
		list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
		return TestHost.waitForTop(UiUnionDetail.class);
	}

	private static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog, when it is hidden, or when it lacks a main message
		// view.
		TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_main_message);
		return message == null ? null : message.getText().toString();
	}

	/** Enters the game as a new guest, with its worth loaded as the game's start loads it. */
	private void enter() throws Exception {
		TestHost.enterGame();
		// The logged-in account is looked up on the server by the client's u_id.
		me = server.accounts.byId(CurrentUser.getU_id().longValue());
		loadWorth();
	}

	private static void loadWorth() {
		// Passes a null callback. The tests read CurrentUser's worth and union after this call, so
		// it is used to bring the client in line with changes made on the server.
		new WorthService().get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), null);
	}

	/** The engine's Union button; returns the union screen once it has its content. */
	private static UiUnion showUnionUi() throws Exception {
		// The previous top activity is kept, so the wait requires a new UiUnion whose list view is
		// already in place.
		final Object before = TestHost.top();
		JNIEngine.ShowUnionUi();
		TestHost.waitFor("the union screen", () -> TestHost.top() != before && TestHost.top() instanceof UiUnion
				&& TestHost.top().findViewById(R.id.ui_union_list_view_list) != null);
		return (UiUnion) TestHost.top();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Returns null if no toast was shown.
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView()).getText().toString();
	}
}
