package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionMemberInfo;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.service.WorthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts.Player;
import standin.server.GameServer;
import standin.server.Unions;

@RunWith(RobolectricTestRunner.class)
public class UnionTest {
	private GameServer server;
	private Player me;

	@Before
	public void setUp() throws Exception {
		server = TestHost.setUp();
	}

	@After
	public void tearDown() {
		TestHost.tearDown();
	}

	@Test
	public void myUnionShowsItsMembersByRoleAndWithoutOneTheListOpens() throws Exception {
		enter();
		UiUnion screen = showUnionUi();
		assertEquals(View.GONE, screen.findViewById(R.id.ui_union_btn_myunion).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_union_view_unionlist).getVisibility());

		Player captain = server.accounts.create(null, "pw"), vice = server.accounts.create(null, "pw");
		String id = server.unions.found(captain, "Iron" + me.u_id);
		server.unions.admit(me, id, Unions.MEMBER);
		server.unions.admit(vice, id, Unions.VICE_CAPTAIN);
		Unions.Union union = server.unions.get(id);
		union.notice = "Meet at dawn";
		union.contribution = 1000000;
		screen = showUnionUi();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_union_view_myunion).getVisibility());
		assertEquals("Iron" + me.u_id, text(screen, R.id.ui_union_txt_name));
		assertEquals("1", text(screen, R.id.ui_union_txt_index));
		assertEquals("Lv1", text(screen, R.id.ui_union_txt_level));
		assertEquals("3/60", text(screen, R.id.ui_union_txt_members));
		assertEquals("1000000", text(screen, R.id.ui_union_txt_contribution));
		assertEquals("Meet at dawn", text(screen, R.id.ui_union_txt_notice));
		ListView members = (ListView) screen.findViewById(R.id.ui_union_my_union_list);
		String order = "";
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			order += ((UnionMemberInfo) members.getAdapter().getItem(i)).getuName() + " ";
		}
		assertEquals(captain.name + " " + vice.name + " " + me.name + " ", order);
		assertEquals(Unions.MEMBER, CurrentUser.getUnion_role());
	}

	/** Enters the game as a new guest, with its worth loaded as the game's start loads it. */
	private void enter() throws Exception {
		TestHost.enterGame();
		me = server.accounts.byId(CurrentUser.getU_id().longValue());
		loadWorth();
	}

	private static void loadWorth() {
		new WorthService().get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), null);
	}

	/** The engine's Union button; returns the union screen once it has its content. */
	private static UiUnion showUnionUi() throws Exception {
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
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView()).getText().toString();
	}
}
