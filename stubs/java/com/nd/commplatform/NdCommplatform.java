/*
 * Stand-in for the 91 platform SDK, which can't be had here. It signs nobody in (no uin, no
 * session) and answers every payment unpaid; both answers come later on the main thread, as the
 * SDK's own would. No setting or start flag changes that.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.entry.NdBuyInfo;

public final class NdCommplatform {
	/** The answer to every sign-in: nobody is signed in. */
	public static final int LOGIN_FAILED = -1;
	/** The answer to every payment: it failed, nothing is paid. */
	public static final int PAY_FAILED = -18003;

	private static NdCommplatform sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private NdCommplatform() {
	}

	public static synchronized NdCommplatform getInstance() {
		if (sInstance == null) {
			sInstance = new NdCommplatform();
		}
		return sInstance;
	}

	/** Takes the game's 91 app id and key; the stand-in keeps nothing of them. */
	public void init(Context context, int appId, String appKey) {
	}

	/** The signed-in 91 user's id; null, since nobody is signed in. */
	public String getLoginUin() {
		return null;
	}

	/** The signed-in 91 user's session; null, since nobody is signed in. */
	public String getSessionId() {
		return null;
	}

	public void login(Activity activity, final NdMiscCallbackListener.OnLoginProcessListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.finishLoginProcess(LOGIN_FAILED);
			}
		});
	}

	public void ndUniPayAsyn(NdBuyInfo buyInfo, Activity activity,
			final NdMiscCallbackListener.OnPayProcessListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.finishPayProcess(PAY_FAILED);
			}
		});
	}
}
