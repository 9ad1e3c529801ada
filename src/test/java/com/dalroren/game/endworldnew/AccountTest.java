/*
 * Drives the account screens through TestHost against the test's game server: creating guests,
 * logging in, switching and deleting saved accounts, entering the game, upgrading a guest,
 * changing a password and exiting. Each test clicks real views, then waits with TestHost.waitFor
 * or waitForDialog for the asynchronous reply. It then checks the server's accounts, CurrentUser,
 * the accounts UserInfoService saved on the device and the engine's printed lines. Saved and
 * current passwords are compared with DES.encryptDES of the plain text, the form the app keeps
 * them in.
 */
package com.dalroren.game.endworldnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalroren.game.HostTest;
import com.dalroren.game.TestHost;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.LocalUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.service.UserInfoService;
import com.dalroren.game.utils.DES;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.server.Accounts.Player;
import standin.server.GameServer;

public class AccountTest extends HostTest {
	@Test
	public void createAGuestSavesAndShowsIt() throws Exception {
		TestHost.launch(UiLauncher.class);
		UiWelcome welcome = TestHost.waitForTop(UiWelcome.class);
		String name = create(welcome);
		Player player = server.accounts.byName(name);
		// Guest names the server hands out are expected to be P followed by digits.
		assertTrue(name.matches("P[0-9]+"));
		// The welcome string may hold markup; stripping the tags gives the plain text the
		// flipper's TextView shows.
		assertEquals(welcome.getString(R.string.ui_welcome_txt_username, name).replaceAll("<[^>]*>", ""),
				shown(welcome));
		List<LocalUser> saved = UserInfoService.loadAllUserInfo(welcome);
		LocalUser last = saved.get(saved.size() - 1);
		assertEquals(name, last.getName());
		assertEquals(DES.encryptDES(player.password), last.getPassword());
	}

	@Test
	public void logInAnotherAccount() throws Exception {
		// nanoTime makes the name unique, so the account is new to the server.
		String name = "login" + System.nanoTime();
		server.accounts.create(name, "secret");
		TestHost.launch(UiLauncher.class);
		TestHost.waitForTop(UiWelcome.class).btnAccount.performClick();
		UiLogin login = TestHost.waitForTop(UiLogin.class);

		// The empty-password toast is read right after the click with no wait, so that check
		// happens on the device; a wrong password needs the server's reply, so its dialog is
		// waited for.
		submitLogin(login, name, "");
		assertEquals(login.getString(R.string.dialog_empty_name_pwd), toast());
		submitLogin(login, name, "wrong");
		waitForDialog(login.getString(R.string.PASSWORD_WRONG));

		submitLogin(login, name, "secret");
		TestHost.waitForTop(MyActivity.class);
		assertEquals(name, CurrentUser.getUserName());
		assertEquals(DES.encryptDES("secret"), CurrentUser.getU_pwd());
		assertEquals(name, UserInfoService.getLastLoginUserName(login));
		List<LocalUser> saved = UserInfoService.loadAllUserInfo(login);
		assertEquals(name, saved.get(saved.size() - 1).getName());
	}

	@Test
	public void enterTheGameWithANewGuest() throws Exception {
		MyActivity game = TestHost.enterGame();
		// The static MyActivity.mainActivity must point at the instance in front.
		assertEquals(game, MyActivity.mainActivity);
		assertTrue(CurrentUser.getUserName().matches("P[0-9]+"));
		// These lines reach System.out, which TestHost copies into printed() from setUp on.
		assertTrue(TestHost.printed().contains("libJNIMain: nativeInit("));
		assertTrue(TestHost.printed().contains("libJNIMain: nativeOnResume()"));
		// Read after entering, so it is the new guest's session; the poll below must carry this
		// s_code.
		final String session = CurrentUser.getS_code();
		// the poll service runs with the new session
		TestHost.waitFor("a poll", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sent("url_list_system_mail", session);
			}
		});
	}

	@Test
	public void switchAndDeleteSavedAccounts() throws Exception {
		TestHost.launch(UiLauncher.class);
		UiWelcome welcome = TestHost.waitForTop(UiWelcome.class);
		// Counting first lets the size check after the delete hold whatever was already saved.
		int before = UserInfoService.loadAllUserInfo(welcome).size();
		String first = create(welcome);
		String second = create(welcome);
		// Create shows the newest account; Pre steps back to the first one and Next returns to the
		// second.
		assertTrue(shown(welcome).endsWith(second));
		welcome.btnPre.performClick();
		assertTrue(shown(welcome).endsWith(first));
		welcome.btnNext.performClick();
		assertTrue(shown(welcome).endsWith(second));

		// Delete asks for confirmation; settle lets that dialog be shown before it is fetched.
		welcome.btnDelete.performClick();
		TestHost.settle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(welcome.getString(R.string.ui_welcome_txt_delete), message(confirm));
		// After confirming, only the second account is gone: the list holds the earlier ones plus
		// first, and the flipper falls back to first.
		confirm.findViewById(R.id.dialog_main_button1).performClick();
		List<LocalUser> saved = UserInfoService.loadAllUserInfo(welcome);
		assertEquals(before + 1, saved.size());
		assertEquals(first, saved.get(saved.size() - 1).getName());
		assertTrue(shown(welcome).endsWith(first));
	}

	/** Upgrading a guest through the engine's ShowEditUserUi, with the form's and server's checks. */
	@Test
	public void upgradeAGuest() throws Exception {
		// After entering as a guest, ShowEditUserUi is expected to open UiEditUser; after a named
		// login, as in changeThePassword, the same call opens UiChangePassword.
		TestHost.enterGame();
		final String guest = CurrentUser.getUserName();
		String taken = "taken" + System.nanoTime();
		server.accounts.create(taken, "x");
		JNIEngine.ShowEditUserUi();
		UiEditUser edit = TestHost.waitForTop(UiEditUser.class);

		// The first three cases fail on the form with a toast read at once; the taken name passes
		// the form and fails on the server, so its dialog is waited for.
		submitEdit(edit, "", "pw", "pw", "a@b.cd");
		assertEquals(edit.getString(R.string.dialog_toast_empty_name), toast());
		submitEdit(edit, "n", "pw", "pv", "a@b.cd");
		assertEquals(edit.getString(R.string.dialog_toast_password_diff), toast());
		submitEdit(edit, "n", "pw", "pw", "not-an-email");
		assertEquals(edit.getString(R.string.EMAIL_ERROR), toast());
		submitEdit(edit, taken, "pw", "pw", "a@b.cd");
		waitForDialog(edit.getString(R.string.REPEAT_USER));

		String name = "soldier" + System.nanoTime();
		String email = name + "@example.com";
		submitEdit(edit, name, "newpw", "newpw", email);
		TestHost.waitForTop(MyActivity.class);
		Player player = server.accounts.byName(name);
		assertEquals("newpw", player.password);
		assertEquals(email, player.email);
		assertEquals(name, CurrentUser.getUserName());
		// Only the start of the call is matched, up to the e-mail.
		assertTrue(TestHost.printed().contains("libJNIMain: nativeOnUserInfo(" + email + ", "));
		assertTrue(TestHost.printed().contains("libJNIMain: nativeModifyGuestSuccess()"));
		assertEquals(DES.encryptDES("newpw"), savedPassword(edit, name));
		// The guest's saved entry does not survive the upgrade: no password is saved under the
		// guest name any more.
		assertEquals(null, savedPassword(edit, guest));
		assertEquals(name, UserInfoService.getLastLoginUserName(edit));
	}

	@Test
	public void changeThePassword() throws Exception {
		String name = "changer" + System.nanoTime();
		Player player = server.accounts.create(name, "old");
		TestHost.launch(UiLauncher.class);
		TestHost.waitForTop(UiWelcome.class).btnAccount.performClick();
		submitLogin(TestHost.waitForTop(UiLogin.class), name, "old");
		TestHost.waitForTop(MyActivity.class);
		JNIEngine.ShowEditUserUi();
		UiChangePassword change = TestHost.waitForTop(UiChangePassword.class);

		// A wrong old password reaches the server and leaves its stored password as it was.
		submitChange(change, "wrong", "new", "new");
		waitForDialog(change.getString(R.string.PASSWORD_WRONG));
		assertEquals("old", player.password);

		submitChange(change, "old", "new", "new");
		// The success toast comes only after the server replies, so it is polled instead of read
		// once.
		TestHost.waitFor("the password changed", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return toast().equals(TestHost.top().getString(R.string.ui_change_pwd_success));
			}
		});
		assertEquals("new", player.password);
		assertEquals(DES.encryptDES("new"), CurrentUser.getU_pwd());
		assertEquals(DES.encryptDES("new"), savedPassword(change, name));
	}

	@Test
	public void exitFromTheWelcomeScreen() throws Exception {
		// a new process: the receiver an earlier test's welcome screen registered on its own
		// application is not this one's to unregister
		Field receiver = UiWelcome.class.getDeclaredField("mReceiver");
		receiver.setAccessible(true);
		// mReceiver is static, hence null as the target object.
		receiver.set(null, null);
		TestHost.launch(UiLauncher.class);
		final UiWelcome welcome = TestHost.waitForTop(UiWelcome.class);
		welcome.btnExit.performClick();
		// Exit shows a confirmation dialog while the never-show-again preference is unset; ticking
		// its checkbox and confirming sets that preference.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog.getWindow().getDecorView(), CheckBox.class).performClick();
		// Confirming calls System.exit, which exits() turns into a caught exception so the test
		// JVM keeps running.
		exits(new Runnable() {
			@Override
			public void run() {
				dialog.findViewById(R.id.dialog_main_button1).performClick();
			}
		});
		assertTrue(PreferenceManager.getDefaultSharedPreferences(welcome).getBoolean(UiWelcome.NO_EXIT_DIALOG, false));
		assertTrue(welcome.isFinishing());
		// On exit the app kills its process, recorded by ShadowProcess, and starts the home
		// screen, which TestHost keeps among other apps' intents.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		TestHost.settle();
		// othersStarted is cleared in setUp, so index 0 is the first outside screen this test
		// started.
		assertTrue(TestHost.othersStarted().get(0).hasCategory(Intent.CATEGORY_HOME));

		// "never show again": Back leaves at once
		TestHost.launch(UiLauncher.class);
		final UiWelcome again = TestHost.waitForTop(UiWelcome.class);
		// With the preference set, Back must show no new dialog: the latest one is still the one
		// from before.
		Dialog before = ShadowDialog.getLatestDialog();
		exits(new Runnable() {
			@Override
			public void run() {
				again.onBackPressed();
			}
		});
		assertTrue(ShadowDialog.getLatestDialog() == before);
		assertTrue(again.isFinishing());
	}

	/** Runs what ends the process; System.exit is seen by a SecurityManager, not done. */
	private static void exits(Runnable action) {
		// A private type, so only the exit trap is caught and any other SecurityException still
		// fails the test.
		final class Exit extends SecurityException {
		}
		SecurityManager old = System.getSecurityManager();
		// Both checkPermission overrides allow everything, so installing this manager blocks
		// nothing but exits.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			action.run();
			fail("no exit");
		} catch (Exit e) {
			// the app ended itself
		} finally {
			// Restored in finally so later tests run without the exit trap.
			System.setSecurityManager(old);
		}
	}

	/**
	 * Depth-first; returns the first view of that type, or null when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Waits for the flipper's text to change, then takes the name from the last saved account
	 * rather than from the screen text.
	 */
	private String create(final UiWelcome welcome) throws Exception {
		final String before = shown(welcome);
		welcome.btnCreate.performClick();
		TestHost.waitFor("a new guest account", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shown(welcome).equals(before);
			}
		});
		List<LocalUser> saved = UserInfoService.loadAllUserInfo(welcome);
		return saved.get(saved.size() - 1).getName();
	}

	/** The password saved on the device for that account, null if none is saved. */
	private static String savedPassword(Activity context, String name) {
		for (LocalUser u : UserInfoService.loadAllUserInfo(context)) {
			if (u.getName().equals(name)) {
				return u.getPassword();
			}
		}
		return null;
	}

	private static String shown(UiWelcome welcome) {
		TextView view = (TextView) welcome.mFlipper.getCurrentView();
		return view.getText().toString();
	}

	/**
	 * True once any request on that route carried the given session code.
	 */
	private boolean sent(String route, String session) {
		for (GameServer.Request r : server.requests(route)) {
			if (session.equals(r.get("s_code"))) {
				return true;
			}
		}
		return false;
	}

	private static void submitLogin(Activity login, String name, String password) {
		((TextView) login.findViewById(R.id.ui_login_edit_name)).setText(name);
		((TextView) login.findViewById(R.id.ui_login_edit_password)).setText(password);
		login.findViewById(R.id.ui_login_btn_login).performClick();
	}

	private static void submitEdit(Activity edit, String name, String password, String confirm, String email) {
		((TextView) edit.findViewById(R.id.ui_edit_user_name)).setText(name);
		((TextView) edit.findViewById(R.id.ui_edit_user_password)).setText(password);
		((TextView) edit.findViewById(R.id.ui_edit_user_conformpassword)).setText(confirm);
		((TextView) edit.findViewById(R.id.ui_edit_user_email)).setText(email);
		edit.findViewById(R.id.ui_edit_user_btn_submit).performClick();
	}

	private static void submitChange(Activity change, String old, String password, String confirm) {
		((TextView) change.findViewById(R.id.ui_change_pwd_old)).setText(old);
		((TextView) change.findViewById(R.id.ui_change_pwd_new)).setText(password);
		((TextView) change.findViewById(R.id.ui_change_pwd_confirm)).setText(confirm);
		change.findViewById(R.id.ui_change_pwd_btn_submit).performClick();
	}

	/** The text of the app's toast (BaseActivity shows its own view). */
	private static String toast() {
		// An empty string when no toast has been shown, so the equality checks fail instead of
		// throwing.
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** A ZDDialog's message; "" for another dialog (the loading one). */
	private static String message(Dialog dialog) {
		TextView view = (TextView) dialog.findViewById(R.id.dialog_main_message);
		return view == null ? "" : view.getText().toString();
	}

	private static void waitForDialog(final String text) throws Exception {
		TestHost.waitFor("a dialog: " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The latest dialog must be showing with exactly that message; an older or
				// dismissed one does not count.
				return dialog != null && dialog.isShowing() && text.equals(message(dialog));
			}
		});
	}
}
