/*
 * Shows two leaderboards, money (type 0) and level (type 1), in one list, fetching each on its
 * first tab click and keeping it in its own field. currentType names the shown ranking and picks
 * which cached list a row tap reads from. A tap looks the player up by name, or uses the row
 * directly for the current user, and the search callback shows the result in a single
 * FriendDialog.
 */
package com.dalroren.game.endworldnew;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworld.view.FriendDialog;
import com.dalroren.game.endworld.view.RadioButton;
import com.dalroren.game.net.ArrayHttpClientCallback;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;

import java.util.List;

public class UiLeaderBoard extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private RadioButton moneyBtn;
	private RadioButton levelBtn;
	private ListView listView;
	private TextView titleView;
	private MyAdapter myAdapter;
	private List<UserInfo> mMoneyData;
	private List<UserInfo> mLevelData;
	
	private FriendDialog mFriendDialog;
	
	/**
	 * -1 until the first click; onCreate's performClick sets it to 0 before any row is shown.
	 */
	private int currentType = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		openNoticeView();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_leaderboard_activity);
		
		moneyBtn = (RadioButton) findViewById(R.id.ui_leaderboard_btn_money);
		levelBtn = (RadioButton) findViewById(R.id.ui_leaderboard_btn_level);
		titleView = (TextView) findViewById(R.id.ui_leaderboard_txt_title);
		moneyBtn.setOnClickListener(this);
		levelBtn.setOnClickListener(this);
		
		myAdapter = new MyAdapter();
	    listView = (ListView) findViewById(R.id.ui_leaderboadrd_list_view_list);
	    listView.setAdapter(myAdapter);
	    listView.setOnItemClickListener(this);
	    
	    moneyBtn.performClick();
	    
		mFriendDialog = new FriendDialog(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
    	
    	case R.id.ui_leaderboard_btn_money:
    		currentType = 0;
    		titleView.setText(R.string.ui_leaderboard_txt_money);
    		// Only the first click, or one after a load that returned null, sends a request; later
    		// clicks reuse the cached list.
    		if (mMoneyData == null) {
    			requestData(currentType);
    			return;
    		}
    		myAdapter.setData(mMoneyData);
    		myAdapter.notifyDataSetChanged();
    		listView.setSelection(0);
    		break;
    		
    	case R.id.ui_leaderboard_btn_level:
    		currentType = 1;
    		titleView.setText(R.string.ui_leaderboard_txt_level);
    		if (mLevelData == null) {
    			requestData(currentType);
    			return;
    		}
    		myAdapter.setData(mLevelData);
    		myAdapter.notifyDataSetChanged();
    		listView.setSelection(0);
    		break;
    		
    	default:
    		break;
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		UserInfo info;
		
		// Any type but 0 reads mLevelData; the adapter is cleared while a ranking loads, so the
		// position indexes the list on screen.
		if (currentType == 0) {
			info = mMoneyData.get(position);
		} else {
			info = mLevelData.get(position);
		}
		
		// the current user is shown directly, others are looked up first
		if (CurrentUser.getT_id() == info.getT_id() && CurrentUser.getU_id().equals(info.getU_id())) {
			// The row itself is handed to the search callback, so no request is sent for the
			// current user.
			searchPlayerCallback.handleResult(info);
		} else {
			HttpManager.searchPlayer(CurrentUser.getS_code() , info.getU_name(), searchPlayerCallback);
		}
	}
	
	private void requestData(final int type) {
		// the other ranking's rows go while this one loads, so no row of it is tapped meanwhile
		myAdapter.setData(null);
		myAdapter.notifyDataSetChanged();
		HttpManager.getLeaderBoardRank(CurrentUser.getS_code(), type, new ArrayHttpClientCallback<UserInfo>(this) {
			
			@Override
			public void onPostExecute(List<UserInfo> t) {
				super.onPostExecute(t);
				
				if (type == 0) {
					// The list is cached even when the tab was switched during the load; a null
					// result leaves the field null, so the next click asks again.
					mMoneyData = t;
				} else {
					mLevelData = t;
				}
				if (type != currentType) return; // the other ranking is shown now
				myAdapter.setData(t);
	    		myAdapter.notifyDataSetChanged();
	    		listView.setSelection(0);
			}
			
		});
	}
	
	private ObjectHttpClientCallback<UserInfo> searchPlayerCallback = new ObjectHttpClientCallback<UserInfo>(this) {
		@Override
		public void onPostExecute(UserInfo t) {
			super.onPostExecute(t);
			if (t != null) {
				
				// Adds 1 to b_friend as UiFriend does before showing a player; a null result shows
				// nothing.
				t.setB_friend(t.getB_friend() + 1);
						
				mFriendDialog.setUserInfo(t);
				mFriendDialog.show();
			}
		}
	};
	
	private class MyAdapter extends AbstractBaseAdapter {

		public MyAdapter() {
			super(UiLeaderBoard.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ui_leaderboard_list_view_item, null);
			}
			
			TextView indexTxt = (TextView) convertView.findViewById(R.id.ui_leaderboard_list_view_item_index);
			TextView nameTxt = (TextView) convertView.findViewById(R.id.ui_leaderboard_list_view_item_name);
			TextView moneyTxt = (TextView) convertView.findViewById(R.id.ui_leaderboard_list_view_item_money);

			UserInfo info = (UserInfo) mData.get(position);
			
			// Rank is the 1-based row position, so the server's order is the ranking.
			indexTxt.setText(""+(position+1));
			nameTxt.setText(info.getU_name());
			// Money is shown on both rankings, the level one included.
			moneyTxt.setText(""+info.GetMoney());
			
			return convertView;
		}

	}

}
