/*
 * Shows the player's friends, incoming friend requests, nearby players and a name search on four
 * tabs that share one grid adapter. The friend list is fetched once in onCreate into goodFriend,
 * while the request and nearby tabs fetch again on each click and show the server's list directly.
 * Each callback shifts or sets b_friend so the adapter's status switch reads 1 as waiting, 2 as a
 * request and 3 as a friend. Tapping a row or finding a player stores it in the static
 * selectedUser and opens MyFriendDialog, whose post hooks update that user and its goodFriend
 * entry and redraw the grid.
 */
package com.dalroren.game.endworldnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworld.view.FriendDialog;
import com.dalroren.game.endworld.view.RadioButton;
import com.dalroren.game.net.ArrayHttpClientCallback;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.utils.AndroidUtils;
import com.dalroren.game.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UiFriend extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RadioButton btnList;
	private RadioButton btnSearch;
	private RadioButton btnRequest;
	private RadioButton btnAround;
	private GridView friendView;
	private LinearLayout searchView;
	private Button searchBtn;
	private EditText searchEdit;
	private MyAdapter mAdapter;
	private List<UserInfo> goodFriend = new ArrayList<UserInfo>();
	/**
	 * Selected tab: 0 before any click, then 1 list, 2 search, 3 requests, 4 nearby; getView reads
	 * it to decide whether a friend gets a label.
	 */
	private int curClickBtn = 0;
	/**
	 * Static and shared with MyFriendDialog: it must be set before a dialog is shown, because the
	 * dialog's post hooks update this field, not a value passed to them.
	 */
	static UserInfo selectedUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		openNoticeView();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_friend_activity);
		
		initViews();
		
		// Shows the list tab at once; goodFriend is still empty here, so the grid stays blank
		// until friendListCallback fills it.
		btnList.performClick();
		
		HttpManager.getFriendList(CurrentUser.getS_code(), 1, 40, friendListCallback);
	}
	
	@Override
	public void onClick(View v) {
		
		int btnId = v.getId();
		
		// The search button is handled before the tab switch and returns, so it never changes
		// curClickBtn or the visible view.
		if (btnId == R.id.ui_friend_search_btn) {
			
			String txt = searchEdit.getText().toString();
			
			// An empty field only shows a toast and sends no request.
			if (StringUtils.isEmpty(txt)) {
				showToast(R.string.ui_friend_search_empty);
			} else {
				HttpManager.searchPlayer(CurrentUser.getS_code(), txt, searchPlayerCallback);
			}
			
			return;
		}
		
		switch (btnId) {
		
		case R.id.ui_friend_btn_list:
			curClickBtn = 1;
			friendView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			// goodFriend is cached, so returning to the list tab sends no request.
			mAdapter.setData(goodFriend);
			mAdapter.notifyDataSetChanged();
			friendView.setSelection(0);
			break;

		case R.id.ui_friend_btn_search:
			curClickBtn = 2;
			friendView.setVisibility(View.GONE);
			searchView.setVisibility(View.VISIBLE);
			break;
			
		case R.id.ui_friend_btn_request:
			curClickBtn = 3;
			
			friendView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			// Clearing first keeps the previous tab's rows from being shown, or tapped, while the
			// request list loads.
			mAdapter.setData(null);
			mAdapter.notifyDataSetChanged();
			
			HttpManager.requestFriend(CurrentUser.getS_code(), 1, 40, requestCallback);
			break;
		
		case R.id.ui_friend_btn_around:
			curClickBtn = 4;
			
			friendView.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			
			mAdapter.setData(null);
			mAdapter.notifyDataSetChanged();
			
			// The two coordinates are passed to getAroundPlayers in array order.
			double[] lonlat = AndroidUtils.getLonLat(this);
			HttpManager.getAroundPlayers(CurrentUser.getS_code(), lonlat[0], lonlat[1], 40, aroundPlayersCallback);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The row comes from whatever list the adapter holds now, so on the request or nearby tab
		// this is the server's object, not a goodFriend entry.
		selectedUser = (UserInfo) mAdapter.getItem(position);
		new MyFriendDialog(this, selectedUser).show();
	}

	private void initViews() {
		
		btnList = (RadioButton) findViewById(R.id.ui_friend_btn_list);
		btnSearch = (RadioButton) findViewById(R.id.ui_friend_btn_search);
		btnRequest = (RadioButton) findViewById(R.id.ui_friend_btn_request);
		btnAround = (RadioButton) findViewById(R.id.ui_friend_btn_around);
		friendView = (GridView) findViewById(R.id.ui_friend_grid_list);
		searchView = (LinearLayout) findViewById(R.id.ui_friend_search);
		searchBtn = (Button) findViewById(R.id.ui_friend_search_btn);
		searchEdit = (EditText) findViewById(R.id.ui_friend_search_name);
		
		btnList.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnRequest.setOnClickListener(this);
		btnAround.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		friendView.setOnItemClickListener(this);
		
		mAdapter = new MyAdapter(this);
		friendView.setAdapter(mAdapter);
	}

	/**
	 * Appends each friend to goodFriend after adding 1 to b_friend, e.g. a server value of 2
	 * becomes 3; a null list adds nothing but still resets the adapter to goodFriend, whichever
	 * tab is selected.
	 */
	private ArrayHttpClientCallback<UserInfo> friendListCallback = new ArrayHttpClientCallback<UserInfo>(this) {
		@Override
		public void onPostExecute(List<UserInfo> t) {
			
			if (t != null) {
				for (UserInfo info : t) {
					info.setB_friend(info.getB_friend() + 1);
					goodFriend.add(info);
				}
			}
			
			mAdapter.setData(goodFriend);
			mAdapter.notifyDataSetChanged();
			
			super.onPostExecute(t);
		}
	};
	
	private ObjectHttpClientCallback<UserInfo> searchPlayerCallback = new ObjectHttpClientCallback<UserInfo>(this) {
		@Override
		public void onPostExecute(UserInfo t) {
			super.onPostExecute(t);
			// A null result means no such player and shows the HttpCode.NO_USER_NAME dialog.
			if (t == null) {
				showDialog(HttpCode.NO_USER_NAME);
			} else {
				
				// Same +1 shift as the friend list, so the result uses the same codes as the grid
				// rows.
				t.setB_friend(t.getB_friend() + 1);
				
				selectedUser = t;
				new MyFriendDialog(UiFriend.this, t).show();
			}
		}
	};
	
	private ArrayHttpClientCallback<UserInfo> requestCallback = new ArrayHttpClientCallback<UserInfo>(this) {
		@Override
		public void onPostExecute(List<UserInfo> t) {
			
			if (t != null) {
				for (UserInfo info : t) {
					// Every incoming request is set to 2, which getView labels as a request,
					// whatever value the server sent.
					info.setB_friend(2);
				}
			}
			
			mAdapter.setData(t);
			mAdapter.notifyDataSetChanged();
			
			super.onPostExecute(t);
		}
	};
	
	private ArrayHttpClientCallback<UserInfo> aroundPlayersCallback = new ArrayHttpClientCallback<UserInfo>(this) {
		@Override
		public void onPostExecute(List<UserInfo> t) {
			
			if (t != null) {
				// Adds 1 to each nearby player's b_friend, so a server value of 2 becomes 3, which
				// only this tab labels as friend.
				for (int i=t.size()-1; i>=0; i--) {
					UserInfo info = t.get(i);
					info.setB_friend(info.getB_friend() + 1);
				}
			}
			
			mAdapter.setData(t);
			mAdapter.notifyDataSetChanged();
			
			super.onPostExecute(t);
		}
	};
	
	private class MyFriendDialog extends FriendDialog {

		public MyFriendDialog(BaseActivity context, UserInfo info) {
			super(context, info);
		}

		@Override
		protected void postAcceptFriend() {
			// Marks the user as a friend (3); a user not yet in goodFriend is appended, otherwise
			// the cached entry found by name gets the same value.
			selectedUser.setB_friend(3);
			
			int i = findUserInfo();
			if (i == -1) {
				goodFriend.add(selectedUser);
			} else {
				goodFriend.get(i).setB_friend(3);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void postAddFriend() {
			// 1 is the waiting state that getView labels with ui_friend_list_wait; an unknown user
			// is appended to goodFriend so the list tab shows it.
			selectedUser.setB_friend(1);
			
			int i = findUserInfo();
			if (i == -1) {
				goodFriend.add(selectedUser);
			} else {
				goodFriend.get(i).setB_friend(1);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void postDeleteFriend() {
			
			// Only an entry already in goodFriend is removed, and the removed object is reset to
			// 0; selectedUser keeps its value when it is a different object from that entry.
			int i = findUserInfo();
			if (i >= 0) {
				goodFriend.remove(i).setB_friend(0);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected void postAskHelp() {
			updateHelpStatus(1);
		}
		
		@Override
		protected void postCancelHelp() {
			updateHelpStatus(0);
		}
		
		@Override
		protected void postAgreeHelp() {
			updateHelpStatus(3);
		}
		
		@Override
		protected void postRefuseHelp() {
			updateHelpStatus(0);
		}

		private void updateHelpStatus(int status) {
			// Sets the help status on selectedUser and on its goodFriend entry, appending the user
			// when no entry matches by name; the value picks getView's help icon, with 0 clearing
			// it.
			selectedUser.setHelp_status(status);
			
			int i = findUserInfo();
			if (i == -1) {
				goodFriend.add(selectedUser);
			} else {
				goodFriend.get(i).setHelp_status(status);
			}
			mAdapter.notifyDataSetChanged();
		}
		
		/**
		 * Returns the index of the first goodFriend entry whose name equals selectedUser's, or -1;
		 * names, not object identity, decide the match, so a search result finds the cached copy.
		 */
		private int findUserInfo() {
			
			int i = 0;
			
			for (UserInfo t : goodFriend) {
				if (t.getU_name().equals(selectedUser.getU_name())) {
					return i;
				}
				i++;
			}
			
			return -1;
		}
	}
	
	private class MyAdapter extends AbstractBaseAdapter {

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflated only when there is no view to recycle; a reused view keeps its old image
			// and labels, so every field below is set each time.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ui_friend_grid_item, null);
			}

			ImageView img = (ImageView) convertView
					.findViewById(R.id.ui_friend_grid_item_img);
			TextView name = (TextView) convertView
					.findViewById(R.id.ui_friend_grid_item_name);
			TextView level = (TextView) convertView
					.findViewById(R.id.ui_friend_grid_item_level);
			TextView status = (TextView) convertView
					.findViewById(R.id.ui_friend_grid_item_status);
			ImageView help = (ImageView) convertView
					.findViewById(R.id.ui_friend_grid_item_help);
			
			UserInfo info = (UserInfo) mData.get(position);
			
			img.setImageBitmap(AndroidUtils.getUserImg(getClass(), info.getImg_seq()));
			name.setText(info.getU_name());
			level.setText("Lv" + info.getLevel());
			
			switch (info.getHelp_status()) {
				case 1:
					help.setImageResource(R.drawable.assistanceb);
					break;
				
				case 2:
					help.setImageResource(R.drawable.needassistanceb);
					break;
					
				case 3:
					help.setImageResource(R.drawable.needassistance);
					break;
					
				case 4:
					help.setImageResource(R.drawable.assistance);
					break;
					
				// Any other status, 0 included, clears the icon so a recycled row does not keep
				// the previous one.
				default:
					help.setImageBitmap(null);
			}
			
			switch (info.getB_friend()) {
				
				case 1:
					status.setVisibility(View.VISIBLE);
					status.setText(R.string.ui_friend_list_wait);
					break;
					
				case 2:
					status.setVisibility(View.VISIBLE);
					status.setText(R.string.ui_friend_list_request);
					break;
					
				// Outside the nearby tab this case falls through to default and hides the label.
				case 3:
					// the "friend" label is only shown on the nearby players tab
					if (curClickBtn == 4) {
						status.setVisibility(View.VISIBLE);
						status.setText(R.string.friend);
						break;
					}
					
				default:
					status.setVisibility(View.GONE);
					break;
			}
			
			return convertView;
		}
		
	}
	
}
