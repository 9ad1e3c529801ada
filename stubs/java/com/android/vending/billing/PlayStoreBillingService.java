/*
 * Stand-in for the Play store app's in-app billing service, which can't be had here. It runs in
 * the same process and answers unpaid: every purchase request is declined, unless a test has
 * called setPaysForTests(true). No setting, property or start flag changes that.
 */
package com.android.vending.billing;

import java.util.concurrent.atomic.AtomicInteger;

public final class PlayStoreBillingService {
	/** The request went through and the item was paid for. */
	public static final int RESULT_OK = 0;
	/** The purchase failed (1 would be the user's own cancel, which this stand-in never sends). */
	public static final int RESULT_ERROR = 2;

	private static volatile boolean sPays = false;
	private static final AtomicInteger sOrderCount = new AtomicInteger();

	private PlayStoreBillingService() {
	}

	/** For tests only: whether the following purchase requests are answered as paid. */
	public static void setPaysForTests(boolean pays) {
		sPays = pays;
	}

	/** This stand-in takes requests of every item type. */
	public static boolean isBillingSupported(String type) {
		return true;
	}

	/** Answers one purchase request: declined, or paid with a new order when a test asked so. */
	public static Purchase requestPurchase(String productId, String developerPayload) {
		if (!sPays) {
			return new Purchase(RESULT_ERROR, null, productId, 0L, developerPayload);
		}
		String orderId = "stub-order-" + sOrderCount.incrementAndGet();
		return new Purchase(RESULT_OK, orderId, productId, System.currentTimeMillis(),
				developerPayload);
	}

	/** The store's answer to a purchase request; orderId is null unless it was paid. */
	public static final class Purchase {
		public final int responseCode;
		public final String orderId;
		public final String productId;
		public final long purchaseTime;
		public final String developerPayload;

		Purchase(int responseCode, String orderId, String productId, long purchaseTime,
				String developerPayload) {
			this.responseCode = responseCode;
			this.orderId = orderId;
			this.productId = productId;
			this.purchaseTime = purchaseTime;
			this.developerPayload = developerPayload;
		}
	}
}
