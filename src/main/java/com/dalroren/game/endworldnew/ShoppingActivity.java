/*
 * Runs the shop screen, which hands payment, tab clicks and buy clicks to a PlatformFactroy
 * instance obtained for USETYPE.PAY. Lifecycle calls, back presses and clicks are forwarded to
 * that instance only when getInstance returned one. mProductListCallback receives the product
 * list, sorts it by gold amount, sizes the grid as one row of fixed-width columns and gives the
 * list to GridAdapter. Each grid cell's buy button passes the cell position to the platform
 * object, and that position indexes the sorted mCatalogList.
 */
package com.dalroren.game.endworldnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroren.game.domain.ProductInfo;
import com.dalroren.game.endworld.platform.PlatformFactroy;
import com.dalroren.game.endworld.platform.USETYPE;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworld.view.RadioButton;
import com.dalroren.game.net.ArrayHttpClientCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShoppingActivity extends BaseActivity implements View.OnClickListener {

	//商品分类
	public ArrayList<ProductInfo> mCatalogList = new ArrayList<ProductInfo>();
	
	private PlatformFactroy mFactroy;
	
	private ImageButton mCloseBtn;
	
	public RadioButton mBuyRadioBtn;
	public RadioButton mOrderListRadioBtn;
	
	public LinearLayout mOrderLayout;
	public ListView listView;
	
	public EditText mCountEditText;
	
	public RelativeLayout mGoodsDetailLayout;
	public GridView mGoodsGridView;
	
	private Button mBuy;
	
	public TextView mGoodsId;
	public TextView mGoodsName;
	public TextView mGoodsPrice;
	public TextView mGoodsDesc;
	
	private GridAdapter mGoodsTypeAdapter;
	
	/**
	 * Five item images chosen by grid position; position 5 or higher falls back to the first one
	 * in getView.
	 */
	private static final int[] goldImageId = new int[] {
			R.drawable.shop_goods_img1, R.drawable.shop_goods_img2,
			R.drawable.shop_goods_img3, R.drawable.shop_goods_img4,
			R.drawable.shop_goods_img5 };
	
	/**
	 * Orders products by ascending gold_num and returns 0 when the amounts are equal. For example,
	 * 100 against 500 gives -1, so the 100 item comes first.
	 */
	private static final Comparator<ProductInfo> comparator=new Comparator<ProductInfo>(){

		@Override
		public int compare(ProductInfo lhs, ProductInfo rhs) {
			int result=0;
			if(lhs.getGold_num()>rhs.getGold_num()){
				result=1;
			}else if(lhs.getGold_num()<rhs.getGold_num()){
				result=-1;
			}
			return result;
		}
		
	};

	@Override
	public void onBackPressed(){
		// super is not called, so back does not finish the activity here; that is left to the
		// platform object or the close button.
		if(mFactroy!=null){
			mFactroy.onBackPressed();
		}
    }	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_activity);
		
		initViews();
		
		// getInstance may return null, and every use of mFactroy in this class checks for that.
		mFactroy=PlatformFactroy.getInstance(this, USETYPE.PAY, 0);
		if(mFactroy!=null){
			mFactroy.onCreate(savedInstanceState);
		}
		
		// The tap goes through onClick, so the platform object decides what the buy tab shows at
		// start.
		mBuyRadioBtn.performClick();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mFactroy!=null){
			mFactroy.onStart();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mFactroy!=null){
			mFactroy.onStop();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mFactroy!=null){
			mFactroy.onDestroy();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tabs and the buy button all use this listener, so the platform object tells them apart
		// by the view.
		if(mFactroy!=null){
			mFactroy.onClick(v);
		}
	}
	
	private void initViews() {
		mCloseBtn = (ImageButton) findViewById(R.id.close_btn);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		mBuyRadioBtn = (RadioButton) findViewById(R.id.shop_btn_buy);
		mOrderListRadioBtn = (RadioButton) findViewById(R.id.shop_btn_orderlist);

		mBuyRadioBtn.setOnClickListener(this);
		mOrderListRadioBtn.setOnClickListener(this);

		mOrderLayout = (LinearLayout) findViewById(R.id.order_layout);
		
		mGoodsDetailLayout = (RelativeLayout) findViewById(R.id.product_detail_layout);

		mGoodsId = (TextView) findViewById(R.id.goods_id);
		mGoodsName = (TextView) findViewById(R.id.goods_name);
		mGoodsPrice = (TextView) findViewById(R.id.goods_price);
		mGoodsDesc = (TextView) findViewById(R.id.goods_desc);
		mCountEditText = (EditText) findViewById(R.id.goods_buy_count);
		mBuy = (Button) findViewById(R.id.buygoods);
		mBuy.setOnClickListener(this);
		
		mGoodsGridView = (GridView) findViewById(R.id.shop_goods_gridview);
		mGoodsTypeAdapter = new GridAdapter(this);
		mGoodsGridView.setAdapter(mGoodsTypeAdapter);
		
		listView=(ListView) findViewById(R.id.ui_leaderboadrd_list_view_list);
		
	}

	public final ArrayHttpClientCallback<ProductInfo> mProductListCallback = new ArrayHttpClientCallback<ProductInfo>(
			this) {
		protected void onPostExecute(List<ProductInfo> list) {
			// A null or empty list only shows a toast and leaves the grid and mCatalogList
			// unchanged.
			if (list == null || list.size() == 0) {
				Toast.makeText(
						ShoppingActivity.this,
						getString(R.string.shoppingactivity_toast_text_no_goods),
						Toast.LENGTH_SHORT).show();
			} else {
				mCatalogList = (ArrayList<ProductInfo>) list;
				
				Collections.sort(mCatalogList, comparator);
				
				int count = mCatalogList.size();
				int columnWidth = getResources().getInteger(
						R.integer.gridview_column_width);

				ViewGroup.LayoutParams linearParams = mGoodsGridView.getLayoutParams();
				// The grid is as wide as all its columns plus 15. For example, 4 products with a
				// column width of 120 give 4*120+15 = 495, and setting numColumns to count keeps
				// every product in a single row.
				linearParams.width = count * columnWidth + 15;
				mGoodsGridView.setLayoutParams(linearParams);
				mGoodsGridView.setNumColumns(count);
				mGoodsGridView.setColumnWidth(columnWidth);
				mGoodsGridView.setStretchMode(GridView.NO_STRETCH);

				mGoodsTypeAdapter.setData(mCatalogList);
				mGoodsTypeAdapter.notifyDataSetChanged();
				mGoodsGridView.setSelection(0);
			}
			// The base callback runs after the grid has been updated.
			super.onPostExecute(list);
		};

	};

	private boolean isDetailViewShowing = false;

	public void setIsDetailViewShowing(boolean isShow) {
		isDetailViewShowing = isShow;
	}

	public boolean getIsDetailViewShowing(){
		return isDetailViewShowing;
	}
	
	private class GridAdapter extends AbstractBaseAdapter {

		public GridAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.goods_type_grid_item, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.goods_grid_item_img);
			TextView name = (TextView) convertView
					.findViewById(R.id.goods_grid_item_name);
			TextView price = (TextView) convertView
					.findViewById(R.id.goods_grid_item_price);
			TextView num = (TextView) convertView
					.findViewById(R.id.goods_grid_item_num);
			ImageButton buyBtn = (ImageButton) convertView
					.findViewById(R.id.goods_grid_item_buy_btn);

			// The unit text from the platform object is appended to the price and stays empty when
			// there is no platform object.
			String unit = "";
			if(mFactroy!=null){
				unit=(String) mFactroy.getExtras("extras_unit");
			}
			
			// Reads the sorted mCatalogList directly, which is the same list the callback passed
			// to setData.
			ProductInfo entry = mCatalogList.get(position);
			
			int index = -1;
			// goldImageId has five entries, so position 5 or higher throws and index stays -1.
			try {
				index = goldImageId[position];
			} catch (Exception e) {
				
			}
			
			// Positions beyond the image list fall back to the first image
			if (index == -1) {
				img.setImageDrawable(getResources().getDrawable(
						goldImageId[0]));
			} else {
				img.setImageDrawable(getResources().getDrawable(
						goldImageId[position]));
			}

			name.setText(entry.getName());
			price.setText(entry.getPrice()+unit);
			num.setText("" + entry.getGold_num());
			
			// A new listener is attached on each bind so a recycled cell reports its current
			// position, which is an index into the sorted list.
			buyBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					if(mFactroy!=null){
						mFactroy.onItemClick(position);
					}
					
				}
			});

			return convertView;
		}
		
	}
}
