/*
 * Starts the game: copies a font file to the SD card if it is not there, then either hands
 * start-up to a platform object or opens UiUpgrade and waits for its result. That result decides
 * whether MyActivity opens or the app just closes; dialogs and destruction go to the platform
 * object when one exists.
 */
package com.dalroren.game.endworldnew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.dalroren.game.endworld.platform.PlatformFactroy;
import com.dalroren.game.endworld.platform.USETYPE;
import com.dalroren.game.utils.AndroidUtils;

public class UiLauncher extends BaseActivity {

	private PlatformFactroy mPlatformFactroy;
	
	/**
	 * 开始闪屏界面，进入首页
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null factory means no platform object handles start-up, which selects the UiUpgrade
		// path below.
		mPlatformFactroy = PlatformFactroy.getInstance(this, USETYPE.LAUNCHER, 0);
		setContentView(R.layout.ui_launcher_activity);
		if (!AndroidUtils.isFileOnSdcard("Russo_One.ttf")) {
			AndroidUtils.copyFileFromAssetToSdcard(this, "Russo_One.ttf");
		}
		if (mPlatformFactroy == null) {
			// 进入登录界面或者主界面, after UiUpgrade's update check
			startActivityForResult(new Intent(this, UiUpgrade.class), 0);
		} else {
			mPlatformFactroy.onCreate(savedInstanceState);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlatformFactroy != null) {
			mPlatformFactroy.onDestroy();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (mPlatformFactroy != null) {
			dialog = mPlatformFactroy.onCreateDialog(id);
		}
		// Falls back to the base activity when there is no platform object or it builds no dialog
		// for this id.
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/** UiUpgrade's answer: EXIT_TYPE 0 enters the game, anything else leaves it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; a missing Intent or a missing extra counts as 1 and
		// finishes.
		if (data != null && data.getIntExtra(UiUpgrade.EXIT_TYPE, 1) == 0) {
			enter();
		} else {
			finish();
		}
	}

	public void enter() {
		startActivity(new Intent(this, MyActivity.class));
		finish();
	}
}
