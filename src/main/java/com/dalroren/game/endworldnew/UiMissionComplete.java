/*
 * Shows the reward screen for a finished mission: onCreate copies the title, experience and money
 * from the launching intent into three labels. The OK handler closes the screen, then hands
 * control to the main activity's level-up check and the native engine.
 */
package com.dalroren.game.endworldnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalroren.game.jni.JNIEngine;

public class UiMissionComplete  extends BaseActivity {

	
	public static final String MISSION_MONEY = "MISSION_MONEY";
	public static final String MISSION_EXP = "MISSION_EXP";
	public static final String MISSION_TITLE = "MISSION_TITLE";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_complete_activity);
		Intent intent = getIntent();
		String title = intent.getStringExtra(MISSION_TITLE);
		// Missing extras fall back to 100 for both experience and money.
		int exp = intent.getIntExtra(MISSION_EXP, 100);
		int money = intent.getIntExtra(MISSION_MONEY, 100);
		
		TextView missionTitle = (TextView) this.findViewById(R.id.missionName);
		TextView missionMoney = (TextView) this.findViewById(R.id.missionMoney);
		TextView missionExp = (TextView) this.findViewById(R.id.misionExp);
		
		missionTitle.setText(title);
		missionMoney.setText("x " + money);
		missionExp.setText("x " + exp);
		
	}

	
	/**
	 * Takes the clicked View, the signature an XML onClick attribute needs; the activity finishes
	 * before the level-up check and the native call run.
	 */
	public void onOkClick(View view) {
		finish();
		MyActivity.mainActivity.CheckLevleup();
		JNIEngine.nativeMissionCompleteOK();
	}
	@Override
	public void onBackPressed() {
		// Back is ignored; the screen closes only through the OK button.
	}
}
