/*
 * Runs a background thread that repeatedly asks a fixed set of polling modules whether they are
 * due, runs each due module's fetch, and hands every resulting Message to a Handler created on the
 * thread that started the service. Results go back to the module of the same type first, then to
 * every registered remote callback. The service is restarted by onStart, stopped by onDestroy or
 * by forceStop, and the binder lets clients register callbacks and change a module's interval.
 * Modules can also read and write string and long values in the preference content provider.
 */
package com.dalroren.game.service.poll;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dalroren.game.database.DBConstant;
import com.dalroren.game.endworld.app.EndWorldApplication;
import com.dalroren.game.endworldnew.IService;
import com.dalroren.game.endworldnew.IServiceCallback;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

import java.util.List;

public class PollService extends Service {
	public static final int PS_DOWNLOAD = 0;// 资源下载
	public static final int PS_NOTICE = 1;
	public static final int PS_MESSAGE = 2;
	public static final int PS_CHAT_PUBLIC = 3;// 世界聊天
	public static final int PS_CHAT_PRIVATE = 4;// 私聊
	public static final int PS_CHAT_ALLIANCE = 5;// 联盟聊天
	public static final int PS_ALLIANCE_SALARY = 6;// 联盟俸禄
	public static final int PS_SYSTEM_SUPPLY = 7;//系统补给
	public static final int PS_PLAYER_WEALTH = 8;

	// 请求在下一次取得结果后停止轮询
	public static void forceStop() {
		// The flag is static and shared by all threads; the worker checks it only after posting a
		// result, and onStart clears it again.
		forceStop = true;
	}

	/**
	 * 是否强制停止监控
	 */
	private static boolean forceStop = false;

	// Polling thread
	private InnerThread innerThread;
	// Function modules of application
	private PollBase[] pollBase;

	// callback list
	protected RemoteCallbackList<IServiceCallback> mCallback = new RemoteCallbackList<IServiceCallback>();
	// IBinder
	private IService.Stub mBinder = new IService.Stub() {
		@Override
		public void registerCallback(IServiceCallback cb)
				throws RemoteException {
			mCallback.register(cb);
		}

		@Override
		public void unregisterCallback(IServiceCallback cb)
				throws RemoteException {
			mCallback.unregister(cb);
		}

		// Runs on a binder thread; the int interval in seconds is widened to float, and unknown
		// types are silently ignored.
		@Override
		public void setFetchInterval(int type, int interval)
				throws RemoteException {
			int index = findFetchBaseIndex(type);
			if (index != -1) {
				pollBase[index].setFetchInterval(interval);
			}
		}
	};

	/**
	 * 将Key value存入Preference表中
	 * 
	 * @param key
	 * @param value
	 */
	protected void saveToPreference(String key, String value) {
		// This only updates a row whose key already exists; getStringFromPreference is what
		// inserts a missing key.
		ContentValues cv = new ContentValues();
		cv.put("value", value);
		getContentResolver().update(DBConstant.CONTENT_URI_PREFERENCE, cv,
				"key=?", new String[] { key });
	}

	/**
	 * 从preference提取string
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            自定义default
	 * @return string
	 */
	protected String getStringFromPreference(String key, String value) {
		ContentResolver resolver = getContentResolver();
		Cursor cur = resolver.query(DBConstant.CONTENT_URI_PREFERENCE,
				new String[] { "value" },
				"key=?",
				new String[] { key }, null);

		// A null cursor returns the default unchanged; a missing key inserts the default so later
		// updates have a row to change.
		if (cur != null) {
			if (cur.getCount() == 0) {
				cur.close();
				ContentValues cv = new ContentValues();
				cv.put("key", key);
				cv.put("value", value);
				resolver.insert(DBConstant.CONTENT_URI_PREFERENCE, cv);
			} else {
				cur.moveToNext();
				value = cur.getString(0);
				cur.close();
			}
		}
		return value;
	}

	/**
	 * 保存到preference
	 * 
	 * @param key
	 * @param value
	 */
	protected void saveToPreference(String key, long value) {
		saveToPreference(key, value + "");
	}

	/**
	 * 从Preference中获取long
	 * 
	 * @param key
	 *            key
	 * @param value
	 *            自定义default
	 * @return long
	 */
	protected long getLongFromPreference(String key, long value) {
		// A null default is passed, so a missing key stores a row with a null value and yields an
		// empty string here; for example a stored "abc" fails to parse, is logged, and the
		// caller's default is returned.
		String str = getStringFromPreference(key, null);
		if (!StringUtils.isEmpty(str)) {
			try {
				value = Long.parseLong(str);
			} catch (NumberFormatException e) {
				ZDLog.e(e);
			}
		}

		return value;
	}

	/**
	 * 去查一个activity是否是绑定FetchService的
	 * 
	 * @param activityName
	 * @return isBindService
	 */
	protected boolean isActivityBindService(String activityName) {
		boolean isFound = false;
		// beginBroadcast returns the callback count and the loop walks from last to first;
		// finishBroadcast must follow every beginBroadcast, even after the early break.
		for (int i = mCallback.beginBroadcast(); i > 0;) {
			String activity = mCallback.getBroadcastItem(--i).toString();
			if (activity.startsWith(activityName)) {
				isFound = true;
				break;
			}
		}
		mCallback.finishBroadcast();

		return isFound;
	}

	private int findFetchBaseIndex(int type) {
		int result = -1;

		int length = pollBase.length;
		// Searches from the end and returns the first matching index, or -1 when no module has
		// that type.
		for (int i = length - 1; i >= 0; i--) {
			if (pollBase[i].mType == type) {
				result = i;
				break;
			}
		}

		return result;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		return START_NOT_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		ZDLog.i("Fetch Service start...");

		// Cleared here so a restart after a forced stop keeps polling.
		forceStop = false;

		// Modules are built once per service instance and reused across stops and restarts.
		if (pollBase == null) {
			pollBase = new PollBase[] { new PollMessage(PS_MESSAGE, this), 
										new PollNotice(PS_NOTICE, this),
										new PollPublicChat(PS_CHAT_PUBLIC, this),
										new PollPrivateChat(PS_CHAT_PRIVATE, this),
										new PollAllianceChat(PS_CHAT_ALLIANCE, this),
										new PollAllianceSalary(PS_ALLIANCE_SALARY, this),
										new PollSystemSupply(PS_SYSTEM_SUPPLY, this),
										new PollPlayerWealth(PS_PLAYER_WEALTH, this)
										};
		
		}

		// A null thread means polling is not running; each module's start() runs before the thread
		// begins calling canFetch.
		if (innerThread == null) {
			// 激活所有轮询函数
			int length = pollBase.length;
			for (int i = length - 1; i >= 0; i--) {
				pollBase[i].start();
			}

			innerThread = new InnerThread();
			innerThread.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		ZDLog.i("Fetch Service stop...");
		release();
	}

	/**
	 * finish() resets each module's last fetch time so the next start fetches at once; nulling the
	 * thread lets onStart start a new one.
	 */
	private void release() {
		if (innerThread != null) {
			int length = pollBase.length;
			for (int i = length - 1; i >= 0; i--) {
				pollBase[i].finish();
			}
			innerThread.interrupt();
			innerThread = null;
		}
	}

	private class InnerThread extends Thread {
		/**
		 * Volatile because it is written by whichever thread calls start or interrupt and read by
		 * the polling loop.
		 */
		private volatile boolean isRunning = false;
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				int error = msg.what;
				int type = msg.arg1;
				// what == 1 means success, with obj either null or a List; any other obj type is
				// dropped, and on failure obj is the string set in run().
				if (error == 1) {
					if (msg.obj == null) {
						handleSuccess(type, null);
					} else if (msg.obj instanceof List) {
						handleSuccess(type, (List<?>) msg.obj);
					}

				} else {
					String errmsg = msg.obj.toString();
					handleFailure(type, error, errmsg);
				}
			};
		};

		@Override
		public synchronized void start() {
			isRunning = true;
			super.start();
		}

		@Override
		public synchronized void interrupt() {
			isRunning = false;
			super.interrupt();
		}

		@Override
		public void run() {
			final int length = pollBase.length;

			while (isRunning) {
				for (int i = 0; i < length; i++) {
					// Every module is checked on each pass; one that is not yet due is skipped
					// until a later pass.
					if (pollBase[i].canFetch()) {						
						Message result = pollBase[i].runFetch();
						if (null != result) {
							// Error payloads are turned into strings before posting: an Exception
							// becomes its stack trace, anything else its toString().
							if (result.what != 1) {
								Object obj = result.obj;
								String errmsg;
								if (obj instanceof Exception) {
									errmsg = ZDLog
											.getStackTraceString((Exception) obj);
								} else {
									errmsg = obj.toString();
								}
								result.obj = errmsg;
							}
							mHandler.sendMessage(result);
							
							// Checked after posting, so the result that was just fetched still
							// reaches its handler; release() clears isRunning, which ends the
							// outer loop.
							if(forceStop){
								release();
								break;
							}
						}	
						
					}
				}

				// 屏幕关闭时暂停轮询
				do {
					// Waits one second per pass and keeps waiting while the screen is off; an
					// interrupt ends the loop only because isRunning has already been cleared.
					sleep();
				} while (!EndWorldApplication.getApplication().isScreenOn);
			}
		}

		/**
		 * The owning module handles the result before any remote callback is told.
		 */
		private void handleSuccess(final int type, final List<?> object) {
			int index = findFetchBaseIndex(type);
			if (index != -1) {
				pollBase[index].handleResult(object);
			}

			for (int i = mCallback.beginBroadcast(); i > 0;) {
				try {
					mCallback.getBroadcastItem(--i).onResult(type, object);
				} catch (RemoteException e) {
					ZDLog.e("Fetch Service handleMessage error.", e);
				}
			}
			mCallback.finishBroadcast();
		}

		private void handleFailure(final int type, final int error,
				final String errmsg) {
			int index = findFetchBaseIndex(type);
			if (index != -1) {
				pollBase[index].handleResult(error, errmsg);
			}

			for (int i = mCallback.beginBroadcast(); i > 0;) {
				try {
					mCallback.getBroadcastItem(--i).onError(type, error, errmsg);
				} catch (RemoteException e) {
					ZDLog.e("Fetch Service handleMessage error.", e);
				}
			}
			mCallback.finishBroadcast();
		}

		/**
		 * The interrupt is swallowed here; the polling loop exits through isRunning instead.
		 */
		private void sleep() {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Base class for the polling modules; the default interval is 10 seconds.
	 */
	abstract static class PollBase {
		private int mType;
		private long lastFetchTime;

		private int fetchInterval;

		protected PollService mService;

		PollBase(int type, PollService service) {
			this(type, service, 10.0f);
		}

		PollBase(int type, PollService service, float interval) {
			mType = type;
			mService = service;
			setFetchInterval(interval);
		}

		// 设置轮询间隔
		public void setFetchInterval(float interval) {
			// Seconds are stored as milliseconds: 2.5 becomes 2500.
			fetchInterval = (int) (interval * 1000);
		}

		public final boolean canFetch() {
			long now = System.currentTimeMillis();
			// lastFetchTime starts at 0, so the first check is always due; with a 60000 ms
			// interval and a last fetch at t, the next fetch is allowed only after t + 60000.
			return now > lastFetchTime + fetchInterval;
		}

		public final Message runFetch() {
			Message result = runTask();
			// The timestamp is taken after the task finishes, so the interval counts from the end
			// of a fetch, and a null result still delays the next one.
			lastFetchTime = System.currentTimeMillis();
			if (result == null) {
				return null;
			}
			result.arg1 = mType;
			return result;
		}

		protected abstract Message runTask();

		public abstract void handleResult(int error, String errmsg);

		public abstract void handleResult(List<?> object);

		public abstract void start();

		public void finish() {
			this.lastFetchTime = 0;
		}
	}
}
