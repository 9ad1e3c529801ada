package com.dalroren.game.endworld.platform;

import android.os.Bundle;
import android.view.View;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.endworldnew.UiWelcome;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.net.SimpleHttpClientCallback;

/**
 * Welcome screen for mode 1: the player signs in with the 91 account, so the saved local accounts
 * and their buttons are not used; Enter signs in to 91 and then to the game server.
 */
public class LoginNineOne extends PlatformFactroy {
	/**
	 * Shadows the base field with the concrete UiWelcome type; the constructor throws
	 * ClassCastException for any other activity.
	 */
	private UiWelcome mActivity;

	/**
	 * Field initialisers run before this body, when mActivity is still null, so the callback gets
	 * the activity through its setter instead.
	 */
	public LoginNineOne(BaseActivity activity) {
		super(activity);
		this.mActivity = (UiWelcome) activity;
		mLoginCallback.setBaseActivity(mActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity.btnCreate.setVisibility(View.GONE);
		mActivity.btnAccount.setVisibility(View.GONE);
		mActivity.btnDelete.setVisibility(View.GONE);
		mActivity.btnPre.setVisibility(View.GONE);
		mActivity.btnNext.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ui_welcome_btn_enter) {
			NdCommplatform.getInstance().login(mActivity,
					new NdMiscCallbackListener.OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(int code) {
							// Login91 itself answers "not logged in" when 91 gave no uin or
							// session.
							final NdCommplatform platform = NdCommplatform.getInstance();
							mActivity.mService.Login91(mActivity, platform.getLoginUin(),
									platform.getSessionId(), mLoginCallback);
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		mActivity.exitOrAsk();
	}

	private final SimpleHttpClientCallback mLoginCallback = new SimpleHttpClientCallback() {
		@Override
		public void onError(int errcode, String errmsg) {
			// A custom error has no message resource of its own, so its text is shown instead.
			if (errcode == HttpCode.CUSTOME) {
				// The base onError is skipped for this code, so the loading dialog is closed here
				// and does not stay over the toast.
				mActivity.dismissLoadingProgressDialog();
				mActivity.showToast(errmsg);
			} else {
				// Every other code keeps the base handling and its message resource.
				super.onError(errcode, errmsg);
			}
		}

		@Override
		protected void onPostExecute() {
			super.onPostExecute();
			mActivity.enterGame();
		}
	};
}
