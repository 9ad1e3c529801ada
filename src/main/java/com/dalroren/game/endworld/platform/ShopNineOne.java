/*
 * Drives the 91 platform flavour of the shopping screen: a product detail view with a quantity
 * field, server-side order creation handed to the 91 SDK for payment, and a paged order history
 * list. Selecting a catalog item fills the detail view. The buy button validates the quantity and
 * creates an order over HTTP, and its callback builds an NdBuyInfo from the returned order and
 * starts the SDK payment. The order list loads pages as the user scrolls to the bottom. mPageNo,
 * isLoading and loadFinish are shared between the scroll listener, the tab buttons and the list
 * callback.
 */
package com.dalroren.game.endworld.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.OrderInfo;
import com.dalroren.game.domain.ProductInfo;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.endworldnew.ShoppingActivity;
import com.dalroren.game.net.ArrayHttpClientCallback;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;

import java.util.ArrayList;
import java.util.List;

public class ShopNineOne extends PlatformFactroy{
	private ShoppingActivity mActivity;
	
	private int mCount;
	private OrderListAdapter mOrderAdapter ;
	/**
	 * Index just past the last visible row, updated on every scroll and compared with the adapter
	 * count to detect the list bottom.
	 */
	private int mLastItem = 0;
	/**
	 * Next page to request; it starts at 0 and rises by one for each page received.
	 */
	private int mPageNo;
	
	/**
	 * isLoading blocks a second request while one is pending; loadFinish stops paging once a short
	 * or null page arrives.
	 */
	private boolean isLoading = false;
	private boolean loadFinish = false;
	
	public ShopNineOne(BaseActivity activity) {
		super(activity);
		this.mActivity = (ShoppingActivity) activity;
		// The callbacks are field initializers, which run before this constructor body assigns
		// mActivity, so they were built with a null activity and get the real one here.
		mCreateOrderCallback.setBaseActivity(mActivity);
		mOrderListCallback.setBaseActivity(mActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mOrderAdapter = new OrderListAdapter();
		mActivity.listView.setAdapter(mOrderAdapter);
		mActivity.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the last row is visible, scrolling has stopped,
				// and no request is pending or finished. For example, with 10 rows loaded, rows 5
				// to 9 visible give mLastItem 10 and trigger page mPageNo.
				if (mLastItem == mOrderAdapter.getCount()&&scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadFinish && !isLoading) {
					loadMoreData(mPageNo);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}
	
	private void loadMoreData(int pageNo) {
		// Set before the request so repeated idle scroll events cannot start a duplicate load; the
		// callback clears it on success or error.
		isLoading = true;
		HttpManager.getOrderList(CurrentUser.getS_code(), pageNo,
				mOrderListCallback);
	}
	
	public void onBackPressed() {
		// Back from the detail view returns to the goods grid instead of leaving the screen.
		if (mActivity.getIsDetailViewShowing()) {
			mActivity.setIsDetailViewShowing(false);
			mActivity.mGoodsGridView.setVisibility(View.VISIBLE);
			mActivity.mOrderLayout.setVisibility(View.GONE);
			mActivity.mGoodsDetailLayout.setVisibility(View.GONE);
		}else {
			mActivity.finish();
		}
	};

	public void onClick(View v) {
		final int btnId = v.getId();
		
		if (R.id.buygoods == btnId) {
			// The order uses the quantity that check stores in mCount and the goods id that
			// onItemClick put in the detail view.
			if (check()) {
				HttpManager.createOrder(CurrentUser.getS_code(), NdCommplatform
						.getInstance().getLoginUin(), String.valueOf(mCount),
						mActivity.mGoodsId.getText().toString(),
						mCreateOrderCallback);
			}
		}else {
			switch (btnId) {
			case R.id.shop_btn_buy:
				mActivity.mGoodsGridView.setVisibility(View.VISIBLE);
				mActivity.mOrderLayout.setVisibility(View.GONE);
				mActivity.mGoodsDetailLayout.setVisibility(View.GONE);
				// Resets paging and empties the order list so the next visit to the order tab
				// starts again from page 0.
				mPageNo = 0;
				mLastItem = 0;
				loadFinish = false;
				mOrderList.clear();
				mOrderAdapter.setData(mOrderList);
				mOrderAdapter.notifyDataSetChanged();
				HttpManager.getInAppProductList(CurrentUser.getS_code(),
						String.valueOf(0),
						mActivity.mProductListCallback);
				break;
			
			case R.id.shop_btn_orderlist:
				mActivity.setIsDetailViewShowing(false);
				mActivity.mOrderLayout.setVisibility(View.VISIBLE);
				mActivity.mGoodsGridView.setVisibility(View.GONE);
				mActivity.mGoodsDetailLayout.setVisibility(View.GONE);
				
				// Fetches page 0 only while no page is loaded or loading; the buy button resets
				// paging for a fresh list.
				if (mPageNo == 0 && !isLoading) {
					loadMoreData(0);
				}
				break;
			
			default:
				break;
			}
		}
	}
	
	private final ObjectHttpClientCallback<OrderInfo> mCreateOrderCallback = new ObjectHttpClientCallback<OrderInfo>(
			mActivity) {

		@Override
		protected void onPostExecute(OrderInfo t) {
			NdBuyInfo buyInfo = new NdBuyInfo();
			buyInfo.setSerial(String.valueOf(t.getOrder_id()));
			buyInfo.setProductId(String.valueOf(t.getItem_id()));
			buyInfo.setProductName(t.getName());
			buyInfo.setProductPrice(t.getPrice());
			buyInfo.setPayDescription("");
			buyInfo.setCount(t.getAmount());
			
			if (checkBuyInfo(buyInfo)) {
				NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, mActivity, new NdMiscCallbackListener.OnPayProcessListener() {
					
					@Override
					public void finishPayProcess(int code) {
						// Each listed SDK result code gets its own toast; any other code is shown
						// in a failure toast with the number appended.
						if (0 == code) {
							Toast.makeText(mActivity, "购买成功", Toast.LENGTH_SHORT).show();
						} else if (-18003 == code) {
							Toast.makeText(mActivity, "购买失败", Toast.LENGTH_SHORT).show();
						} else if (-18004 == code) {
							Toast.makeText(mActivity, "取消购买", Toast.LENGTH_SHORT).show();
						} else if (-6004 == code) {
							Toast.makeText(mActivity, "订单已提交，充值短信已发送",
									Toast.LENGTH_SHORT).show();
						} else if (-4004 == code) {
							Toast.makeText(mActivity, "订单已提交",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mActivity, "购买失败" + code,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		
			super.onPostExecute(t);
		}
		
		

	};
	
	private final ArrayList<OrderInfo> mOrderList = new ArrayList<OrderInfo>();
	private final ArrayHttpClientCallback<OrderInfo> mOrderListCallback = new ArrayHttpClientCallback<OrderInfo>(mActivity) {

		@Override
		public void onPostExecute(List<OrderInfo> t) {
			// A page with fewer than 10 orders, or no page, is taken as the last; a full page of
			// 10 leaves paging open.
			if (null == t || t.size() < 10) {
				loadFinish = true;
			}
	
				
			isLoading = false;
			// setSelection with mLastItem - 1 keeps the row the user reached in view after the
			// refresh.
			if (t != null) {
				mPageNo++;
				mOrderList.addAll(t);
				mOrderAdapter.setData(mOrderList);
				mOrderAdapter.notifyDataSetChanged();
				mActivity.listView.setSelection(mLastItem -1);
			}
			super.onPostExecute(t);
		}

		@Override
		public void onError(int errcode, String errmsg) {
			// Clears the flag so a later scroll or tab tap can retry, since mPageNo did not
			// advance.
			isLoading = false;
			super.onError(errcode, errmsg);
		}

	};
	
	/**
	 * Rejects a missing serial, a price below 0.01 or a count below 1, and shows a toast for the
	 * first problem found.
	 */
	private boolean checkBuyInfo(NdBuyInfo buyInfo) {
		if (null == buyInfo) {
			return false;
		}

		if (null == buyInfo.getSerial() || buyInfo.getSerial().equals("".trim())) {
			Toast.makeText(mActivity, "订单号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (buyInfo.getProductPrice() < 0.01) {
			Toast.makeText(mActivity, "商品单价不能小于0.01个91豆", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (buyInfo.getCount() < 1) {
			Toast.makeText(mActivity, "所购买的商品个数不能小于1", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	
		return true;
	}
	
	/**
	 * Reads the quantity field into mCount and rejects empty, non-integer or non-positive text
	 * with a toast; for example 3 passes, while 0 or abc fail.
	 */
	private boolean check(){
		boolean ret = false;
		String value = mActivity.mCountEditText.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(mActivity, "请输入购买数量！", Toast.LENGTH_SHORT).show();
		} else {
			mCount = string2int(value);
			if (mCount <= 0) {
				String toast_text;
				toast_text = "请输入0~%1$s之间的整数！";
				Toast.makeText(mActivity, String.format(toast_text,Integer.MAX_VALUE), Toast.LENGTH_SHORT).show();
			}else {
				ret = true;
			}
		}
		return ret;
	}
	
	//将字符串转换为int
	private int string2int(String s){
		int parsed;
		try {
			parsed = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			parsed = -1;
		}
		return parsed;
	}
	
	private class OrderListAdapter extends AbstractBaseAdapter{

		public OrderListAdapter() {
			super(ShopNineOne.this.mActivity);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.order_list_item, null);
			}
			final TextView indexTxt = (TextView) convertView.findViewById(R.id.order_list_item_order_id);
			final TextView nameTxt = (TextView) convertView.findViewById(R.id.order_list_item_product_name);
			final TextView moneyTxt = (TextView) convertView.findViewById(R.id.order_list_item_amount);
			final TextView statusTxt = (TextView) convertView.findViewById(R.id.order_list_item_order_status);
			
			final OrderInfo item = (OrderInfo) mData.get(position);
			indexTxt.setText(""+ item.getOrder_id());
			nameTxt.setText(item.getName());
			moneyTxt.setText(""+ item.getAmount());
			final int orderStatus = item.getOrder_status();
			// Maps status 0 to failure, 1 and 2 to processing and 3 to success; other values set
			// no text.
			switch (orderStatus) {
			case 0:
				statusTxt.setText("支付失败");
				break;
			case 1:
			case 2:	
				statusTxt.setText("处理中");
				break;
			case 3:
				statusTxt.setText("支付成功");
				break;

			default:
				break;
			}
			return convertView;
		}
		
	}
	
	@Override
	public void onStart() {
		
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public Object getExtras(String tag) {
		if (EXTRAS_UNIT.equals(tag)) {
			return "个91豆";
		}else {
			return super.getExtras(tag);
		}
	}

	@Override
	public void onItemClick(int position) {
		mActivity.mGoodsGridView.setVisibility(View.GONE);
		mActivity.mOrderLayout.setVisibility(View.GONE);
		mActivity.mGoodsDetailLayout.setVisibility(View.VISIBLE);
		initGoodsDetailView(mActivity.mCatalogList.get(position));
	}

	/**
	 * Marks the detail view as showing so back returns to the grid, and fills the id field that
	 * the buy button later sends.
	 */
	private void initGoodsDetailView(ProductInfo item) {
		mActivity.setIsDetailViewShowing(true);
		mActivity.mGoodsId.setText(item.getId() + "");
		mActivity.mGoodsName.setText(item.getName());
		mActivity.mGoodsPrice.setText(item.getPrice() + "");
		mActivity.mGoodsDesc.setText(item.getDesc() == null ? "" : item.getDesc());
	}
}
