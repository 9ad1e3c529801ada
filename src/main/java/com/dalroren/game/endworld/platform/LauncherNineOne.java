package com.dalroren.game.endworld.platform;

import android.os.Bundle;

import com.nd.commplatform.NdCommplatform;
import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.endworldnew.UiLauncher;

/**
 * Launcher for mode 1: starts the 91 platform with the game's 91 app id and key, then enters.
 */
public class LauncherNineOne extends PlatformFactroy {
	/**
	 * Shadows the base field with the concrete UiLauncher type; the constructor throws
	 * ClassCastException for any other activity.
	 */
	private UiLauncher mActivity;

	public LauncherNineOne(BaseActivity activity) {
		super(activity);
		this.mActivity = (UiLauncher) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init runs before enter(), so the 91 platform is set up by the time the launcher moves
		// on. Swapping the two would enter without it.
		NdCommplatform.getInstance().init(mActivity, ApplicationConstant.appID_91Bean,
				ApplicationConstant.appKEY_91Bean);
		mActivity.enter();
	}
}
