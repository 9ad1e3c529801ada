/*
 * Runs Google Play in-app billing for the shopping screen. onCreate hides the order list tab and
 * the order and detail layouts, creates the purchase observer and billing service, registers the
 * observer and warns if in-app billing is unsupported. Tapping a catalog item passes its product
 * id to the billing service, while the buy tab refetches the product list. The observer is
 * registered while the activity is started and unregistered on stop, and the service is unbound on
 * destroy. onCreate must therefore run before those hooks.
 */
package com.dalroren.game.endworld.platform;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.endworld.app.EndWorldApplication;
import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.endworldnew.ShoppingActivity;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.platform.googleplay.BillingService;
import com.dalroren.game.platform.googleplay.EndWorldPurchaseObserver;
import com.dalroren.game.platform.googleplay.ResponseHandler;

public class ShopGooglePlay extends PlatformFactroy {
	/**
	 * Hides the base field with the ShoppingActivity type so its views and lists can be reached;
	 * the constructor cast throws if another activity type is passed.
	 */
	private ShoppingActivity mActivity;
	
	private Handler mHandler;
	private EndWorldPurchaseObserver mEndWorldPurchaseObserver;
	private BillingService mBillingService;
	

	
	public ShopGooglePlay(BaseActivity activity) {
		super(activity);
		this.mActivity = (ShoppingActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//hide the orderlist 
		mActivity.mOrderListRadioBtn.setVisibility(View.GONE);

		//hide the order layout and goods detail layout
		mActivity.mOrderLayout.setVisibility(View.GONE);
		mActivity.mGoodsDetailLayout.setVisibility(View.GONE);
		
		
		mHandler = new Handler();
		mEndWorldPurchaseObserver = new EndWorldPurchaseObserver(mActivity,
				mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(mActivity);

		ResponseHandler.register(mEndWorldPurchaseObserver);
		// Ask if in-app billing is supported.
		if (!mBillingService.checkBillingSupported(
				"inapp")) {
			mActivity.showToast(R.string.toast_text_notsupport_inapp_purchase);
		}
	}

	@Override
	public void onResume() {
		
	}
	
	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onDestroy() {
		mBillingService.unbind();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	public Dialog onCreateDialog(int id) {
		return null;
	}
	
	@Override
	public void onBackPressed() {
		mActivity.finish();
	}


	@Override
	public void onClick(View v) {
		final int btnId = v.getId();
		switch (btnId) {
		case R.id.shop_btn_buy:
			HttpManager.getInAppProductList(CurrentUser.getS_code(),
					String.valueOf(0),
					mActivity.mProductListCallback);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		// Pairs with the unregister in onStop so the observer gets responses only while the
		// activity is started.
		ResponseHandler.register(mEndWorldPurchaseObserver);
	}
	
	@Override
	public void onStop() {
		ResponseHandler.unregister(mEndWorldPurchaseObserver);
	}
	
	@Override
	public void onItemClick(int position) {
		final String productId = mActivity.mCatalogList.get(position).getId();
		openBuyCoinsUI(productId);
	}
	
	/**
	 * Checks the application-wide billing flag before requesting, showing a toast and skipping the
	 * purchase when it is off.
	 */
	private void openBuyCoinsUI(String productId) {
		if (!EndWorldApplication.getApplication()
				.isSupportGooglePlayBilling()) {
			mActivity.showToast(R.string.toast_text_billing_service_not_available);
			return;
		}
		
		mBillingService.requestPurchase(productId,
				"inapp", null);
	}
	
	

	@Override
	public Object getExtras(String tag) {
		// Prices on this platform are in dollars; any other tag gets the base class's null.
		if (EXTRAS_UNIT.equals(tag)) {
			return "$";
		}else {
			return super.getExtras(tag);
		}
	}
}
