/*
 * Lets a union member view and change their union from one tabbed dialog, with a subclass
 * reporting each change to the rest of the screen through four abstract post methods. setUnionInfo
 * must be called before the dialog is first shown, because onCreate and the vice-boss adapter read
 * that union. onCreate hides tabs by the current user's role and opens a starting tab. Button
 * clicks and list-row clicks send UnionService requests, and the matching callback edits the
 * shared union object and the lists when the reply arrives. The temp fields carry the clicked
 * player or member from the click to its callback.
 */
package com.dalroren.game.endworld.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionInfo2;
import com.dalroren.game.domain.UnionMemberInfo;
import com.dalroren.game.domain.VerifyUnionPlayer;
import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.net.ArrayHttpClientCallback;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.UnionService;
import com.dalroren.game.utils.DateUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类为公会管理员的操作界面,主要分为以下几个部分<br>
 * 部分一:类型成员变量<br>
 * 部分二:点击相应按钮的响应操作
 * @see #onClick(View)<br>
 * 部分三:回调函数
 * @see #mNoticeEditCallback
 * @see #mCancelBossCallback
 * @see #mExitUnionCallback
 * @see #mApplyListUnionCallback
 * @see #mAllowUnionCallback
 * @see #mRefuseUnionCallback
 * 
 * 部分四:由子类实现的通知界面的抽象方法
 */
public abstract class UnionManagerDialog extends Dialog implements View.OnClickListener{
	/** 该Activity为加载该Dialog的Activity */
	private BaseActivity acitivity;
	/** 该Dialog的公会service,主要操作公会的操作 */
	private UnionService mService;
	/**
	 * The union being managed. The callbacks change this object in place (its notice, member roles
	 * and captain name), so the caller's copy sees those edits.
	 */
	private UnionInfo2 myUnionInfo;
	private Button settingBtn;
	private Button changeBtn;
	private Button dismissBtn;
	private Button exitBtn;
	private Button applyBtn;
	private EditText noticeEdit;
	private View settingView;
	private View dismissView;
	private View exitView;
	private View applyView;
	private ListView changeList;
	private MyApplyAdapter myApplyAdapter;
	
	/**
	 * Target of the allow or refuse request now in flight. The row listener sets it and the
	 * callback reads it and then clears it, so the callback acts on whichever row was clicked
	 * last.
	 */
	private VerifyUnionPlayer tempPlayer;
	/**
	 * tempTid and tempUid name the vice-boss picked for the transfer; together they match one
	 * member in mCancelBossCallback.
	 */
	private int tempTid;
	private BigInteger tempUid;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public UnionManagerDialog(BaseActivity context) {
		this(context , R.style.common_dialog);
	}
	
	/**
	 * 构造函数,初始化父类,设置点击Dialog外围是否销毁该Dialog,初始化其它操作
	 * @param context
	 * @param theme
	 */
	public UnionManagerDialog(BaseActivity context, int theme) {
		super(context , theme);
		this.acitivity = context;
		setCanceledOnTouchOutside(true);
		
		mService = new UnionService();
		// The callbacks are field initializers, which Java runs before the constructor body, so
		// they already exist here even though they are declared further down.
		mApplyListUnionCallback.setBaseActivity(context);
		mAllowUnionCallback.setBaseActivity(context);
		mCancelBossCallback.setBaseActivity(context);
		mExitUnionCallback.setBaseActivity(context);
		mNoticeEditCallback.setBaseActivity(context);
		mRefuseUnionCallback.setBaseActivity(context);
	}

	/**
	 * Must be called before show(), since onCreate reads the notice from this object and the
	 * vice-boss adapter filters its members.
	 */
	public void setUnionInfo(UnionInfo2 info){
		this.myUnionInfo = info;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_union_manager);
		
		// 找到所有的按钮,并设置监听器
		changeBtn = (Button) findViewById(R.id.dialog_union_btn_change);
		dismissBtn = (Button) findViewById(R.id.dialog_union_btn_dismiss);
		exitBtn = (Button) findViewById(R.id.dialog_union_btn_exit);
		settingBtn = (Button) findViewById(R.id.dialog_union_btn_settings);
		applyBtn = (Button) findViewById(R.id.dialog_union_btn_apply);
		settingBtn.setOnClickListener(this);
		changeBtn.setOnClickListener(this);
		dismissBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		applyBtn.setOnClickListener(this);
		
		// 四个主要显示与隐藏的View的引用
		settingView = findViewById(R.id.dialog_union_linear_settings);
		dismissView = findViewById(R.id.dialog_union_linear_dismiss);
		exitView = findViewById(R.id.dialog_union_linear_exit);
		applyView = findViewById(R.id.dialog_union_linear_apply);
		
		// 调整副会长界面
		changeList = (ListView) findViewById(R.id.dialog_union_list_change);
		// The adapter picks the vice-bosses once, when it is built, so the list reflects the
		// members at the time the dialog is created.
		changeList.setAdapter(new MyViceBossAdapter(acitivity));
		
		// 申请界面
		ListView applyList = (ListView) findViewById(R.id.dialog_union_list_apply);
		myApplyAdapter = new MyApplyAdapter(acitivity);
		applyList.setAdapter(myApplyAdapter);
		
		findViewById(R.id.dialog_union_main_btn_dismiss).setOnClickListener(this);
		findViewById(R.id.dialog_union_main_btn_edit).setOnClickListener(this);
		findViewById(R.id.dialog_union_main_btn_exit).setOnClickListener(this);
		noticeEdit = (EditText) findViewById(R.id.dialog_union_edit_notice);
		// Fills the notice field with the current notice; the edit button later sends whatever
		// text the field holds.
		noticeEdit.setText(myUnionInfo.getNotice());
		
		// 根据当前用户在公会中的职位(1:成员 2:副会长 3:会长)调整可用的功能
		switch (CurrentUser.getUnion_role()) {
		// Any role value other than 1, 2 or 3 hides no button and opens no tab.
		case 1:
			settingBtn.setVisibility(View.GONE);
			changeBtn.setVisibility(View.GONE);
			dismissBtn.setVisibility(View.GONE);
			applyBtn.setVisibility(View.GONE);
			// performClick goes through onClick to show the starting tab. It has to run after
			// every panel is looked up above, because onClick changes the visibility of all of
			// them.
			exitBtn.performClick();
			break;
		case 2:
			changeBtn.setVisibility(View.GONE);
			dismissBtn.setVisibility(View.GONE);
			settingBtn.performClick();
			break;

		case 3:
			exitBtn.setVisibility(View.GONE);
			settingBtn.performClick();
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_union_main_btn_dismiss:
			// 解散工会
			mService.dismissUnion(CurrentUser.getS_code(), myUnionInfo.getUnion_id(), mExitUnionCallback);
			break;
		case R.id.dialog_union_main_btn_exit://退出工会
			// Dismissing and leaving share one callback, because both end with the user outside
			// the union and the dialog closed.
			mService.exitUnion(CurrentUser.getS_code(), myUnionInfo.getUnion_id(), mExitUnionCallback);
			break;
		case R.id.dialog_union_main_btn_edit:
			// 修改工会公告
			String notice = noticeEdit.getText().toString();
			mService.modifyNotice(CurrentUser.getS_code(), myUnionInfo.getUnion_id(), notice,
					mNoticeEditCallback);
			break;
			
		// Each tab case shows one of the five panels (settings, dismiss, exit, apply, vice-boss
		// list) and hides the other four.
		case R.id.dialog_union_btn_settings:
			settingView.setVisibility(View.VISIBLE);
			dismissView.setVisibility(View.GONE);
			exitView.setVisibility(View.GONE);
			applyView.setVisibility(View.GONE);
			changeList.setVisibility(View.GONE);
			break;
		case R.id.dialog_union_btn_change:
			settingView.setVisibility(View.GONE);
			dismissView.setVisibility(View.GONE);
			exitView.setVisibility(View.GONE);
			applyView.setVisibility(View.GONE);
			changeList.setVisibility(View.VISIBLE);
			break;
		case R.id.dialog_union_btn_dismiss:
			settingView.setVisibility(View.GONE);
			dismissView.setVisibility(View.VISIBLE);
			applyView.setVisibility(View.GONE);
			exitView.setVisibility(View.GONE);
			changeList.setVisibility(View.GONE);
			break;
		case R.id.dialog_union_btn_apply:
			settingView.setVisibility(View.GONE);
			dismissView.setVisibility(View.GONE);
			exitView.setVisibility(View.GONE);
			applyView.setVisibility(View.VISIBLE);
			changeList.setVisibility(View.GONE);
			
			// The applicant list is fetched again each time this tab opens;
			// mApplyListUnionCallback fills the adapter when the reply arrives.
			mService.applyUnion(CurrentUser.getS_code(), myUnionInfo.getUnion_id(), mApplyListUnionCallback);
			break;
		case R.id.dialog_union_btn_exit:
			settingView.setVisibility(View.GONE);
			dismissView.setVisibility(View.GONE);
			applyView.setVisibility(View.GONE);
			exitView.setVisibility(View.VISIBLE);
			changeList.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 发送通知工会界面刷新会员数据
	 */
	protected abstract void postUnionChange();
	
	/**
	 * 发送通知解散工会 
	 */
	protected abstract void postDismissUnion();
	
	/**
	 * 发送通知修改公告
	 * @param notice
	 */
	protected abstract void postNoticeModify(String notice);
	
	/**
	 * 发送通知工会添加新成员
	 */
	protected abstract void postApplyMember(UnionMemberInfo member);
	
	/**
	 * 修改公会公告成功后的回调<br>
	 * 1.提示修改成功<br>
	 * 2.更新工会公告并通知界面<br>
	 */
	private SimpleHttpClientCallback mNoticeEditCallback = new SimpleHttpClientCallback(){
		@Override
		protected void onPostExecute() {
			super.onPostExecute();
			acitivity.showToast(R.string.dialog_union_toast_edit_notice_success);
			// The notice is read from the field when the reply arrives, not kept from when the
			// request was sent.
			String notice = noticeEdit.getText().toString();
			myUnionInfo.setNotice(notice);
			postNoticeModify(notice);
		}
	};
	
	/**
	 * 会长将职位转让给副会长后的回调<br>
	 * 1.退出该Dialog<br>
	 * 2.将被选中的副会长设为会长,自身设为普通成员<br>
	 * 3.发送通知界面刷新数据<br>
	 */
	private SimpleHttpClientCallback mCancelBossCallback = new SimpleHttpClientCallback(){
		@Override
		public void onPostExecute() {
			super.onPostExecute();
			// Dismisses first; the role edits below then change only the shared union data and
			// CurrentUser.
			dismiss();
			List<UnionMemberInfo> members = myUnionInfo.getMenberInfos();
			// Walks all members and changes up to two of them. For example, with tempTid 5 and a
			// matching tempUid, that member becomes role 3 and gives its name as captain, while
			// the entry matching the current user's tid and uid drops to role 1.
			for(int i = members.size()-1 ; i >= 0 ; i -- ){
				UnionMemberInfo info = members.get(i);
				if(info.getT_Id() == tempTid && info.getU_id().equals(tempUid)){
					myUnionInfo.setCaptain_u_name(info.getuName());
					info.setUm_role(3);
				} else if(info.getT_Id() == CurrentUser.getT_id() && info.getU_id().equals(CurrentUser.getU_id())){
					info.setUm_role(1);
					CurrentUser.setUnion_role(1);
				}
			}
			postUnionChange();
			// Clears only tempUid; tempTid keeps its last value.
			tempUid = null;
		}
	};

	/** 此为会长解散公会或主动退出公会的回调
	 * 1.退出该Dialog<br>
	 * 2.发送通知解散公会<br>
	 * 3.设置当前用户的公会为空<br>
	 */
	private SimpleHttpClientCallback mExitUnionCallback = new SimpleHttpClientCallback(){
		@Override
		public void onPostExecute() {
			super.onPostExecute();
			dismiss();
			
			// The subclass is told before the union id is cleared, so while it runs CurrentUser
			// still holds the old union.
			postDismissUnion();
			// 公会状态的取消
			CurrentUser.setUnion_id(null);
		}
	};
	
	/** 该回调为显示申请列表的回调操作
	 * 会长查看申请玩家时的回调<br>
	 * 1.更新申请列表
	 */
	private ArrayHttpClientCallback<VerifyUnionPlayer> mApplyListUnionCallback = new ArrayHttpClientCallback<VerifyUnionPlayer>(){
		@Override
		public void onPostExecute(List<VerifyUnionPlayer> list) {
			super.onPostExecute(list);
			// Replaces the whole list with the server's reply and then redraws the rows.
			myApplyAdapter.setData(list);
			myApplyAdapter.notifyDataSetChanged();
		}
	};
	
	/** 用户同意某个申请人加入工会时,同意玩家加入工会的回调
	 * <br>1.从数据列表中移除该加入者
	 * <br>2.通知公会界面添加该加入者
	 * <br>3.清除临时用户申请成员变量 
	 */
	private SimpleHttpClientCallback mAllowUnionCallback = new SimpleHttpClientCallback(){
		@Override
		public void onPostExecute() {
			super.onPostExecute();
			// 移除该用户
			List<VerifyUnionPlayer> list = (List<VerifyUnionPlayer>) myApplyAdapter.getData();
			for(int i = list.size() -1 ;i >= 0 ; i--){
				// Compares by identity, which works because tempPlayer is the very object stored
				// as the row's tag from getItem.
				if(list.get(i)==tempPlayer){
					list.remove(i);
					break;
				}
			}
			myApplyAdapter.notifyDataSetChanged();
			
			// add
			postApplyMember(verifyToMember(tempPlayer));
			tempPlayer = null;
		}
	};
	
	/** 用户拒绝某个申请人加入工会时的回调
	 * <br>1.从数据列表中移除该加入者
	 * <br>2.清除临时用户申请成员变量 
	 */
	private SimpleHttpClientCallback mRefuseUnionCallback = new SimpleHttpClientCallback(){
		@Override
		public void onPostExecute() {
			super.onPostExecute();
			// 移除该用户
			List<VerifyUnionPlayer> list = (List<VerifyUnionPlayer>) myApplyAdapter.getData();
			for(int i = list.size() -1 ;i >= 0 ; i--){
				if(list.get(i)==tempPlayer){
					list.remove(i);
					break;
				}
			}
			myApplyAdapter.notifyDataSetChanged();
			
			tempPlayer = null;
		}
	};
	
	private UnionMemberInfo verifyToMember(VerifyUnionPlayer player){
		UnionMemberInfo info = new UnionMemberInfo();
		// A new member starts with contribution 0 and role 1, with level, ids and name copied from
		// the applicant.
		info.setContribution(0);
		info.setLevel(player.getLevel());
		info.setT_Id(player.getT_Id());
		info.setU_id(player.getU_Id());
		info.setUm_role(1);
		info.setuName(player.getU_name());
		return info;
	}
	
	/**
	 * 该适配器为申请加入公会的玩家列表显示
	 */
	private class MyApplyAdapter extends AbstractBaseAdapter{
		private View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both row buttons share this listener; the tag holds the row's player, and the
				// view id picks accept or refuse.
				tempPlayer = (VerifyUnionPlayer) v.getTag();
				if(v.getId() == R.id.dialog_union_apply_allow){
					mService.acceptUnion(CurrentUser.getS_code(), myUnionInfo.getUnion_id(), tempPlayer.getU_Id(), tempPlayer.getT_Id(), mAllowUnionCallback);
				}else{
					mService.refuseUnion(CurrentUser.getS_code(), myUnionInfo.getUnion_id(), tempPlayer.getU_Id(), tempPlayer.getT_Id(), mRefuseUnionCallback);
				}
			}
		};
		
		public MyApplyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when none can be reused. Listeners and tags are set
			// again on every call, so a reused row always points at its current player.
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.dialog_union_manager_apply, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.dialog_union_apply_name);
			TextView level = (TextView) convertView.findViewById(R.id.dialog_union_apply_level);
			TextView time = (TextView) convertView.findViewById(R.id.dialog_union_apply_time);
			Button allow = (Button) convertView.findViewById(R.id.dialog_union_apply_allow);
			Button disfuse = (Button) convertView.findViewById(R.id.dialog_union_apply_disfuse);
			allow.setOnClickListener(listener);
			disfuse.setOnClickListener(listener);
			
			VerifyUnionPlayer info = (VerifyUnionPlayer) getItem(position);
			name.setText(info.getU_name());
			// A level of 12 shows as "Lv12"; the apply time is formatted as year-month-day.
			level.setText("Lv"+info.getLevel());
			time.setText(DateUtils.formatLongTime(info.getApply_time(), "yyyy-MM-dd"));
			allow.setTag(info);
			disfuse.setTag(info);
			return convertView;
		}
		
	}
	
	/** 该适配器为副会长们界面显示,
	 * 与调用该界面,初始化时:<br>
	 * 1.从工会中获取成员信息,仅保留副会长<br>
	 * 2.当玩家点击转让时,传出TID与UID<br>
	 * 3.向服务器发送请求,变更会长职位<br>
	 */
	private class MyViceBossAdapter extends AbstractBaseAdapter{

		private View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the two keyed tags set in getView: the tid boxed as an Integer and the uid
				// as a BigInteger.
				tempTid = (Integer) v.getTag(R.id.dialog_union_manager_change_name);
				tempUid = (BigInteger) v.getTag(R.id.dialog_union_manager_change_button);
				mService.cancelBoss(CurrentUser.getS_code(), myUnionInfo.getUnion_id(), tempUid, tempTid, mCancelBossCallback);
			}
		};
		
		public MyViceBossAdapter(Context context) {
			super(context);
			filterViceBoss();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.dialog_union_manager_change, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.dialog_union_manager_change_name);
			TextView button = (TextView) convertView.findViewById(R.id.dialog_union_manager_change_button);
			button.setOnClickListener(listener);
			
			UnionMemberInfo info = (UnionMemberInfo) getItem(position);
			name.setText(info.getuName());
			// Uses view ids as tag keys so that one button can hold both the tid and the uid.
			button.setTag(R.id.dialog_union_manager_change_name, Integer.valueOf(info.getT_Id()));
			button.setTag(R.id.dialog_union_manager_change_button, info.getU_id());
			return convertView;
		}
		
		/**
		 * 从公会列表中过滤出副会长
		 */
		private void filterViceBoss(){
			// Keeps only members whose role is 2 and hands them to the adapter as its data.
			List<UnionMemberInfo> list = myUnionInfo.getMenberInfos();
			ArrayList<UnionMemberInfo> data = new ArrayList<UnionMemberInfo>();
			for(UnionMemberInfo info : list){
				if(info.getUm_role() == 2){
					data.add(info);
				}
			}
			setData(data);
		}
	}
}
