package com.dalroren.game.endworld.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.LocalUser;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.endworldnew.UiLogin;
import com.dalroren.game.endworldnew.UiWelcome;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.UserInfoService;

import java.util.List;

/**
 * Welcome screen with the accounts saved on this device: a guest account can be created, an
 * existing one signed in through UiLogin, and the one shown in the flipper entered or deleted.
 */
public class LoginGooglePlay extends PlatformFactroy {
	private static final int REQUEST_LOGIN = 1;

	/**
	 * Shadows the base field with the concrete UiWelcome type; the constructor throws
	 * ClassCastException for any other activity.
	 */
	private UiWelcome mActivity;

	private List<LocalUser> mUsers;
	/** Index in mUsers of the account shown, -1 when there is none. */
	private int mSelected = -1;

	public LoginGooglePlay(BaseActivity activity) {
		super(activity);
		this.mActivity = (UiWelcome) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The 91 community buttons have no use on this platform.
		mActivity.mBtn91Community.setVisibility(View.GONE);
		mActivity.mBtn18183.setVisibility(View.GONE);

		mUsers = UserInfoService.loadAllUserInfo(mActivity);
		// The first saved account is the default. The last-used account replaces it below when it
		// is still saved.
		mSelected = mUsers.isEmpty() ? -1 : 0;
		final String lastName = UserInfoService.getLastLoginUserName(mActivity);
		// A null or unknown last name gives -1 and keeps the default.
		final int last = indexOf(lastName);
		if (last >= 0) {
			mSelected = last;
		}
		// Refreshes the child on display; the flipper does not move here.
		showSelected(mActivity.mFlipper.getDisplayedChild());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_welcome_btn_create:
			mActivity.mService.createRandomUser(mActivity,
					new ObjectHttpClientCallback<LocalUser>(mActivity) {
						@Override
						protected void onPostExecute(LocalUser user) {
							super.onPostExecute(user);
							select(user);
						}
					});
			break;

		case R.id.ui_welcome_btn_accout:
			mActivity.startActivityForResult(new Intent(mActivity, UiLogin.class),
					REQUEST_LOGIN);
			break;

		case R.id.ui_welcome_btn_enter:
			// With no saved account there is nothing to sign in with, so only a hint is shown.
			if (mSelected < 0) {
				mActivity.showToast(R.string.ui_welcome_toast_not_login);
			} else {
				// Captured as final, so the callback, which runs later, saves the name of the
				// account actually used, even if the selection changes meanwhile.
				final LocalUser user = mUsers.get(mSelected);
				// The saved password is already DES, as the server takes it.
				mActivity.mService.Login(mActivity, user.getName(), user.getPassword(),
						new SimpleHttpClientCallback(mActivity) {
							@Override
							protected void onPostExecute() {
								super.onPostExecute();
								// The name is remembered for the next start only after the server
								// accepted the login.
								UserInfoService.saveLastLoginUserName(mActivity, user.getName());
								mActivity.enterGame();
							}
						});
			}
			break;

		case R.id.ui_welcome_btn_delete:
			// Only the dialog's OK button removes the account; this step just asks.
			if (mSelected >= 0) {
				mActivity.showDialog(UiWelcome.DIALOG_DELETE);
			}
			break;

		case R.id.ui_welcome_btn_pre:
			// With a single account there is nothing to switch to, and the flipper stays still.
			if (mUsers.size() > 1) {
				// Adding size before % keeps the index non-negative, since Java's % of a negative
				// number is negative. With 3 accounts, 0 goes to 2.
				mSelected = (mSelected - 1 + mUsers.size()) % mUsers.size();
				// The name is put into the child about to be shown before the flipper moves, so
				// that child appears with the new name.
				showSelected(previousChild());
				mActivity.mFlipper.showPrevious();
			}
			break;

		case R.id.ui_welcome_btn_next:
			if (mUsers.size() > 1) {
				mSelected = (mSelected + 1) % mUsers.size();
				showSelected(nextChild());
				mActivity.mFlipper.showNext();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A sign-in made in UiLogin has put that account into CurrentUser: it is saved as the last
	 * user and the game is entered.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			final LocalUser user = new LocalUser();
			user.setName(CurrentUser.getUserName());
			user.setPassword(CurrentUser.getU_pwd());
			user.setEmail(CurrentUser.getUserEmil());
			select(user);
			// Saved as last user after select(), which has already stored the account itself.
			UserInfoService.saveLastLoginUserName(mActivity, user.getName());
			mActivity.enterGame();
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		if (id != UiWelcome.DIALOG_DELETE) {
			return null;
		}
		return new ZDDialog(mActivity).setMessage(R.string.ui_welcome_txt_delete)
				.setButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteSelected();
					}
				}).setButton2(R.string.cancel);
	}

	@Override
	public void onBackPressed() {
		mActivity.exitOrAsk();
	}

	private void deleteSelected() {
		if (mSelected < 0) {
			return;
		}
		// remove(int) removes by index, not by object.
		mUsers.remove(mSelected);
		UserInfoService.saveAllUserInfo(mActivity, mUsers);
		// Removing the last entry moves the selection back by one. For example, removing index 2
		// of 3 selects 1, and removing the only account gives -1.
		if (mSelected >= mUsers.size()) {
			mSelected = mUsers.size() - 1;
		}
		showSelected(mActivity.mFlipper.getDisplayedChild());
	}

	/**
	 * Saves the account, in the place of a saved one of the same name or else as a new one, and
	 * shows it.
	 */
	private void select(LocalUser user) {
		int index = indexOf(user.getName());
		if (index >= 0) {
			// Replacing by name keeps one saved entry per name, holding the newest password.
			mUsers.set(index, user);
		} else {
			mUsers.add(user);
			index = mUsers.size() - 1;
		}
		// The list is stored before the name is shown.
		UserInfoService.saveAllUserInfo(mActivity, mUsers);
		mSelected = index;
		showSelected(mActivity.mFlipper.getDisplayedChild());
	}

	private int indexOf(String name) {
		if (name != null) {
			for (int i = 0; i < mUsers.size(); i++) {
				if (name.equals(mUsers.get(i).getName())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Puts the selected account's name, or the empty-list text, into the flipper's child at that
	 * index; the children are name1, name2 and name3.
	 */
	private void showSelected(int child) {
		// child must be 0, 1 or 2; any other index throws ArrayIndexOutOfBoundsException.
		final TextView view = new TextView[] { mActivity.name1, mActivity.name2,
				mActivity.name3 }[child];
		if (mSelected < 0) {
			view.setText(R.string.ui_welcome_txt_empty);
		} else {
			mActivity.setTextViewText(view, mUsers.get(mSelected).getName());
		}
	}

	private int nextChild() {
		// Wraps past the last child back to 0. With 3 children, 2 goes to 0.
		return (mActivity.mFlipper.getDisplayedChild() + 1) % mActivity.mFlipper.getChildCount();
	}

	private int previousChild() {
		final int count = mActivity.mFlipper.getChildCount();
		return (mActivity.mFlipper.getDisplayedChild() - 1 + count) % count;
	}
}
