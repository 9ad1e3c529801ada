package com.dalroren.game.endworld.platform;

import android.os.Bundle;

import com.dalroren.game.endworldnew.BaseActivity;

/**
 * Per-screen hooks for mode 1. BaseActivity only forwards onResume and onStop, and the 91
 * platform needs nothing of either, so every hook keeps the base class's empty default.
 */
public class BaseActivityNineOne extends PlatformFactroy {

	public BaseActivityNineOne(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Mode 1 needs no setup when the screen is created, so this body is empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	}
}
