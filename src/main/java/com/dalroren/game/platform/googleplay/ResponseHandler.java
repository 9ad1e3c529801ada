/*
 * Keeps one PurchaseObserver in a static field and forwards each billing answer to it. Every
 * method is static synchronized, so registering, unregistering and delivering are serialized on
 * the class, and a delivery cannot run between an unregister's check and its clearing.
 */
package com.dalroren.game.platform.googleplay;

/**
 * Hands the billing store's answers to the registered observer. Only one observer is kept;
 * answers that come while none is registered are dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Compared by identity, so a stale observer unregistering cannot clear one registered
		// after it.
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported, String type) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported, type);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void purchaseResponse(Consts.PurchaseState purchaseState,
			String productId, long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			// The third argument is always passed as 1 here.
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, 1,
					purchaseTime, developerPayload);
		}
	}
}
