/*
 * Downloads one file from the URL in the start intent to the local path in the same intent, on a
 * background thread. It then opens that file with an install view. InnerThread does the network
 * and file work and posts messages to mHandler. mHandler updates the foreground notification and
 * forwards progress or errors to every IServiceCallback registered through the binder. An error,
 * and a finish that gets as far as the install view, each stop the service. onDestroy interrupts
 * the thread.
 */
package com.dalroren.game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.dalroren.game.endworldnew.IService;
import com.dalroren.game.endworldnew.IServiceCallback;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.endworldnew.UiLauncher;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.utils.ZDLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public  class DownloadService extends Service {
	public static final String DOWN_SDCARD = "DOWN_SDCARD";
	public static final String DOWN_URL = "DOWN_URL";
	/**
	 * Message kinds sent from InnerThread to mHandler. MSG_PROCESS carries a long[] of bytes
	 * written, percent and content length. MSG_EXCEPTION carries the error code in arg1 and the
	 * Throwable in obj.
	 */
	private static final int MSG_PROCESS = 3;
	private static final int MSG_FINISH = 2;
	private static final int MSG_EXCEPTION = 1;
	private PendingIntent mContentIntent;
	private NotificationManager mNotificationManager;
	/**
	 * Notification id, taken from hashCode in onCreate and reused by every update, so each notify
	 * replaces the same foreground notification.
	 */
	private int mId;
	private Notification mNotification;
	private String TITLE;
	private RemoteCallbackList<IServiceCallback> mCallbacks = new RemoteCallbackList<IServiceCallback>();
	private String sdcardPath;
	private String downUrl;
	/**
	 * The handler is built as a field while the service is constructed, so messages from
	 * InnerThread are handled on that thread rather than the download thread.
	 */
	private volatile Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message opens a broadcast, even an unknown one, so the single finishBroadcast
			// after the switch must always be reached; n is the number of callbacks registered at
			// this moment.
			final int n = mCallbacks.beginBroadcast();
			switch (msg.what) {
			case MSG_EXCEPTION:
				setLatestEventInfo(DownloadService.this, TITLE,
						getString(R.string.ui_launcher_error), mContentIntent);
				// when and flags are set after setLatestEventInfo, because that call replaces
				// mNotification with a rebuilt object.
				mNotification.when = System.currentTimeMillis();
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotificationManager.notify(mId, mNotification);
				int code = msg.arg1;
				String info=ZDLog.getStackTraceString((Throwable)msg.obj);
				ZDLog.e(info);
				for (int i = 0; i < n; i++) {
					try {
						// Every registered callback gets the HttpCode value and the stack-trace
						// text; a failing remote callback is logged and the loop continues.
						mCallbacks.getBroadcastItem(i).onError(0, code,info);
					} catch (RemoteException e) {
						ZDLog.e(e);
					}
				}
				stopSelf();
				break;
			case MSG_FINISH:
				notifySuccess();
				stopSelf();
				break;
			case MSG_PROCESS:
				long[] progress = (long[]) msg.obj;
				// progress[1] is the percent shown in the notification text, for example 4096 of
				// 8192 bytes gives 50.
				setLatestEventInfo(
						DownloadService.this,
						TITLE,
						getString(R.string.ui_launcher_notification,
								progress[1]), mContentIntent);
				mNotificationManager.notify(mId, mNotification);
				// Callbacks receive the same three values as a List<Long> in the same order:
				// bytes, percent, length.
				List<Long> args = new ArrayList<Long>();
				args.add(progress[0]);
				args.add(progress[1]);
				args.add(progress[2]);
				for (int i = 0; i < n; i++) {
					try {
						mCallbacks.getBroadcastItem(i).onResult(0, args);
					} catch (RemoteException e) {
						ZDLog.e(e);
					}
				}
				break;
			default:
				break;
			}
			mCallbacks.finishBroadcast();
		}

	};

	private InnerThread mThread;
	/**
	 * Only callback registration does anything here; setFetchInterval is empty and null callbacks
	 * are ignored.
	 */
	private IService.Stub mBinder = new IService.Stub() {
		@Override
		public void setFetchInterval(int packageID, int intervalSecond)
				throws RemoteException {

		}

		@Override
		public void unregisterCallback(IServiceCallback cb)
				throws RemoteException {
			if (cb != null)
				mCallbacks.unregister(cb);
		}

		@Override
		public void registerCallback(IServiceCallback cb)
				throws RemoteException {
			if (cb != null)
				mCallbacks.register(cb);
		}

	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		mId = hashCode();
		TITLE = getApplicationInfo().loadLabel(getPackageManager()).toString();

		Intent intent = new Intent(this, UiLauncher.class);
		mContentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.icon;
		mNotification.tickerText = TITLE;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		setLatestEventInfo(this, TITLE,
				getString(R.string.ui_launcher_notification, 0),
				mContentIntent);
		// The starting notification, showing 0, keeps the service in the foreground for the whole
		// download; onDestroy removes it.
		startForeground(mId, mNotification);
	}

	/** The SDK 35 form of Notification.setLatestEventInfo, which that SDK no longer has. */
	private void setLatestEventInfo(Context context, CharSequence title, CharSequence text, PendingIntent intent) {
		// recoverBuilder rebuilds a builder from the current notification, so icon, ticker and
		// flags carry over while title, text and tap intent are replaced; callers must notify with
		// the new mNotification.
		mNotification = Notification.Builder.recoverBuilder(context, mNotification)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).build();
	}

	private void notifySuccess() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The downloaded file is given to ACTION_VIEW as a file URI with the package-archive MIME
		// type, in a new task because a service has no task of its own.
		intent.setDataAndType(Uri.parse("file://" + sdcardPath),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, flags);
		// The system does not restart the service after a kill with a null intent, which
		// handleIntent could not read.
		return START_NOT_STICKY;
	}

	private void handleIntent(Intent intent) {
		// Only the first start intent launches a download; later ones are ignored, along with
		// their URL and path, while mThread is set.
		if (null == mThread) {
			ZDLog.d("download service on bind.");
			downUrl = intent.getStringExtra(DOWN_URL);
			sdcardPath = intent.getStringExtra(DOWN_SDCARD);
			mThread = new InnerThread();
			mThread.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZDLog.d("download service on destroy.");
		stopForeground(true);
		if (mThread != null) {
			// Interrupting makes the read loop stop at its next check, which is after the current
			// blocking read returns.
			mThread.interrupt();
			mThread = null;
		}
	}

	
	private class InnerThread extends Thread {
		/**
		 * Starts at 0, so the first chunk written always sends a progress message.
		 */
		private long lastUpdateTime;
		@Override
		public void run() {
			runDownloadApk(downUrl, sdcardPath);
		}
		private void runDownloadApk(String down_url, String path)
		{
			 ZDLog.d("start download......");
				HttpURLConnection conn = null;
				FileOutputStream os=null;
				try
				{
		          URL endwordUrl=new URL(down_url);
		            conn = (HttpURLConnection) endwordUrl.openConnection();
		            // getResponseCode performs the request. Any status other than 200 throws a
		            // plain Exception, which reaches the last catch as EXCEPTION_ERROR.
		            int responeCode=conn.getResponseCode();
		            if (HttpURLConnection.HTTP_OK!=responeCode) {
		            	String msg="downloading error.response code : "+responeCode;
		            	ZDLog.e(msg);
		            	throw new Exception(getString(R.string.ui_launcher_respone_code));
		            }
		           
		            conn.connect();
		            // getContentLength gives -1 when the server sends no length; then the percent
		            // stays 0 and the length check at the end is skipped.
		            long fileLen=conn.getContentLength();
		            ZDLog.v("fileLen:  "+fileLen);
		            
		            InputStream is = conn.getInputStream();
		            
          		  // An existing file at the path is deleted and missing parent folders are
          		  // created, so every download starts from an empty file.
          		  File file = new File(path);
                  if (file.exists()) {
                  	file.delete();
				    }
                  if (!file.getParentFile().exists()) {
         			file.getParentFile().mkdirs();
         		}
                  file.createNewFile();
          		  os=new FileOutputStream(path);
		            
		            //开始接收文件
		            byte[]buffer=new byte[16*1024];
		            long pos=0;
		            int eachLen;
		            // The loop ends at end of stream, when read returns -1, or on interrupt; an
		            // interrupt exits with no finish or error message.
		            while (!isInterrupted()) {
		            	eachLen=is.read(buffer);
		            	if (eachLen<=0) {
		            		Log.d("autonavi", "endworld running finish.");
		            		// With a known length of 8192 but only 8000 bytes received, this
		            		// throws and the download is reported as an error.
		            		if (fileLen>=0 && pos!=fileLen) {
								throw new Exception(getString(R.string.ui_launcher_md5_fail));
							}
		            		//更新完成
		            		Message msg=new Message();
		            		msg.what=MSG_PROCESS;
		            		// A final 100 percent update is queued before MSG_FINISH; the handler
		            		// takes messages in order, so callbacks see 100 before the install
		            		// view opens.
		            		msg.obj=new long[]{pos,100,fileLen};
		            		mHandler.sendMessage(msg);
		            		Message msgSuceess=new Message();
		            		msgSuceess.what=MSG_FINISH;
		            		mHandler.sendMessage(msgSuceess);
		            		break;
						}
		            	os.write(buffer,0,eachLen);
		            	os.flush();
		            	pos+=eachLen;
		            	//更新notification
		            	long current=System.currentTimeMillis();
		            	// Throttles updates to at most one progress message per second, however
		            	// many chunks arrive.
		            	if( current-lastUpdateTime>1000 ){
		            		lastUpdateTime=current;
		            		// For example, 3000 of 12000 bytes gives 25; the multiply comes before
		            		// the divide so integer division keeps the percent.
		            		long per=fileLen>0 ? 100*pos/fileLen : 0;
		            		Message msg=new Message();
		            		msg.what=MSG_PROCESS;
		            		msg.obj=new long[]{pos,per,fileLen};
		            		mHandler.sendMessage(msg);
		            	}
		            }
				}catch(HttpHostConnectException exception)
				{
		            Message msg=new Message();
		            msg.arg1=HttpCode.NETWORK_CONNECT_REFUSE;
		            msg.obj=exception;
		            msg.what=MSG_EXCEPTION;
		            mHandler.sendMessage(msg);
				}
				catch (UnknownHostException exception) {
					 Message msg=new Message();
			            msg.arg1=HttpCode.NETWORK_CONNECT_REFUSE;
			            msg.obj=exception;
			            msg.what=MSG_EXCEPTION;
			            mHandler.sendMessage(msg);
				}
				catch(SocketTimeoutException exception)
				{
				      Message msg=new Message();
			            msg.arg1=HttpCode.NETWORK_TIMEOUT;
			            msg.obj=exception;
			            msg.what=MSG_EXCEPTION;
			            mHandler.sendMessage(msg);
				}
				catch(ConnectTimeoutException exception)
				{
					Message msg=new Message();
		            msg.arg1=HttpCode.NETWORK_TIMEOUT;
		            msg.obj=exception;
		            msg.what=MSG_EXCEPTION;
		            mHandler.sendMessage(msg);
				}
				catch (Exception e) {
					Message msg=new Message();
		            msg.arg1=HttpCode.EXCEPTION_ERROR;
		            msg.obj=e;
		            msg.what=MSG_EXCEPTION;
		            mHandler.sendMessage(msg);
				}
				finally
				{
					// Stream and connection are closed on every path; close failures are swallowed
					// so they cannot replace an error that was already reported.
					try {
						if(os!=null){os.close();}
					} catch (Exception e2) {}
					try {
						if(conn!=null){conn.disconnect();}
					} catch (Exception e2) {}
				}
			
		}

	}

}
