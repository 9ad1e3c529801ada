package com.dalroren.game.platform.googleplay;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing store's answers. ResponseHandler hands them in from any thread; each one
 * is posted to the given Handler, so the callbacks run on that Handler's (the UI) thread.
 */
public abstract class PurchaseObserver {
	/**
	 * Posted callbacks run later, after the poster has returned, in the order they were posted.
	 */
	private final Handler mHandler;

	/**
	 * The activity is the screen the purchases are made from; the in-process store opens no
	 * page of its own, so it is not kept.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * Package-private, so only classes of this package, such as ResponseHandler, can post.
	 */
	void postBillingSupported(final boolean supported, final String type) {
		// The arguments are final because the Runnable reads them after this method has returned.
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported, type);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState,
			final String itemId, final int quantity, final long purchaseTime,
			final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime,
						developerPayload);
			}
		});
	}
}
