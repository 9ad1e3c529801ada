package com.dalroren.game.platform.googleplay;

import android.content.Context;

import com.android.vending.billing.PlayStoreBillingService;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.net.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends billing requests to the Play store's billing service and passes its answers on through
 * ResponseHandler. A paid order is reported to the game server before the observer hears of it.
 */
public class BillingService {
	/** Set by setContext and cleared by unbind; no request is sent without it. */
	private Context mContext;

	/** A purchase request as it was sent to the store. */
	public class RequestPurchase {
		public final String mProductId;
		public final String mProductType;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String productType, String developerPayload) {
			mProductId = productId;
			mProductType = productType;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A request to restore the user's earlier transactions. */
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Asks the store whether it takes requests of the given type; the answer reaches the observer
	 * later. Returns false when the request could not be sent.
	 */
	public boolean checkBillingSupported(String type) {
		// Before setContext or after unbind, nothing is asked and the observer hears nothing.
		if (mContext == null) {
			return false;
		}
		// The answer comes back at once, yet it reaches the observer through ResponseHandler. The
		// return value only says that the request went out.
		boolean supported = PlayStoreBillingService.isBillingSupported(type);
		Tool.writeLog("checkBillingSupported " + type + ": " + supported);
		ResponseHandler.checkBillingSupportedResponse(supported, type);
		return true;
	}

	/**
	 * Asks the store to sell one item. The observer gets the store's response code, and, when
	 * the item was paid for, its purchase state. Returns false when the request could not be sent.
	 */
	public boolean requestPurchase(String productId, String type, String developerPayload) {
		if (mContext == null) {
			return false;
		}
		// The type only travels in the request handed to the observer; the store call takes just
		// the product id and the payload.
		RequestPurchase request = new RequestPurchase(productId, type, developerPayload);
		PlayStoreBillingService.Purchase answer = PlayStoreBillingService.requestPurchase(
				productId, developerPayload);
		// An unknown store code maps to RESULT_ERROR.
		Consts.ResponseCode responseCode = Consts.ResponseCode.valueOf(answer.responseCode);
		Tool.writeLog("requestPurchase " + productId + ": " + responseCode);
		ResponseHandler.responseCodeReceived(request, responseCode);
		// A null orderId means no order was made, so no purchase state follows.
		if (responseCode == Consts.ResponseCode.RESULT_OK && answer.orderId != null) {
			purchaseStateChanged(answer);
		}
		return true;
	}

	private void purchaseStateChanged(PlayStoreBillingService.Purchase purchase) {
		// One-element lists, since the upload takes lists of order and product ids.
		List<String> orderIds = new ArrayList<String>();
		List<String> productIds = new ArrayList<String>();
		orderIds.add(purchase.orderId);
		productIds.add(purchase.productId);
		HttpManager.uploadGooglePlayBillingResult(CurrentUser.getS_code(), orderIds,
				productIds, null);
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, purchase.productId,
				purchase.purchaseTime, purchase.developerPayload);
	}

	/** Drops the connection to the store; later requests are not sent. */
	public void unbind() {
		mContext = null;
	}
}
