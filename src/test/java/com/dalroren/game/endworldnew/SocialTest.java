/*
 * Exercises the social screens against the test server: friend lists and search, the friend
 * dialog's invite, accept, help and delete actions, a friend's detail with supply speed-up, steal
 * and draw, the chat channels, mail, the leaderboard and the notice bar. Each test enters the game
 * and seeds players and their relations directly through server.social, server.accounts and
 * server.supply. It then opens a screen with a JNIEngine call and polls with TestHost.waitFor
 * until the UI matches the server. Effects on the engine are checked by counting printed
 * libJNIMain lines, and effects on the server by comparing per-route request counts before and
 * after an action.
 */
package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.MailInfo;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.endworld.view.ChatView;
import com.dalroren.game.endworld.view.FriendDialog;
import com.dalroren.game.endworld.view.MarqueeView;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.service.WorthService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts.Player;
import standin.server.GameServer;

public class SocialTest extends HostTest {

	@After
	public void tearDown() {
		// CurrentUser is used through static calls, so the union id that the chat test loads would
		// otherwise still be set when the next test starts.
		CurrentUser.setUnion_id(null);
	}

	@Test
	public void friendsScreenListsSearchesRequestsAndPlayersAround() throws Exception {
		TestHost.enterGame();
		// Each role gets its own freshly named account: the friend is invited and accepted, the
		// asker only invites, and the nearby player is only given a location.
		Player me = me(), friend = player("Ann"), asking = player("Bob"), near = player("Cy");
		server.social.invite(friend, me);
		server.social.accept(me, friend);
		server.social.invite(asking, me);
		server.social.place(near, 0.001, 0.001);

		JNIEngine.ShowFriendUi();
		final UiFriend ui = TestHost.waitForTop(UiFriend.class);
		final AdapterView<?> grid = (AdapterView<?>) ui.findViewById(R.id.ui_friend_grid_list);
		// Exact equality proves the friends grid holds only the accepted friend, and neither the
		// pending asker nor the nearby player.
		TestHost.waitFor("the friends", () -> names(grid).equals(Arrays.asList(friend.name)));

		ui.findViewById(R.id.ui_friend_btn_search).performClick();
		EditText name = (EditText) ui.findViewById(R.id.ui_friend_search_name);
		View search = ui.findViewById(R.id.ui_friend_search_btn);
		// The request count taken here shows that an empty search is refused on the client with a
		// toast and never reaches url_search_user.
		int searches = server.requests("url_search_user").size();
		search.performClick();
		assertEquals(ui.getString(R.string.ui_friend_search_empty), toast());
		assertEquals(searches, server.requests("url_search_user").size());
		// The name carries this account's u_id after a prefix no seeded player uses, so the server
		// finds no such user and the no-user message appears.
		name.setText("Nobody" + me.u_id);
		search.performClick();
		TestHost.waitFor("the unknown name's dialog", () -> ui.getString(R.string.NO_USER_NAME).equals(dialogText()));
		name.setText(near.name);
		search.performClick();
		TestHost.waitFor("the player's dialog", () -> dialogText() != null && dialogText().contains(near.name));
		assertTrue(ShadowDialog.getLatestDialog() instanceof FriendDialog);

		// The requests tab lists only the player who invited me and has not been accepted.
		ui.findViewById(R.id.ui_friend_btn_request).performClick();
		TestHost.waitFor("the requests", () -> names(grid).equals(Arrays.asList(asking.name)));
		ui.findViewById(R.id.ui_friend_btn_around).performClick();
		// Only membership is checked, since the players-around list may hold more than the one
		// player placed here.
		TestHost.waitFor("the players around", () -> names(grid).contains(near.name));
	}

	@Test
	public void friendDialogInvitesAcceptsHelpsAndDeletes() throws Exception {
		TestHost.enterGame();
		Player me = me(), friend = player("Dan"), asking = player("Eve"), stranger = player("Fay");
		server.social.invite(friend, me);
		server.social.accept(me, friend);
		server.social.invite(asking, me);
		JNIEngine.ShowFriendUi();
		final UiFriend ui = TestHost.waitForTop(UiFriend.class);
		final AdapterView<?> grid = (AdapterView<?>) ui.findViewById(R.id.ui_friend_grid_list);
		TestHost.waitFor("the friends", () -> names(grid).contains(friend.name));

		// add: the stranger, found by name, is invited and waits in the list
		search(ui, stranger);
		engineCall(R.id.dialog_friend_add_friend, "nativeInviteFriendSuccess()");
		ui.findViewById(R.id.ui_friend_btn_list).performClick();
		// The asserts expect b_friend to be 1 for a player just invited, and 3 for one whose
		// request was accepted, as read back from the grid's UserInfo rows.
		assertEquals(1, user(grid, stranger).getB_friend());
		// accept: the request becomes a friend
		ui.findViewById(R.id.ui_friend_btn_request).performClick();
		TestHost.waitFor("the requests", () -> names(grid).contains(asking.name));
		open(grid, asking);
		click(R.id.dialog_friend_add_friend);
		ui.findViewById(R.id.ui_friend_btn_list).performClick();
		TestHost.waitFor("the new friend", () -> names(grid).contains(asking.name));
		assertEquals(3, user(grid, asking).getB_friend());
		// ask a friend for help, then cancel it
		open(grid, friend);
		engineCall(R.id.dialog_friend_ask_help, "nativeAskForAssistSuccess()");
		// Per the asserts, help status is 1 after asking, back to 0 after cancelling, and 3 after
		// agreeing to a friend's own call.
		assertEquals(1, user(grid, friend).getHelp_status());
		open(grid, friend);
		click(R.id.dialog_friend_cancel_help);
		TestHost.waitFor("the help cancelled", () -> user(grid, friend).getHelp_status() == 0);
		// agree to one friend's call for help, refuse another's
		server.social.askHelp(friend, me);
		server.social.askHelp(asking, me);
		search(ui, friend);
		engineCall(R.id.dialog_friend_agree_help, "nativeSupportFriendSuccess()");
		assertEquals(3, user(grid, friend).getHelp_status());
		int refused = server.requests("url_refuse_support_friend").size();
		search(ui, asking);
		click(R.id.dialog_friend_refuse_help);
		// The refusal request is awaited before settling, so the fresh dialog is built after the
		// server handled it; the assert then expects the Ask help button visible again for the
		// asker.
		next("url_refuse_support_friend", refused);
		TestHost.settle();
		search(ui, asking);
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_friend_ask_help).getVisibility());
		// delete: the invited stranger leaves the list
		ui.findViewById(R.id.ui_friend_btn_list).performClick();
		// The invited stranger is still listed, so Delete is reached from the stranger's row.
		open(grid, stranger);
		engineCall(R.id.dialog_friend_delete_friend, "nativeDeleteFriendSuccess()");
		assertFalse(names(grid).contains(stranger.name));
	}

	@Test
	public void friendDetailShowsWorthAndSupplyToSpeedUpStealAndDraw() throws Exception {
		TestHost.enterGame();
		Player me = me(), friend = player("Gus");
		server.social.invite(friend, me);
		server.social.accept(me, friend);
		// bill_num is changed on the server account after it exists; the detail dialog is expected
		// to show it as the text 4321.
		friend.bill_num = 4321;
		JNIEngine.ShowFriendUi();
		UiFriend ui = TestHost.waitForTop(UiFriend.class);
		final AdapterView<?> grid = (AdapterView<?>) ui.findViewById(R.id.ui_friend_grid_list);
		TestHost.waitFor("the friends", () -> names(grid).contains(friend.name));

		Dialog info = detail(grid, friend);
		assertEquals("4321", ((TextView) info.findViewById(R.id.dialog_friend_info_money)).getText().toString());
		// Steal is disabled while the friend's supply is not yet due.
		assertFalse(info.findViewById(R.id.dialog_friend_info_steel).isEnabled());
		engineCall(R.id.dialog_friend_info_speed, "nativeSpeedupSupplySuccess()");
		assertEquals(ui.getString(R.string.dialog_friend_info_speed_success, 600), toast());

		server.supply.of(friend).next_draw_time = 0; // the friend's supply came due
		// The info dialog is opened anew, so it is built from the changed draw time.
		info = detail(grid, friend);
		assertTrue(info.findViewById(R.id.dialog_friend_info_steel).isEnabled());
		engineCall(R.id.dialog_friend_info_steel, "nativeStealSupplySuccess()");
		assertEquals(ui.getString(R.string.dialog_friend_info_steel_success, 30), toast());

		// one's own detail, from one's own row of the leaderboard, draws one's own supply
		me.bill_num = 2000000000;
		server.supply.of(me).next_draw_time = 0;
		JNIEngine.ShowLeaderBoardUi();
		final UiLeaderBoard board = TestHost.waitForTop(UiLeaderBoard.class);
		final ListView list = (ListView) board.findViewById(R.id.ui_leaderboadrd_list_view_list);
		TestHost.waitFor("the leaderboard", () -> names(list).contains(me.name));
		// Only the row position is passed, with no row view, so the list's click handling must
		// work from the position alone.
		list.performItemClick(null, names(list).indexOf(me.name), 0);
		TestHost.waitFor("the own dialog", () -> board.getString(R.string.dialog_friend_message5).equals(dialogText()));
		click(R.id.dialog_friend_detail);
		TestHost.waitFor("the own info dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_friend_info_supply) != null);
		click(R.id.dialog_friend_info_supply);
		TestHost.waitFor("the supply drawn", () -> board.getString(R.string.dialog_friend_info_supply_success, 300).equals(toast()));
	}

	@Test
	public void chatSendsAndReceivesOnThePublicPrivateAndUnionChannelsAndShowsNotices() throws Exception {
		final MyActivity game = TestHost.enterGame();
		final Player me = me(), friend = player("Hal"), mate = player("Ivy");
		server.social.invite(friend, me);
		server.social.accept(me, friend);
		// Both players share a union id made from my own u_id, which no other test's union uses.
		me.union_id = mate.union_id = String.valueOf(me.u_id);
		// the game learns its union with its worth, as at its start
		new WorthService().get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), null);
		for (int i = 0; i < 100; i++) { // the first poll gets more than the 100 it keeps
			server.social.sendPublic(friend, "chat " + i);
			server.social.sendUnion(mate, "chat " + i);
		}
		// That makes 101 public and 101 union messages, one more than the 100 kept, so the newest
		// message must survive the trimming.
		server.social.sendPublic(friend, "hello all");
		server.social.sendPrivate(friend, me, "hello you");
		server.social.sendUnion(mate, "hello union");
		// The notice text carries my u_id, so the notice tab's check cannot be satisfied by a
		// notice from another test.
		server.social.notice("Server news " + me.u_id, 1);

		JNIEngine.ShowChatUi();
		final UiChatRoom ui = TestHost.waitForTop(UiChatRoom.class);
		final ListView chat = (ListView) ui.findViewById(R.id.ui_chat_listview_chatting_list);
		TestHost.waitFor("the public chat", () -> texts(chat).contains("hello all"));
		// The game screen's ChatView is found by type; a line containing ':hello ' shows that one
		// of the hello messages reached the game's chat panel.
		TestHost.waitFor("the others' chat on the game's chat panel",
				() -> text(find(game.getWindow().getDecorView(), ChatView.class)).contains(":hello "));
		// send returns the first url_send_public_msg request made after the click, and its message
		// parameter is the typed text.
		assertEquals("hi all", send(ui, "hi all", "url_send_public_msg").get("message"));

		ui.findViewById(R.id.ui_chat_btn_private).performClick();
		final ListView friends = (ListView) ui.findViewById(R.id.ui_chat_listview_friend_list);
		TestHost.waitFor("the friends to chat with", () -> names(friends).equals(Arrays.asList(friend.name)));
		// Picking the only friend in the list opens the private conversation with that friend.
		friends.performItemClick(null, 0, 0);
		TestHost.waitFor("the private chat", () -> texts(chat).contains("hello you"));
		// The private send addresses the friend by u_id in its r_uid parameter.
		assertEquals(String.valueOf(friend.u_id), send(ui, "hi friend", "url_send_private_message").get("r_uid"));

		ui.findViewById(R.id.ui_chat_btn_union).performClick();
		TestHost.waitFor("the union chat", () -> texts(chat).contains("hello union"));
		assertEquals("hi union", send(ui, "hi union", "url_send_union_msg").get("message"));
		// My own union message is checked right after its request arrives, with no wait for a
		// poll.
		assertTrue(texts(chat).contains("hi union"));

		ui.findViewById(R.id.ui_chat_btn_notice).performClick();
		TestHost.waitFor("the notice", () -> texts(chat).contains("Server news " + me.u_id));
	}

	@Test
	public void mailComesInIsReadAndDeletedAndTellsTheEngineOnlyWhileItsScreenIsShut() throws Exception {
		TestHost.enterGame();
		Player me = me();
		// Snapshotting the count of nativeNewMessage prints before any mail arrives makes it
		// possible to measure how often the engine is told.
		final int told = times("nativeNewMessage()");
		JSONObject first = server.social.mail(me, "Welcome", "Welcome aboard");
		TestHost.waitFor("the engine told of new mail", () -> times("nativeNewMessage()") == told + 1);

		JNIEngine.ShowMailUi();
		UiMail ui = TestHost.waitForTop(UiMail.class);
		final ListView list = (ListView) ui.findViewById(R.id.ui_mail_listview_mail_list);
		assertEquals(1, list.getAdapter().getCount());
		int reads = server.requests("url_read_system_mail").size();
		list.performItemClick(null, 0, 0);
		assertEquals("Welcome aboard", ((TextView) ui.findViewById(R.id.ui_mail_scroll_view_mail_detail_content1)).getText().toString());
		// Opening the mail sends url_read_system_mail carrying the mail's id, taken from the first
		// such request after the snapshot.
		assertEquals(String.valueOf(first.getInt("id")), next("url_read_system_mail", reads).get("id"));
		ui.onBackPressed();
		// Leaving the detail goes back to the list, whose item is now marked as read.
		assertTrue(((MailInfo) list.getAdapter().getItem(0)).isRead());

		JSONObject second = server.social.mail(me, "News", "More news");
		TestHost.waitFor("the new mail in the open list", () -> list.getAdapter().getCount() == 2);
		// The count is still told + 1: the second mail landed in the open list without another
		// nativeNewMessage call.
		assertEquals(told + 1, times("nativeNewMessage()"));

		// Each row's view is built anew from the adapter and its selection box is checked, so both
		// mails are marked for deletion.
		for (int i = 0; i < 2; i++) {
			((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.ui_mail_list_view_item_select)).setChecked(true);
		}
		int deletes = server.requests("url_delete_mail").size();
		ui.findViewById(R.id.ui_mail_btn_delete_mail).performClick();
		// Delete asks for confirmation, and dialog_main_button1 of the dialog in front confirms
		// it.
		click(R.id.dialog_main_button1);
		TestHost.waitFor("the mail deleted", () -> list.getAdapter().getCount() == 0);
		// The ids are compared as sets, so the order of ids in the delete request does not matter;
		// all returns every id value of that single request.
		assertEquals(new HashSet<String>(Arrays.asList(first.getString("id"), second.getString("id"))),
				new HashSet<String>(next("url_delete_mail", deletes).all("id")));
	}

	@Test
	public void leaderboardRanksPlayersByMoneyAndLevelAndARowOpensTheirDialog() throws Exception {
		TestHost.enterGame();
		Player rich = player("Jay"), high = player("Kim");
		// These values are far above those of the other players seeded here, so the two must top
		// the money ranking and the level ranking.
		rich.bill_num = 1900000000;
		high.level = 1000000;
		JNIEngine.ShowLeaderBoardUi();
		UiLeaderBoard ui = TestHost.waitForTop(UiLeaderBoard.class);
		final ListView list = (ListView) ui.findViewById(R.id.ui_leaderboadrd_list_view_list);
		TestHost.waitFor("the money ranking", () -> names(list).indexOf(rich.name) == 0);
		assertRanked(list, rich.name, rich.bill_num);

		ui.findViewById(R.id.ui_leaderboard_btn_level).performClick();
		// Every row is clicked right after switching tabs, while the money rows may still be
		// showing, to check that such clicks do not break the switch.
		for (int i = 0; i < list.getCount(); i++) {
			list.performItemClick(null, i, 0); // a row shown before the level ranking came
		}
		TestHost.waitFor("the level ranking", () -> names(list).indexOf(high.name) == 0);
		// assertRanked reads GetMoney on the level tab as well, so the rows' money field carries
		// the level in that ranking.
		assertRanked(list, high.name, high.level);

		list.performItemClick(null, names(list).indexOf(high.name), 0);
		TestHost.waitFor("the player's dialog", () -> dialogText() != null && dialogText().contains(high.name));
		assertTrue(ShadowDialog.getLatestDialog() instanceof FriendDialog);
	}

	@Test
	public void noticesRunOnTheGameScreenWhichTheEngineShowsAndHidesWithItsChatPanel() throws Exception {
		MyActivity game = TestHost.enterGame();
		final MarqueeView marquee = find(game.getWindow().getDecorView(), MarqueeView.class);
		ChatView chat = find(game.getWindow().getDecorView(), ChatView.class);
		// The marquee stays hidden until a notice arrives.
		assertEquals(View.GONE, marquee.getVisibility());
		server.social.notice("Maintenance at noon", 1);
		TestHost.waitFor("the notice running", () -> marquee.getVisibility() == View.VISIBLE);
		// its container takes the bar off and puts it back
		ViewGroup bar = (ViewGroup) marquee.getParent();
		bar.removeView(marquee);
		bar.addView(marquee);
		// Drawing on the device-sized canvas after the view is attached again runs the marquee's
		// drawing with the notice loaded.
		marquee.draw(TestHost.deviceCanvas());

		// These engine calls take effect synchronously: visibility is asserted at once, without
		// waiting.
		JNIEngine.ShowNotice(false);
		assertEquals(View.GONE, marquee.getVisibility());
		JNIEngine.ShowNotice(true);
		assertEquals(View.VISIBLE, marquee.getVisibility());
		JNIEngine.ShowPublicChatMsg(true);
		assertEquals(View.VISIBLE, chat.getVisibility());
		JNIEngine.ShowPublicChatMsg(false);
		assertEquals(View.GONE, chat.getVisibility());
	}

	/** The player the game is logged in as. */
	private Player me() {
		// Looks up the server account under the logged-in user's name.
		return server.accounts.byName(CurrentUser.getUserName());
	}

	/** Another player, named apart from every other. */
	private Player player(String name) {
		// The suffix is nanoTime modulo 100000000, for example Ann followed by up to eight digits,
		// so repeated runs do not reuse names.
		return server.accounts.create(name + System.nanoTime() % 100000000, "secret");
	}

	/** Searches a player by name on the friends screen and waits for the dialog on them. */
	private static void search(UiFriend ui, final Player p) throws Exception {
		ui.findViewById(R.id.ui_friend_btn_search).performClick();
		((EditText) ui.findViewById(R.id.ui_friend_search_name)).setText(p.name);
		// The dialog already in front is remembered, so the wait requires a new FriendDialog
		// rather than the one already showing.
		final Dialog before = ShadowDialog.getLatestDialog();
		ui.findViewById(R.id.ui_friend_search_btn).performClick();
		TestHost.waitFor("the dialog on " + p.name, () -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog() instanceof FriendDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the dialog on a player in the friends grid. */
	private static void open(AdapterView<?> grid, Player p) throws Exception {
		grid.performItemClick(null, names(grid).indexOf(p.name), 0);
		// Settling runs the queued work, so the dialog exists before its type is checked.
		TestHost.settle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FriendDialog);
	}

	/** Opens a player's info dialog through Detail. */
	private static Dialog detail(AdapterView<?> grid, Player p) throws Exception {
		open(grid, p);
		click(R.id.dialog_friend_detail);
		// Waits until the dialog in front is showing and holds the money field.
		TestHost.waitFor("the info dialog", () -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_friend_info_money) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks a button of the dialog in front. */
	private static void click(int button) throws Exception {
		View v = ShadowDialog.getLatestDialog().findViewById(button);
		// A button that is not visible fails here; performClick alone would still fire its
		// listener.
		assertEquals(View.VISIBLE, v.getVisibility());
		v.performClick();
	}

	/** Clicks a button of the dialog in front and waits for the engine call that follows. */
	private static void engineCall(int button, String call) throws Exception {
		// The count is taken before the click, so the wait is for exactly one new print of the
		// call.
		final int before = times(call);
		click(button);
		TestHost.waitFor(call, () -> times(call) == before + 1);
	}

	/** Sends a chat message from the chat screen, and returns what the server got. */
	private GameServer.Request send(UiChatRoom ui, String text, String route) throws Exception {
		// Counting the route's requests first lets next return the request this send caused.
		int before = server.requests(route).size();
		((EditText) ui.findViewById(R.id.ui_chat_edit_send_txt)).setText(text);
		ui.findViewById(R.id.ui_chat_btn_send).performClick();
		return next(route, before);
	}

	/** The request to a route after the first ones, once it has come. */
	private GameServer.Request next(final String route, final int before) throws Exception {
		// Index before is the first request made after the snapshot; for example, before = 2
		// returns the third request.
		TestHost.waitFor(route, () -> server.requests(route).size() > before);
		return server.requests(route).get(before);
	}

	private static void assertRanked(ListView list, String name, int num) {
		// Starts at Integer.MAX_VALUE so the first row always passes; each later row must not
		// exceed the row above it, so the list must be in non-increasing order.
		int before = Integer.MAX_VALUE;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			UserInfo u = (UserInfo) list.getAdapter().getItem(i);
			assertTrue(u.GetMoney() <= before);
			before = u.GetMoney();
			if (u.getU_name().equals(name)) {
				assertEquals(num, u.GetMoney());
			}
		}
	}

	private static UserInfo user(AdapterView<?> list, Player p) {
		// Finds the row by the player's position among the grid's names.
		return (UserInfo) list.getAdapter().getItem(names(list).indexOf(p.name));
	}

	private static List<String> names(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		// A null adapter yields an empty list, so waits can poll before the grid has any data.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((UserInfo) list.getAdapter().getItem(i)).getU_name());
		}
		return names;
	}

	/** The messages a chat list shows. */
	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built anew, with no view to reuse, and its chat text is read.
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.ui_chat_list_view_chat_item_txt)).getText().toString());
		}
		return texts;
	}

	private static String text(ViewGroup group) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Every child of the group is taken as a TextView, and each line ends with a newline.
			sb.append(((TextView) group.getChildAt(i)).getText()).append('\n');
		}
		return sb.toString();
	}

	/** The message of the dialog in front, if it has one. */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog, when it is not showing, or when it has no main
		// message view.
		TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_main_message);
		return t == null ? null : t.getText().toString();
	}

	private static String toast() {
		// Reads the latest toast's own view as a TextView; returns null if no toast was shown.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** How often the engine stand-in printed this call. */
	private static int times(String call) {
		String printed = TestHost.printed();
		int n = 0;
		// Each search restarts one character past the last hit; for example, two printed calls
		// give 2.
		for (int i = printed.indexOf("libJNIMain: " + call); i >= 0; i = printed.indexOf("libJNIMain: " + call, i + 1)) {
			n++;
		}
		return n;
	}

	private static <T extends View> T find(View v, Class<T> type) {
		// Searches depth-first: the view itself, then each child's subtree in order. The first
		// match wins, and null is returned if none is found.
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
