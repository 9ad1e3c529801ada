/*
 * Handles billing callbacks from PurchaseObserver by recording in the application whether Google
 * Play in-app billing is usable, and by showing toasts when billing is unavailable, a purchase is
 * cancelled or a purchase fails. The activity passed in also serves as the Context for resources
 * and toasts. Every showLog call does nothing, so purchase-state changes and restore responses
 * have no visible effect here.
 */
package com.dalroren.game.platform.googleplay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.dalroren.game.endworld.app.EndWorldApplication;
import com.dalroren.game.endworldnew.R;

public class EndWorldPurchaseObserver extends PurchaseObserver {
	private static final String TAG = "EndWorldPurchaseObserver";
	private Context mContext;
	// Logging is disabled.
	private void showLog(String s){
	}
	
	public EndWorldPurchaseObserver(Activity activity, Handler handler) {
		super(activity, handler);
		mContext = activity;
	}

	@Override
	public void onBillingSupported(boolean bSupportInApp, String type) {
		showLog("EndWorldPurchaseObserver onBillingSupported supported = "+bSupportInApp);
		// A null type is treated like "inapp"; only that branch can set support to true, while
		// "subs" and any other type clear it.
		if (type == null || type.equals("inapp")) {
			if (bSupportInApp) {
				EndWorldApplication.getApplication()
						.setSupportGooglePlayBilling(true);
				showLog("==========bBillSupport = true");
			} else {
				EndWorldApplication.getApplication()
						.setSupportGooglePlayBilling(false);
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.toast_text_billing_service_not_available), Toast.LENGTH_LONG).show();
				showLog("The Market billing service is not available at this time.  You can continue to use this app but you won't be able to make purchases.");

			}
		} else if (type.equals("subs")) {
			EndWorldApplication.getApplication()
					.setSupportGooglePlayBilling(false);
			showLog("==========UBSCRIPTION ");
		} else {
			EndWorldApplication.getApplication()
					.setSupportGooglePlayBilling(false);
			showLog("==========NULL TYPE ");
		}
	}

	@Override
	public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime,
			String developerPayload) {
		showLog("onPurchaseStateChange() itemId: " + itemId + " "
				+ purchaseState);
		// PURCHASED only reaches showLog; no item is granted in this method.
		if (purchaseState == Consts.PurchaseState.PURCHASED) {
			showLog("onPurchaseStateChange() PurchaseState.PURCHASED");
		}
	}

	@Override
	public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		showLog(request.mProductId + ": " + responseCode);
		// RESULT_OK only means the request reached the server, so no toast is shown; a cancel gets
		// the short cancel toast and every other code gets the failure toast.
		if (responseCode == Consts.ResponseCode.RESULT_OK) {
			showLog("purchase was successfully sent to server");
		} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
			showLog("user canceled purchase");
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.toast_text_market_purchase_cancel), Toast.LENGTH_SHORT).show();
		} else {
			showLog("purchase failed");
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.toast_text_market_purchase_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		if (responseCode == Consts.ResponseCode.RESULT_OK) {
			showLog("completed RestoreTransactions request");
		} else {
			showLog("RestoreTransactions error: " + responseCode);
		}
	}

}
