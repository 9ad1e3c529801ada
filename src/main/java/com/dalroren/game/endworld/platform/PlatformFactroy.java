/*
 * Builds a per-platform helper object for a BaseActivity and gives it hooks that mirror activity
 * lifecycle and input callbacks. getInstance first switches on the USETYPE role. A private helper
 * then switches on the integer platform mode and constructs the matching subclass with the
 * activity. Any role and mode pair not listed yields null, so callers must check the result.
 * Subclasses keep the activity passed in and override only the hooks they need; every hook except
 * onCreate does nothing by default.
 */
package com.dalroren.game.endworld.platform;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.endworldnew.BaseActivity;

public abstract class PlatformFactroy {
	protected BaseActivity mActivity = null;
	
	/**
	 * Tag for getExtras; both shop subclasses answer it with the unit text shown next to prices.
	 */
	public static final String EXTRAS_UNIT = "extras_unit";
	
	/**
	 * Returns null when the role is unmatched or the mode has no class for that role, for example
	 * LOGIN with a mode other than PLATFORM_TYPE_GOOGLE or PLATFORM_TYPE_91.
	 */
	public static PlatformFactroy getInstance(BaseActivity activity,USETYPE use,int mode){
		PlatformFactroy factroy = null;
		switch (use) {
		case LOGIN:
			factroy = loginUseType(activity,mode);
			break;
			
		case PAY:
			factroy = payUserType(activity,mode);
			break;
			
		case BASECLASS:
			factroy = settingBaseActivityUserType(activity,mode);
			break;
			
		case LAUNCHER:
			factroy = launcherUseType(activity, mode);
			break;
		default:
			break;
		}
		return factroy;
	}
	
	private static PlatformFactroy settingBaseActivityUserType(BaseActivity activity, int mode) {
		PlatformFactroy factroy = null;
		switch (mode) {
		case ApplicationConstant.PLATFORM_TYPE_91:
			factroy = new BaseActivityNineOne(activity);
			break;

		default:
			break;
		}
		return factroy;
	}
	
	private static PlatformFactroy launcherUseType(BaseActivity activity,int mode) {
		PlatformFactroy factroy = null;
		switch (mode) {
		case ApplicationConstant.PLATFORM_TYPE_91:
			factroy = new LauncherNineOne(activity);
			break;

		default:
			break;
		}
		return factroy;
	}
	
	private static PlatformFactroy loginUseType(BaseActivity activity,int mode) {
		PlatformFactroy factroy = null;
		
		switch (mode) {
		case ApplicationConstant.PLATFORM_TYPE_GOOGLE:
			factroy = new LoginGooglePlay(activity);
			break;
			
		case ApplicationConstant.PLATFORM_TYPE_91:
			factroy = new LoginNineOne(activity);
		break;
		
		default:
			break;
		}
		return factroy;
	}
	
	private static PlatformFactroy payUserType(BaseActivity activity, int mode) {
		PlatformFactroy factroy = null;
		
		switch (mode) {
		case ApplicationConstant.PLATFORM_TYPE_GOOGLE:
			factroy = new ShopGooglePlay(activity);
			break;
			
		case ApplicationConstant.PLATFORM_TYPE_91:
		// Mode 2 is also served by ShopNineOne.
		case 2:
			factroy = new ShopNineOne(activity);
			break;
		default:
			break;
		}
		
		
		return factroy;
	}

	public PlatformFactroy(BaseActivity activity){
		this.mActivity = activity;
	}
	
	public abstract void onCreate(Bundle savedInstanceState);
	public void onStart(){};
	public void onStop(){};
	public void onResume(){};
	public void onPause(){};
	public void onNewIntent(Intent intent){};
	public void onDestroy(){};
	public void onActivityResult(int requestCode, int resultCode, Intent data){};
	public Dialog onCreateDialog(int id){return null;};
	public void onBackPressed(){};
	public void onClick(View v){};
	public void onItemClick(int position){};
	
	
	
	/**
	 * Get extra data
	 * @param tag The type of these data.
	 * @return An object.You can check it to null
	 */
	public Object getExtras(String tag){
		return null;
	};
	
	
	/**
	 * Resolves strings through the held activity, so it needs the activity given at construction
	 * to be non-null.
	 */
	public final String getString(int resId){
		return mActivity.getString(resId);
	}
	
	public final String getString(int resId,Object... objs){
		return mActivity.getString(resId,objs);
	}
}
