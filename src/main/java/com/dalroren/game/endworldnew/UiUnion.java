/*
 * Shows the player's union screen. onCreate requests the player's union info, and only when that
 * returns does initViews set the layout, bind the views and pick a tab, so the view fields stay
 * null until that callback runs. A null result means no union: the my-union tab is hidden and the
 * union list is fetched. Otherwise the member list is shown sorted by role, and the player's own
 * role is stored in CurrentUser. The search, detail, create and contribute screens report back
 * through onActivityResult, and the strike screen through onNewIntent. The friend and manager
 * dialogs report through overridden post hooks, which edit myUnionInfo's member list in place and
 * refresh the adapter.
 */
package com.dalroren.game.endworldnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionInfo2;
import com.dalroren.game.domain.UnionMemberInfo;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworld.view.FriendDialog;
import com.dalroren.game.endworld.view.RadioButton;
import com.dalroren.game.endworld.view.UnionManagerDialog;
import com.dalroren.game.net.HttpClientCallback;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.service.UnionService;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UiUnion extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; codes 1 and
	 * 2 are public, while code 3 is private to this class.
	 */
	public final static int REQUEST_CODE_ADD_UNION = 1;
	public final static int REQUEST_CODE_CREATE_UNION = 2;
	private final static int REQUEST_CODE_CONTRIBUTION = 3;

	/**
	 * Extra keys: UNION_ID carries the union's BigInteger id to the contribute and strike screens,
	 * and UNION_CONTRIBUTION carries an int that is added to the shown contribution.
	 */
	public final static String UNION_ID = "UNION_ID";
	public final static String UNION_CONTRIBUTION = "UNION_CONTRIBUTION";

	private RadioButton btnMyUnion;
	private RadioButton btnSearch;
	private RadioButton btnCreate;
	private RadioButton btnUnions;

	private View myUnionView;
	private View unionListView;

	private UnionListAdapter mUnionListAdapter;
	private MyUnionListAdapter myUnionListAdapter;

	private TextView noticeView;
	private TextView contributionView;

	private ListView unionList;
	/**
	 * Null when the player has no union; onClick and onItemClick pass this null test on as the
	 * UNION_MYSELF_INFO flag.
	 */
	private UnionInfo2 myUnionInfo;
	private MyFriendDialog mFriendDialog;

	private UnionService mUnionService;
	/**
	 * Member last tapped in the my-union list; searchPlayerCallback reads it later, so it must be
	 * set before that callback runs.
	 */
	private UnionMemberInfo selectedMember;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		openNoticeView();
		super.onCreate(savedInstanceState);
		mUnionService = new UnionService();
		// The layout is not set here; initViews runs from the response callback and calls
		// setContentView at that point.
		mUnionService.getMyUnionInfo(CurrentUser.getS_code(),
				new ObjectHttpClientCallback<UnionInfo2>(this) {
					@Override
					public void onPostExecute(UnionInfo2 info) {
						super.onPostExecute(info);
						initViews(info);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_union_btn_search:
			Intent searchIntent = new Intent(this, UiUnionSearch.class);
			// Tells the search screen whether the player already belongs to a union.
			boolean hasUnion = false;
			if (myUnionInfo != null) {
				hasUnion = true;
			}
			searchIntent.putExtra(UiUnionDetail.UNION_MYSELF_INFO,
					hasUnion);
			startActivityForResult(searchIntent, REQUEST_CODE_ADD_UNION);
			break;
		case R.id.ui_union_btn_create:
			Intent createIntent = new Intent(this, UiUnionCreate.class);
			startActivityForResult(createIntent, REQUEST_CODE_CREATE_UNION);
			break;
		case R.id.ui_union_btn_myunion:
			// show my union
			unionListView.setVisibility(View.GONE);
			myUnionView.setVisibility(View.VISIBLE);
			break;
		case R.id.ui_union_btn_unionlist:
			// show union list
			unionListView.setVisibility(View.VISIBLE);
			myUnionView.setVisibility(View.GONE);
			// Scrolls back to the top before the list is fetched again; unionListCallback replaces
			// the adapter data when the response arrives.
			unionList.setSelection(0);
			// 获取工会列表
			mUnionService.getUnionList(CurrentUser.getS_code(), 1, 20,
					unionListCallback);
			break;
		case R.id.ui_union_my_union_money:
			// Requests the salary for the current union, and the Integer result is formatted into
			// the success toast.
			mUnionService.getUnionSalary(CurrentUser.getS_code(),
					myUnionInfo.getUnion_id(),
					new ObjectHttpClientCallback<Integer>(this) {
						@Override
						protected void onPostExecute(Integer t) {
							super.onPostExecute(t);
							showToast(getString(
									R.string.dialog_union_toast_salary_success,
									t));
						}
					});
			break;
		case R.id.ui_union_my_union_contribute:
			// need union id,contribution
			// invoke contribution
			Intent intent = new Intent(this, UiUnionContribute.class);
			// onActivityResult reads the added contribution from the result under
			// REQUEST_CODE_CONTRIBUTION.
			intent.putExtra(UNION_ID, myUnionInfo.getUnion_id());
			startActivityForResult(intent, REQUEST_CODE_CONTRIBUTION);
			break;
		case R.id.ui_union_my_union_strike:
			// Started without a result; UiUnionActivity comes back by starting this activity again
			// with UNION_CONTRIBUTION, which arrives in onNewIntent.
			Intent strikeIntent = new Intent(UiUnion.this, UiUnionActivity.class);
			strikeIntent.putExtra(UNION_ID, myUnionInfo.getUnion_id());
			startActivity(strikeIntent);
			break;
		case R.id.ui_union_btn_manager:
			// The dialog's overridden post hooks below update the notice text, the member list and
			// the tabs after manager actions.
			MyUnionManagerDialog dialog = new MyUnionManagerDialog();
			dialog.setUnionInfo(myUnionInfo);
			dialog.show();
			break;
		default:
			break;
		}
	}

	private void initViews(UnionInfo2 info) {
		// A null value here marks the player as having no union for every later handler.
		myUnionInfo = info;
		setContentView(R.layout.ui_union_activity);

		btnMyUnion = (RadioButton) findViewById(R.id.ui_union_btn_myunion);
		btnSearch = (RadioButton) findViewById(R.id.ui_union_btn_search);
		btnCreate = (RadioButton) findViewById(R.id.ui_union_btn_create);
		btnUnions = (RadioButton) findViewById(R.id.ui_union_btn_unionlist);

		btnMyUnion.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnCreate.setOnClickListener(this);
		btnUnions.setOnClickListener(this);

		unionListView = findViewById(R.id.ui_union_view_unionlist);
		mUnionListAdapter = new UnionListAdapter(this);
		unionList = (ListView) findViewById(R.id.ui_union_list_view_list);
		unionList.setAdapter(mUnionListAdapter);
		unionList.setOnItemClickListener(this);

		myUnionView = findViewById(R.id.ui_union_view_myunion);
		TextView name = (TextView) findViewById(R.id.ui_union_txt_name);
		TextView index = (TextView) findViewById(R.id.ui_union_txt_index);
		TextView level = (TextView) findViewById(R.id.ui_union_txt_level);
		TextView members = (TextView) findViewById(R.id.ui_union_txt_members);
		contributionView = (TextView) findViewById(R.id.ui_union_txt_contribution);
		noticeView = (TextView) findViewById(R.id.ui_union_txt_notice);
		findViewById(R.id.ui_union_my_union_money).setOnClickListener(this);
		findViewById(R.id.ui_union_my_union_contribute)
				.setOnClickListener(this);
		findViewById(R.id.ui_union_my_union_strike).setOnClickListener(this);
		findViewById(R.id.ui_union_btn_manager).setOnClickListener(this);

		ListView myUnionList = (ListView) findViewById(R.id.ui_union_my_union_list);
		myUnionList.setOnItemClickListener(this);

		if (info != null) {
			// The friend dialog is created only for union members, since its hooks edit
			// myUnionInfo's member list.
			mFriendDialog = new MyFriendDialog(this);

			btnCreate.setVisibility(View.GONE);
			// performClick runs the same onClick branch as a tap, which shows the my-union panel.
			btnMyUnion.performClick();

			// Stays 0 when the player's own t_id and u_id pair is not found among the members.
			int role = 0;

			for (UnionMemberInfo memberInfo : myUnionInfo.getMenberInfos()) {
				// A member counts as the player only when both the numeric t_id and the u_id
				// match.
				if (memberInfo.getT_Id() == CurrentUser.getT_id()
						&& memberInfo.getU_id().equals(CurrentUser.getU_id())) {
					role = memberInfo.getUm_role();
					break;
				}
			}
			CurrentUser.setUnion_role(role);

			name.setText(info.getUnion_name());
			level.setText("Lv" + info.getLevel());
			index.setText("" + info.getPosition());
			members.setText(info.getMember_amount() + "/" + info.getMax_member());
			contributionView.setText("" + info.getContribution());
			noticeView.setText(info.getNotice());

			myUnionListAdapter = new MyUnionListAdapter(this,
					info.getMenberInfos());
			myUnionList.setAdapter(myUnionListAdapter);
		} else {
			btnMyUnion.setVisibility(View.GONE);
			// Switches to the union list tab and, through onClick, requests the union list from
			// the server.
			btnUnions.performClick();
		}
	}

	private class UnionListAdapter extends AbstractBaseAdapter {

		public UnionListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row view and inflates a new one only when none is given.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.ui_union_list_view_item, null);
			}
			TextView indexView = (TextView) convertView
					.findViewById(R.id.ui_union_list_view_item_index);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.ui_union_list_view_item_name);
			TextView levelView = (TextView) convertView
					.findViewById(R.id.ui_union_list_view_item_level);
			TextView bossView = (TextView) convertView
					.findViewById(R.id.ui_union_list_view_item_boss);
			TextView memberView = (TextView) convertView
					.findViewById(R.id.ui_union_list_view_item_members);

			UnionInfo2 info = (UnionInfo2) getItem(position);
			indexView.setText("" + info.getPosition());
			nameView.setText(info.getUnion_name());
			levelView.setText("Lv" + info.getLevel());
			bossView.setText(info.getCaptain_u_name());
			// Member count is shown as amount over maximum, for example 12 of 30 gives "12/30".
			memberView.setText(info.getMember_amount() + "/"
					+ info.getMax_member());
			return convertView;
		}

	}

	private class MyUnionListAdapter extends AbstractBaseAdapter {

		public MyUnionListAdapter(Context context, List<?> data) {
			super(context, data);
			// Sorting in the constructor puts the members passed from initViews in role order
			// straight away.
			sort();
		}

		public void sort() {
			Collections.sort((List<UnionMemberInfo>) mData, roleComparator);
		}

		/**
		 * Orders by um_role descending, so roles 1, 3, 2 become 3, 2, 1. Equal roles compare as 0,
		 * and because Collections.sort is stable they keep their current relative order.
		 */
		private Comparator<UnionMemberInfo> roleComparator = new Comparator<UnionMemberInfo>() {

			@Override
			public int compare(UnionMemberInfo lhs, UnionMemberInfo rhs) {
				int lrole = lhs.getUm_role();
				int rrole = rhs.getUm_role();
				return lrole == rrole ? 0 : (lrole < rrole ? 1 : -1);
			}
		};

		/**
		 * Appends at the end without sorting; callers call notifyDataSetChanged themselves.
		 */
		public void addMember(UnionMemberInfo info) {
			((List<UnionMemberInfo>) mData).add(info);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.ui_union_my_union_item, null);
			}
			TextView job = (TextView) convertView
					.findViewById(R.id.ui_union_my_union_item_job);
			TextView name = (TextView) convertView
					.findViewById(R.id.ui_union_my_union_item_name);
			TextView level = (TextView) convertView
					.findViewById(R.id.ui_union_my_union_item_level);
			TextView contrib = (TextView) convertView
					.findViewById(R.id.ui_union_my_union_item_contribution);
			UnionMemberInfo info = (UnionMemberInfo) getItem(position);

			// Roles 3, 2 and 1 map to the three job strings, and any other role leaves the job
			// text untouched.
			switch (info.getUm_role()) {
			case 3:
				job.setText(R.string.ui_union_my_union_job1);
				break;
			case 2:
				job.setText(R.string.ui_union_my_union_job2);
				break;
			case 1:
				job.setText(R.string.ui_union_my_union_job3);
				break;
			default:
				break;
			}

			name.setText(info.getuName());
			level.setText("Lv" + info.getLevel());
			contrib.setText("" + info.getContribution());

			return convertView;
		}

	}

	/**
	 * Receives the union list as a List. The constructor argument CALL_BACK_TYPE_ARRAY is passed
	 * through to HttpClientCallback unchanged.
	 */
	private HttpClientCallback<UnionInfo2> unionListCallback = new HttpClientCallback<UnionInfo2>(
			HttpClientCallback.CALL_BACK_TYPE_ARRAY) {

		@Override
		public void onError(int code, String msg) {
			ZDLog.e("UnionListCallback : code" + code + ",msg : " + msg);
			showDialog(code);
		}

		@Override
		public void onPostExecute(List<UnionInfo2> info) {
			// Replaces the whole adapter data with the returned list instead of appending to it.
			mUnionListAdapter.setData(info);
			mUnionListAdapter.notifyDataSetChanged();
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both list views share this listener, so the parent is used to tell the union list apart
		// from the my-union member list.
		if (unionList == parent) {
			UnionInfo2 info = (UnionInfo2) mUnionListAdapter.getItem(position);
			Intent intent = new Intent(this, UiUnionDetail.class);
			// The detail screen returns the union id under UNION_UNION_ID, which onActivityResult
			// handles under REQUEST_CODE_ADD_UNION.
			intent.putExtra(UiUnionDetail.UNION_DETAIL_INFO, info);
			intent.putExtra(UiUnionDetail.UNION_MYSELF_INFO,
					myUnionInfo != null);
			startActivityForResult(intent, REQUEST_CODE_ADD_UNION);
		} else {
			// selectedMember is kept in a field so searchPlayerCallback can attach it to the result
			// later.
			selectedMember = (UnionMemberInfo) myUnionListAdapter.getItem(position);
			// check self
			if (CurrentUser.getT_id() == selectedMember.getT_Id()
					&& CurrentUser.getU_id().equals(selectedMember.getU_id())) {
				// Tapping your own entry skips the player search: the UserInfo is built locally
				// from the member data and handed to searchPlayerCallback as if it were a search
				// result.
				UserInfo info = new UserInfo();
				info.setUnionMemberInfo(selectedMember);
				info.setT_id(selectedMember.getT_Id());
				info.setU_id(selectedMember.getU_id());
				info.setU_name(selectedMember.getuName());

				searchPlayerCallback.handleResult(info);
			} else {
				// Other members are looked up by name on the server, and the result arrives in
				// searchPlayerCallback.
				HttpManager.searchPlayer(CurrentUser.getS_code(),
						selectedMember.getuName(), searchPlayerCallback);
			}
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		// Defaults to 0 when the extra is absent, which leaves the totals unchanged.
		int contribution = intent.getIntExtra(UNION_CONTRIBUTION, 0);
		// add contribution
		updateContribution(contribution);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ZDLog.d("Union request : " + requestCode + ",result : " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ADD_UNION:
				// 刷新工会列表，修改状态
				BigInteger id = (BigInteger) data
						.getSerializableExtra(UiUnionDetail.UNION_UNION_ID);
				// Walks the current union list from the end and marks only the first matching
				// union with status 1, in place, without fetching the list again.
				List<?> list = mUnionListAdapter.getData();

				for (int i = list.size() - 1; i >= 0; i--) {
					UnionInfo2 info = (UnionInfo2) list.get(i);
					if (id.equals(info.getUnion_id())) {
						info.setUm_status(1);
						break;
					}
				}
				break;
			case REQUEST_CODE_CREATE_UNION:
				// Restarts this screen so that onCreate fetches the newly created union and builds
				// the views with it.
				startActivity(new Intent(this, UiUnion.class));
				finish();
				break;
			case REQUEST_CODE_CONTRIBUTION:
				// add contribution
				int contribution = data.getIntExtra(UNION_CONTRIBUTION,
						0);
				updateContribution(contribution);
				break;
			default:
				break;
			}

		}
	}

	private void updateContribution(int contribution) {
		// Adds the amount both to the union total shown at the top and to the player's own member
		// row. For example, a total of 500, a player value of 40 and an amount of 10 give 510 and
		// 50.
		myUnionInfo.setContribution(myUnionInfo.getContribution()
				+ contribution);
		contributionView.setText("" + myUnionInfo.getContribution());

		// i counts positions alongside the for-each loop so the matching member can be addressed
		// by index.
		int i = 0;

		List<UnionMemberInfo> members = myUnionInfo.getMenberInfos();
		for (UnionMemberInfo info : members) {
			if (info.getT_Id() == CurrentUser.getT_id()
					&& info.getU_id().equals(CurrentUser.getU_id())) {
				members.get(i).setContribution(
						members.get(i).getContribution() + contribution);
				myUnionListAdapter.setData(members);
				// Re-sorts and redraws after the change; the loop stops at the first member that
				// matches the player.
				myUnionListAdapter.sort();
				myUnionListAdapter.notifyDataSetChanged();
				break;
			}
			i++;
		}
	}

	private ObjectHttpClientCallback<UserInfo> searchPlayerCallback = new ObjectHttpClientCallback<UserInfo>(
			this) {
		@Override
		public void onPostExecute(UserInfo t) {
			super.onPostExecute(t);
			// A null user means the name lookup found nobody.
			if (t == null) {
				showDialog(HttpCode.NO_USER_NAME);
			} else {
				t.setB_friend(t.getB_friend() + 1);

				// The member is given the current union id before being attached, so the friend
				// dialog acts on this union.
				selectedMember.setUnion_id(myUnionInfo.getUnion_id());
				t.setUnionMemberInfo(selectedMember);
				mFriendDialog.setUserInfo(t);
				mFriendDialog.show();
			}
		}
	};

	private class MyFriendDialog extends FriendDialog {

		public MyFriendDialog(BaseActivity activity) {
			super(activity);
		}

		@Override
		protected void postRiseVice(BigInteger uid, int tid) {
			handleResult(0, uid, tid);
		}

		@Override
		protected void postFallMember(BigInteger uid, int tid) {
			handleResult(1, uid, tid);
		}

		@Override
		protected void postTakeOut(BigInteger uid, int tid) {
			handleResult(2, uid, tid);
		}

		private void handleResult(int type, BigInteger uid, int tid) {
			// Type 0 raises the member to role 2, type 1 lowers it to role 1 and type 2 removes
			// it; the member is matched by tid and uid.
			List<UnionMemberInfo> list = myUnionInfo.getMenberInfos();
			int i = 0;
			for (UnionMemberInfo info : list) {
				if (info.getT_Id() == tid && info.getU_id().equals(uid)) {
					switch (type) {
					case 0:
						// rise a vice
						list.get(i).setUm_role(2);
						break;
					case 1:
						// fall to a member
						list.get(i).setUm_role(1);
						break;
					case 2:
						// out
						list.remove(i);
						break;
					default:
						break;
					}

					myUnionListAdapter.setData(list);
					myUnionListAdapter.sort();
					myUnionListAdapter.notifyDataSetChanged();
					// Returning right after the change ends the for-each loop. This matters for
					// removal: iterating further after list.remove would throw
					// ConcurrentModificationException on the standard List implementations.
					return;
				}
				i++;
			}
			// Reached only when no member matches both tid and uid.
			showToast(R.string.NO_USER_NAME);
		}
	}

	private class MyUnionManagerDialog extends UnionManagerDialog {

		public MyUnionManagerDialog() {
			super(UiUnion.this);
		}

		@Override
		protected void postNoticeModify(String notice) {
			noticeView.setText(notice);
		}

		@Override
		protected void postUnionChange() {
			// myUnionListAdapter is null when the player had no union at initViews.
			if (myUnionListAdapter != null) {
				myUnionListAdapter.sort();
				myUnionListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void postDismissUnion() {
			// Clearing the union state makes the screen behave as it does for a player without a
			// union: create is offered again, and the list tab is opened and its data requested.
			myUnionInfo = null;
			btnCreate.setVisibility(View.VISIBLE);
			btnMyUnion.setVisibility(View.GONE);
			btnUnions.performClick();
		};

		@Override
		protected void postApplyMember(UnionMemberInfo info) {
			// The applicant is appended at the end of the member list, and its place in role order
			// comes only from a later sort.
			if (myUnionListAdapter != null) {
				myUnionListAdapter.addMember(info);
				myUnionListAdapter.notifyDataSetChanged();
			}
		};

	}

}
