/*
 * Base class for the game's activities. On create it keeps the screen on, adds itself to the
 * application's active-activity list, gets a platform helper and binds to PollService. Once the
 * service connects, it registers an IServiceCallback stub so that poll results and errors reach
 * onPollResult and onPollError, which subclasses override along with the connect and disconnect
 * hooks. onDestroy undoes the registration, the binding and the list entry. It also offers a
 * shared loading dialog, a reused toast, a forced return to the welcome screen, and a notice bar
 * that is added around the content only if openNoticeView ran before setContentView.
 */
package com.dalroren.game.endworldnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.endworld.app.EndWorldApplication;
import com.dalroren.game.endworld.platform.PlatformFactroy;
import com.dalroren.game.endworld.platform.USETYPE;
import com.dalroren.game.endworld.view.MarqueeView;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.service.poll.PollService;
import com.dalroren.game.utils.MusicTool;
import com.dalroren.game.utils.ZDLog;

import java.util.List;

public abstract class BaseActivity extends Activity {

	private PlatformFactroy mPlatformFactroy;

	/**
	 * Set when the poll service connects and cleared on disconnect, so it is null until binding
	 * completes and subclasses must check it before use.
	 */
	protected IService mFetchService;

	/**
	 * One toast shared by every instance of this class; later calls reuse its TextView, and
	 * releaseResoures cancels and clears it.
	 */
	private static Toast mToast;

	/**
	 * Read only inside setContentView, so it must be set before the content is set or no notice
	 * bar is built.
	 */
	private boolean openNoticeView = false;

	private MarqueeView mNoticeView;

	/**
	 * True only between onResume and onPause.
	 */
	private boolean isActive = false;

	// 加载进度框的dialog数字值
	protected static final int DIALOG_LOADING_PROCESS = 0x7fffff;

	// 是否开启公告栏
	protected void openNoticeView() {
		openNoticeView = true;
	}

	/**
	 * 公告visibility
	 * 
	 * @param visibility
	 */
	public void setNoticeViewVisibility(int visibility) {
		// mNoticeView exists only after setContentView has built the notice bar, so before that
		// this call does nothing.
		if (mNoticeView != null)
			mNoticeView.setVisibility(visibility);
	}

	/**
	 * Hook run after the callback has been registered with the connected service; it is skipped if
	 * registerCallback throws.
	 */
	protected void onConnectService() throws RemoteException {

	}

	/**
	 * Runs before mFetchService is cleared, so an override can still reach the service reference
	 * here.
	 */
	protected void onDisconnectService() throws RemoteException {

	}

	/**
	 * The IPC callback discards this return value; overrides handle the other poll types and can
	 * pass notice results on by calling super.
	 */
	protected boolean onPollResult(int pollType, List<?> data) {
		// 公告栏目
		if (mNoticeView != null && pollType == PollService.PS_NOTICE) {
			mNoticeView.onResult(data);
			return true;
		}
		return true;
	}

	protected boolean onPollError(int pollType, int errorCode, String errMsg) {
		ZDLog.e("[BaseActivity] errorCode : " + errorCode + ",msg : " + errMsg);
		return false;
	}

	private ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

			try {
				BaseActivity.this.onDisconnectService();
			} catch (RemoteException e) {
				ZDLog.e("[ServiceConnection] onServiceDisconnected RemoteException.", e);
			}

			mFetchService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The raw binder is wrapped as IService so the activity can call registerCallback and
			// unregisterCallback.
			mFetchService = IService.Stub.asInterface(service);

			try {
				// Registration comes first so that onConnectService runs with callbacks already
				// flowing in.
				mFetchService.registerCallback(mCallback);
				BaseActivity.this.onConnectService();
			} catch (RemoteException e) {
				ZDLog.e("[ServiceConnection] registerCallback RemoteException.", e);
			}
		}
	};

	/**
	 * Receives the service's calls and forwards them to the overridable hooks, which run on
	 * whatever thread the service delivers them on.
	 */
	private IServiceCallback.Stub mCallback = new IServiceCallback.Stub() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int pollType, @SuppressWarnings("rawtypes") List data) throws RemoteException {

			BaseActivity.this.onPollResult(pollType, data);
		}

		@Override
		public void onError(int pollType, int errCod, String errMsg) throws RemoteException {

			onPollError(pollType, errCod, errMsg);
		}

		// PollService.isActivityBindService looks for the activity's class name at the start
		@Override
		public String toString() {
			return BaseActivity.this.toString();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Paired with the remove in onDestroy, so the list holds each activity only while it
		// exists.
		EndWorldApplication.getApplication().activeActivity.add(this);
		mPlatformFactroy = PlatformFactroy.getInstance(this, USETYPE.BASECLASS, 0);
		// BIND_AUTO_CREATE starts PollService if it is not running; mFetchService is set later, in
		// onServiceConnected.
		bindService(new Intent(this, PollService.class), mServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MusicTool.getInstance().resumeBackgroundMusic();

		isActive = true;
		if (mPlatformFactroy != null) {
			mPlatformFactroy.onResume();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (mPlatformFactroy != null) {
			mPlatformFactroy.onStop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		isActive = false;
	}

	@Override
	protected void onDestroy() {

		// The callback is unregistered before unbinding, so the service stops calling into an
		// activity that is being destroyed.
		if (mFetchService != null) {
			try {
				mFetchService.unregisterCallback(mCallback);
			} catch (RemoteException e) {
				ZDLog.e("[ServiceConnection] unregisterCallback RemoteException.", e);
			}
		}

		unbindService(mServiceConn);

		super.onDestroy();
		EndWorldApplication.getApplication().activeActivity.remove(this);
	}

	public boolean isActive() {
		return isActive;
	}

	public void showLoadingProgressDialog() {
		showDialog(DIALOG_LOADING_PROCESS);
	}

	/**
	 * dismissDialog throws IllegalArgumentException if this id was never shown, so dismissing with
	 * no dialog open is harmless.
	 */
	public void dismissLoadingProgressDialog() {
		try {
			dismissDialog(DIALOG_LOADING_PROCESS);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

	}

	/**
	 * showDialog calls this once per id. The loading id gives a progress dialog; codes for which
	 * HttpCode.mustExit is true give a non-cancelable dialog whose OK button calls forceToWelcome;
	 * every other id gets ZDDialog's dialog for that code.
	 */
	protected Dialog onCreateDialog(int dialogID) {
		Dialog dialog;

		if (dialogID == DIALOG_LOADING_PROCESS) {
			dialog = ZDDialog.createProgressDialog(this);
		} else if (HttpCode.mustExit(dialogID)) {
			dialog = ZDDialog.getDialog(this, dialogID).setButton(R.string.ok, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialogInterface, int which) {

					forceToWelcome();
				}
			});
			dialog.setCancelable(false);
		} else {
			dialog = ZDDialog.getDialog(this, dialogID);
		}

		return dialog;
	}

	/**
	 * Static, so it tracks the last dialog shown by any activity of this class.
	 */
	private static Dialog lastDialog = null;

	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		// Each dialog about to be shown first closes the one shown before it, even one from
		// another activity.
		dismissLastDialog();

		lastDialog = dialog;
	}

	// 关闭最后一个dialog
	private void dismissLastDialog() {
		if (lastDialog != null) {
			lastDialog.dismiss();
			lastDialog = null;
		}
	}

	/**
	 * Shuts down the native engine, the poll service and the music, and clears the user name
	 * before starting UiWelcome. SINGLE_TOP reuses the welcome activity only when it is already on
	 * top.
	 */
	protected void forceToWelcome() {
		JNIEngine.nativeOnExit();
		PollService.forceStop();

		MusicTool.getInstance().stopBackgroundMusic();
		CurrentUser.setUserName(null);

		Intent intent = new Intent(this, UiWelcome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 显示信息 by String
	 * 
	 * @param msg
	 */
	public void showToast(CharSequence msg) {
		if (mToast == null) {
			TextView txtView = new TextView(this);
			txtView.setText(msg);
			txtView.setGravity(Gravity.CENTER);
			txtView.setTextColor(0xfffb9700);
			txtView.setBackgroundResource(R.drawable.userback);
			mToast = new Toast(this);
			mToast.setView(txtView);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// The view was created as a TextView on the first call, so the cast holds while mToast
			// is set.
			TextView txtView = (TextView)mToast.getView();
			txtView.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 显示信息 by resId
	 * 
	 * @param resId
	 *            value = 0 忽略
	 */
	public void showToast(int resId) {

		// An id of 0 is logged rather than passed on, since getString(0) would throw
		// Resources.NotFoundException.
		if (resId == 0)
			ZDLog.e("showToast : resid == 0");
		else
			showToast(getString(resId));
	}

	@Override
	public void setContentView(int layoutResID) {

		// Inflated without a parent so the view can pass through the overload that may wrap it.
		View view = getLayoutInflater().inflate(layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {

		setContentView(view, null);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

		if (openNoticeView) {
			RelativeLayout layout = new RelativeLayout(this);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			if (params == null) {
				layout.addView(view);
			} else {
				layout.addView(view, params);
			}

			// Added after the content so the marquee draws on top of it.
			layout.addView(buildNoticeView());

			super.setContentView(layout);
		} else {
			super.setContentView(view);
		}
	}

	/**
	 * Replaces mNoticeView on every call, so only the latest bar receives results.
	 */
	private View buildNoticeView() {
		mNoticeView = new MarqueeView(this);
		return mNoticeView;
	}

	////////////////////////////////////////// static
	////////////////////////////////////////// ////////////////////////////////////////

	/**
	 * 释放资源
	 */
	public static final void releaseResoures(Context context) {
		// Static teardown for the whole app: it cancels the shared toast, releases music, stops
		// PollService and releases the HTTP client.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		MusicTool.release();
		context.stopService(new Intent(context, PollService.class));
		HttpClient.release();
	}

	public void show_progress_dialog_t(final BaseActivity activity) {
		// Posting to the UI thread lets worker threads call this; the dialog opens on the activity
		// passed in, not on this one.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.showLoadingProgressDialog();
			}
		});
	}
}
