/*
 * Checks for a newer app version and downloads it before the game starts. On each start it needs
 * network and SD card, and shows a blocking dialog if either is missing. If the download service
 * is already running it just binds to it; otherwise it fetches UpdateInfo and compares version
 * names, and a newer version starts and binds DownloadService, whose progress reaches the
 * LoadingView through stub. An up-to-date version, or any path that finishes the screen, goes
 * through exit, which returns EXIT_TYPE 0 to enter the game or 1 to stop.
 */
package com.dalroren.game.endworldnew;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.domain.UpdateInfo;
import com.dalroren.game.endworld.view.LoadingView;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.service.DownloadService;
import com.dalroren.game.utils.AndroidUtils;
import com.dalroren.game.utils.ZDLog;

import java.util.List;

/**
 * 版本升级
 */
public class UiUpgrade extends BaseActivity {
	public static final String EXIT_TYPE = "EXIT_TYPE";
	private LoadingView progerss;
	/**
	 * Set while bound to the download service and cleared when it disconnects; onDestroy checks it
	 * to decide whether to unregister and unbind.
	 */
	private IService mService;
	private static final String DOWNLOAD_SERVICE = "com.dalroren.game.service.DownloadService";
	private static final int DIALOG_ERR_NETWORK = 1;
	private static final int DIALOG_ERR_SDCARD = 2;
	private static final int DIALOG_BACK_PRESSED = 3;

	/**
	 * Registers stub as soon as the binding comes up, so progress reports flow only after
	 * connection.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IService.Stub.asInterface(service);
			try {
				mService.registerCallback(stub);
			} catch (RemoteException e) {
				ZDLog.e(e);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				mService.unregisterCallback(stub);
			} catch (RemoteException e) {
				ZDLog.e(e);
			}
			mService = null;
		}
	};

	private IServiceCallback.Stub stub = new IServiceCallback.Stub() {
		@Override
		public void onResult(int type, @SuppressWarnings("rawtypes") List results) {
			Long progress = (Long) results.get(1);
			progerss.setProgress(progress.intValue(), (Long) results.get(0),
					(Long) results.get(2));
			if (progress == 100l) {
			}
		}

		@Override
		public void onError(int type, int errorCode, String errMsg) {
			showToast(errMsg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_launcher_activity);
		progerss = (LoadingView) findViewById(R.id.ui_launcher_progress);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Network is checked first, so with neither network nor SD card only the network dialog
		// appears.
		if (!AndroidUtils.isNetworkAvailable(this)) {
			showDialog(DIALOG_ERR_NETWORK);
		} else if (!AndroidUtils.isSdcardAvailable()) {
			showDialog(DIALOG_ERR_SDCARD);
		} else {
			boolean isServiceRunning = AndroidUtils.isServiceRunning(this,
					UiUpgrade.DOWNLOAD_SERVICE);
			// 服务已经启动
			if (isServiceRunning) {
				// Binds without fetching update info again, picking up the progress of the
				// download already under way.
				bindService(new Intent(UiUpgrade.this, DownloadService.class),
						conn, Context.BIND_AUTO_CREATE);
			} else {
				HttpManager
						.getUpdateInfo(new ObjectHttpClientCallback<UpdateInfo>(
								this) {
							@Override
							public void onPostExecute(UpdateInfo info) {
								super.onPostExecute(info);
								checkNew(info);
							}
						});
			}
		}
	}

	@SuppressWarnings("unused")
	private void checkNew(UpdateInfo info) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			String curVerion = pi.versionName;
			// A negative result means the installed version is older. For "1.2" against "1.2.1"
			// the third parts differ: 0 - 1 = -1.
			int re = compareVersion(curVerion, info.getVersion());
			if (re < 0) {
				progerss.setVisibility(View.VISIBLE);
				Intent intent = new Intent(this, DownloadService.class);
				// The APK is saved as tempapk.apk under ApplicationConstant.SDCARD_PATH.
				intent.putExtra(DownloadService.DOWN_SDCARD, ApplicationConstant.SDCARD_PATH
						+ "/tempapk.apk");
				intent.putExtra(DownloadService.DOWN_URL, info.getUrl());
				// Started as well as bound, so the download keeps running even after this screen
				// unbinds.
				startService(intent);
				bindService(intent, conn, Context.BIND_AUTO_CREATE);
			} else {
				enterGame();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find its own package turns into an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/** Compares dotted version names part by part as numbers, so that 1.10 comes after 1.9. */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++) {
			// Missing parts count as 0, so "1.0" equals "1". A part that isn't a plain integer
			// makes parseInt throw NumberFormatException.
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private void enterGame() {
		// Exit type 0 tells the caller to go on into the game.
		exit(0);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		final ZDDialog zdDialog;
		switch (id) {
		case DIALOG_ERR_NETWORK:
			zdDialog = new ZDDialog(this);
			// Not cancelable, so the player must choose between opening settings and exiting; both
			// end this screen with type 1.
			zdDialog.setCancelable(false);
			zdDialog.setMessage(R.string.NETWORK_CONNECT_REFUSE);
			zdDialog.setButton(R.string.setting, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 系统设置界面
					startActivity(new Intent(
							android.provider.Settings.ACTION_SETTINGS));
					exit(1);
				}

			});
			zdDialog.setButton2(R.string.exit, exitClickListener);
			dialog = zdDialog;
			break;
		case DIALOG_ERR_SDCARD:
			zdDialog = new ZDDialog(this);
			zdDialog.setCancelable(false);
			zdDialog.setMessage(R.string.ui_launcher_no_sdcard);
			zdDialog.setButton(R.string.exit, exitClickListener);
			dialog = zdDialog;
			break;
		case DIALOG_BACK_PRESSED:
			zdDialog = new ZDDialog(this);
			// Offers to move the whole task to the background, or to stop with exit type 1.
			zdDialog.setButton(R.string.ui_launcher_moveback,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							moveTaskToBack(true);
						}
					});
			zdDialog.setButton2(R.string.ui_launcher_stop, exitClickListener);

			dialog = zdDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			exit(1);
		}
	};

	@Override
	protected void forceToWelcome() {
		exit(1);
	}

	/**
	 * The back key is ignored while upgrading.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		// the download service and its callback to this screen are let go
		if (mService != null) {
			try {
				mService.unregisterCallback(stub);
			} catch (RemoteException e) {
				ZDLog.e(e);
			}
			unbindService(conn);
		}
		super.onDestroy();
	}

	/**
	 * Finishing paths report their type through the result rather than starting the next screen
	 * themselves.
	 */
	private void exit(int type) {
		Intent intent = new Intent();
		intent.putExtra(EXIT_TYPE, type);
		setResult(RESULT_OK, intent);
		finish();
	}
}
