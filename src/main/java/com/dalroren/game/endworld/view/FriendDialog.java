/*
 * Shows a relationship dialog for another player and turns each button press into a server
 * request. onAttachedToWindow fills the dialog through buildContent, which picks the visible
 * buttons from the friend state, the help status, whether the target is the current player, and
 * the current player's union role. A click dismisses the dialog, stores an action code in status
 * and sends a request. The shared callback later reads status to fire the matching native notice
 * and an empty hook that subclasses may override. The detail button instead opens the inner
 * FriendInfoDialog, which counts down the supply time on the shared UserInfo and sends supply,
 * steel or speed requests.
 */
package com.dalroren.game.endworld.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionMemberInfo;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.ObjectHttpClientCallback;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.service.RewardService;
import com.dalroren.game.service.UnionService;
import com.dalroren.game.utils.AndroidUtils;
import com.dalroren.game.utils.DateUtils;

import java.math.BigInteger;

public class FriendDialog extends Dialog {
	private BaseActivity activity;
	/**
	 * Target player. It must be set by the constructor or setUserInfo before the dialog is shown,
	 * because buildContent throws when it is null and every click and callback reads it.
	 */
	private UserInfo userInfo;
	
	private TextView contentView;
	private Button btnAddFriend;
	private Button btnDelete;
	private Button btnDetail;
	private Button btnAskHelp;
	private Button btnCancel;
	private Button btnAgree;
	private Button btnRefuse;
	private Button btnVice;
	private Button btnMember;
	private Button btnTakeout;
	
	/**
	 * Action code of the last click, from 1 to 11, set before each request so the shared callback
	 * can branch on it. The detail action sets 4, but it uses its own callback, so the shared
	 * switch has no case for it.
	 */
	private int status;
	private RewardService mRewardService;
	
	/**
	 * Leaves the target null, so setUserInfo must be called before show.
	 */
	public FriendDialog(BaseActivity activity){
		this(activity, null);
	}
	
	public FriendDialog(BaseActivity activity, UserInfo info) {
		super(activity, R.style.common_dialog);
		this.activity = activity;
		setCanceledOnTouchOutside(true);
		setUserInfo(info);
		// Field initializers run before this body, so callback already exists here and can be
		// handed the activity.
		callback.setBaseActivity(activity);
	}
	
	public void setUserInfo(UserInfo info){
		userInfo = info;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_friend);
		// Created here rather than in the constructor; the inner info dialog also sends its supply
		// requests through this instance.
		mRewardService = new RewardService();
		contentView = (TextView)findViewById(R.id.dialog_main_message);
		btnAddFriend = (Button)findViewById(R.id.dialog_friend_add_friend);
		btnDelete = (Button)findViewById(R.id.dialog_friend_delete_friend);
		btnDetail =	(Button)findViewById(R.id.dialog_friend_detail);
		btnAskHelp = (Button)findViewById(R.id.dialog_friend_ask_help);
		btnCancel= (Button)findViewById(R.id.dialog_friend_cancel_help);
		btnAgree = (Button)findViewById(R.id.dialog_friend_agree_help);
		btnRefuse = (Button)findViewById(R.id.dialog_friend_refuse_help);
		btnVice = (Button)findViewById(R.id.dialog_friend_btn_voice_boss);
		btnMember = (Button)findViewById(R.id.dialog_friend_btn_member);
		btnTakeout = (Button)findViewById(R.id.dialog_friend_btn_takeout);
		
		// All ten buttons share one listener that branches on the view id.
		btnAddFriend.setOnClickListener(listener);
		btnDelete.setOnClickListener(listener);
		btnDetail.setOnClickListener(listener);
		btnAskHelp.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);
		btnAgree.setOnClickListener(listener);
		btnRefuse.setOnClickListener(listener);
		btnVice.setOnClickListener(listener);
		btnMember.setOnClickListener(listener);
		btnTakeout.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The dialog closes on any button press before its request is sent, so the response is
			// handled after the dialog is gone.
			dismiss();
			switch (v.getId()) {
			case R.id.dialog_friend_add_friend :
				//添加好友（已经邀请）或者接受好友（已经被邀请）
				if(userInfo.getB_friend() == 2){
					//接收好友邀请，加好友
					status = 1;
					HttpManager.acceptFriend(CurrentUser.getS_code(),
							userInfo.getU_id(),
							userInfo.getT_id(),
							callback);
				}else{
					//邀请好友
					status = 2;
					HttpManager.addFriend(CurrentUser.getS_code(),
							userInfo.getU_id(),
							userInfo.getT_id(),
							callback);
				}
				break;
			case R.id.dialog_friend_delete_friend :
				//解除朋友关系
				status = 3;
				HttpManager.deleteFriend(CurrentUser.getS_code(),
						userInfo.getU_id(),
						userInfo.getT_id(),
						callback);
				break;
			case R.id.dialog_friend_detail :
				//对方详情
				status = 4;
				// Result indices are 0 level, 1 money, 2 remaining supply seconds, 3 speed count
				// and 4 steel count. The first three are written into userInfo, which the info
				// dialog reads when it is created.
				mRewardService.getProperty(CurrentUser.getS_code(),
						userInfo.getU_id(), userInfo.getT_id(), new ObjectHttpClientCallback<int[]>(activity){
					@Override
					protected void onPostExecute(int[] result) {
						super.onPostExecute(result);
						userInfo.setLevel(result[0]);
						userInfo.SetMoney(result[1]);
						userInfo.setSupplyTime(result[2]);
						FriendInfoDialog infoDialog = new FriendInfoDialog(FriendDialog.this.activity);
						infoDialog.setSpeedCount(result[3]);
						infoDialog.setSteelCount(result[4]);
						infoDialog.show();
					}
				});
				break;
			case R.id.dialog_friend_ask_help :
				//求助
				status = 5;
				HttpManager.askHelp(CurrentUser.getS_code(),
						userInfo.getU_id(),
						userInfo.getT_id(),
						callback);
				break;
				
			case R.id.dialog_friend_cancel_help :
				//取消求助
				status = 6;
				HttpManager.cancelHelp(CurrentUser.getS_code(),
						userInfo.getU_id(),
						userInfo.getT_id(),
						callback);
				break;
			case R.id.dialog_friend_agree_help :
				//同意好友求助
				status = 7;
				HttpManager.agreeHelp(CurrentUser.getS_code(),
						userInfo.getU_id(),
						userInfo.getT_id(),
						callback);
				break;
			case R.id.dialog_friend_refuse_help :
				//拒绝好友求助
				status = 8;
				HttpManager.refuseHelp(CurrentUser.getS_code(),
						userInfo.getU_id(),
						userInfo.getT_id(),
						callback);
				break;
			case R.id.dialog_friend_btn_voice_boss: //升为副会长
				status = 9;
				// The union id comes from the target's member info; buildContent only shows the
				// three union buttons when that info is non-null.
				UnionService.riseViceBoss(CurrentUser.getS_code(), 
						userInfo.getUnionMemberInfo().getUnion_id(), 
						userInfo.getU_id(), 
						userInfo.getT_id(), 
						callback);
				break;
			case R.id.dialog_friend_btn_member: //贬为会员
				status = 10;
				UnionService.fallMember(CurrentUser.getS_code(), 
						userInfo.getUnionMemberInfo().getUnion_id(), 
						userInfo.getU_id(), 
						userInfo.getT_id(), 
						callback);
				break;
			case R.id.dialog_friend_btn_takeout: //踢出联盟
				status = 11;
				UnionService.takeOutUnion(CurrentUser.getS_code(), 
						userInfo.getUnionMemberInfo().getUnion_id(), 
						userInfo.getU_id(), 
						userInfo.getT_id(), 
						callback);
				break;
			}
		}
	};
	
	/**
	 * Used by every listener request except the detail one. Cases 1, 6 and 8 call only their hook,
	 * while 2, 3, 5 and 7 first fire a native success notice.
	 */
	private SimpleHttpClientCallback callback = new SimpleHttpClientCallback() {

		@Override
		protected void onPostExecute() {
			super.onPostExecute();
			switch (status) {
			case 1:
				postAcceptFriend();
				break;
			case 2:
				JNIEngine.nativeInviteFriendSuccess();
				postAddFriend();
				break;
			case 3:
				JNIEngine.nativeDeleteFriendSuccess();
				postDeleteFriend();
				break;
			case 5:
				JNIEngine.nativeAskForAssistSuccess();
				postAskHelp();
				break;
			case 6:
				postCancelHelp();
				break;
			case 7:
				JNIEngine.nativeSupportFriendSuccess();
				postAgreeHelp();
				break;
			case 8:
				postRefuseHelp();
				break;
			case 9:
				// The union hooks receive the target ids read from userInfo when the response
				// arrives, not when the button was clicked.
				postRiseVice(userInfo.getU_id(), userInfo.getT_id());
				break;
			case 10:
				postFallMember(userInfo.getU_id(), userInfo.getT_id());
				break;
			case 11:
				postTakeOut(userInfo.getU_id(), userInfo.getT_id());
				break;
			}
		}
	};
	
	/**
	 * These empty hooks are for subclasses; each one runs from the shared callback's onPostExecute
	 * for its action.
	 */
	protected void postAcceptFriend(){
		
	}
	
	protected void postAddFriend(){
		
	}
	
	protected void postDeleteFriend(){
		
	}
	
	protected void postAskHelp(){
		
	}
	
	protected void postCancelHelp(){
		
	}
	
	protected void postAgreeHelp(){
		
	}
	
	protected void postRefuseHelp(){
		
	}
	
	protected void postRiseVice(BigInteger uid, int tid){
		
	}
	
	protected void postFallMember(BigInteger uid, int tid){
		
	}
	
	protected void postTakeOut(BigInteger uid, int tid){
		
	}
	
	/**
	 * Inner dialog that shows the level, money and supply countdown. It reads and writes the outer
	 * userInfo and uses the outer mRewardService and activity.
	 */
	private class FriendInfoDialog extends Dialog implements android.view.View.OnClickListener{

		private boolean isSelf;
		private Button btnSpeed;
		private Button btnSteel;
		private Button btnSupply;
		/**
		 * isSpeed and isSteel record whether the last reported counts were nonzero; a true value
		 * keeps the matching button disabled in the countdown.
		 */
		private boolean isSpeed;
		private boolean isSteel;
		/**
		 * Records which supply request is pending, 0 supply, 1 steel or 2 speed, so getCallback
		 * can pick its toast string.
		 */
		private int clickType;
		private TextView timeView;

		public FriendInfoDialog(Context context) {
			super(context, R.style.common_dialog);
			setCanceledOnTouchOutside(true);
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_friend_info);
			
			ImageView imgView = (ImageView)findViewById(R.id.dialog_friend_info_img);
			TextView nameView = (TextView)findViewById(R.id.dialog_friend_info_name);
			TextView levelView = (TextView)findViewById(R.id.dialog_friend_info_level);
			TextView moneyView = (TextView)findViewById(R.id.dialog_friend_info_money);
			timeView = (TextView)findViewById(R.id.dialog_friend_info_time);
			btnSteel = (Button)findViewById(R.id.dialog_friend_info_steel);
			btnSteel.setOnClickListener(this);
			btnSpeed = (Button)findViewById(R.id.dialog_friend_info_speed);
			btnSpeed.setOnClickListener(this);
			btnSupply = (Button)findViewById(R.id.dialog_friend_info_supply);
			btnSupply.setOnClickListener(this);
			
			imgView.setImageBitmap(AndroidUtils.getUserImg(this.getClass(), 
					userInfo.getImg_seq()));
			nameView.setText(userInfo.getU_name());
			levelView.setText("Lv" + userInfo.getLevel());
			moneyView.setText(userInfo.GetMoney() + "");
			
			// The target counts as the current player only when both t_id (an int comparison) and
			// u_id (BigInteger equals) match; buildContent uses the same test.
			if(CurrentUser.getT_id() == userInfo.getT_id() 
					&& CurrentUser.getU_id().equals(userInfo.getU_id())){
				//自己
				isSelf = true;
				btnSteel.setVisibility(View.GONE);
				btnSpeed.setEnabled(false);
			}else{
				//别人
				isSelf = false;
				btnSupply.setVisibility(View.GONE);
			}
			
			// Run once now so the button states are set and the countdown starts without waiting a
			// second.
			runnable.run();
		}
		
		private Handler handler = new Handler();
		private Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// Example: with 3 seconds left, a tick shows 3, stores 2 and reposts itself. Three
				// ticks later the stored value is 0, so the next tick takes the first branch,
				// disables speed, clears the time text and stops reposting.
				int time = userInfo.getSupplyTime();
				if(time <= 0){
					if(isSelf){
						btnSupply.setEnabled(true);
					}else{
						// For another player, steel is possible only once the time has run out and
						// the steel count was zero.
						btnSteel.setEnabled(isSteel ? false : true);
					}
					btnSpeed.setEnabled(false);
					timeView.setText("");
				}else{
					if(isSelf){
						btnSupply.setEnabled(false);
					}else{
						btnSteel.setEnabled(false);
						// Speed is offered only while time remains and the speed count was zero.
						btnSpeed.setEnabled(isSpeed ? false : true);
					}
					timeView.setText(DateUtils.convertSecondToHHmmss(time));
					userInfo.setSupplyTime(time - 1);
					handler.postDelayed(runnable, 1000);
				}
			}
		};
		@Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Stops the self-reposting tick so it does not keep decrementing userInfo after the
			// dialog leaves the window.
			handler.removeCallbacks(runnable);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_friend_info_speed:
				clickType = 2;
				mRewardService.speedSupply(CurrentUser.getS_code(), 
						userInfo.getU_id(), userInfo.getT_id(), getCallback);
				break;
			case R.id.dialog_friend_info_steel:
				clickType = 1;
				mRewardService.steelSupply(CurrentUser.getS_code(), 
						userInfo.getU_id(), userInfo.getT_id(), getCallback);
				break;
			case R.id.dialog_friend_info_supply:
				clickType = 0;
				mRewardService.getSupply(CurrentUser.getS_code(),
						userInfo.getU_id(), userInfo.getT_id(), getCallback);
				break;
			}
		}
		
		private ObjectHttpClientCallback<int[]> getCallback = 
				new ObjectHttpClientCallback<int[]>(activity) {
			@Override
			public void onError(int errcode, String errmsg) {
				FriendDialog.this.activity.dismissLoadingProgressDialog();
				Log.e("autonavi", "code : " + errcode + "," + errmsg);
				FriendDialog.this.activity.showToast(HttpCode.getMessageResIdByCode(errcode));
			}
			
			@Override
			protected void onPostExecute(int[] result) {
				super.onPostExecute(result);
				// result[1] is the amount placed into the toast text for each of the three
				// actions.
				switch (clickType) {
				case 0:
					FriendDialog.this.activity.showToast(FriendDialog.this.activity.getString(
							R.string.dialog_friend_info_supply_success, result[1]));
					break;
				case 1:
					FriendDialog.this.activity.showToast(FriendDialog.this.activity.getString(
							R.string.dialog_friend_info_steel_success, result[1]));
					break;
				case 2:
					FriendDialog.this.activity.showToast(FriendDialog.this.activity.getString(
							R.string.dialog_friend_info_speed_success, result[1]));
					break;
				}
					
				// result[0] is the new supply time. The pending tick is removed before running
				// again so two ticks never decrement the same counter.
				userInfo.setSupplyTime(result[0]);
				handler.removeCallbacks(runnable);
				runnable.run();
				setSpeedCount(result[2]);
				setSteelCount(result[3]);
				// Dismissed last: its detach removes the tick posted above, so no countdown runs
				// on the closed dialog. The new time and flags show if it is opened again.
				FriendInfoDialog.this.dismiss();
			}
		};
		
		
		public void setSpeedCount(int speed){
			// Any nonzero count, negative included, sets the flag.
			isSpeed = speed == 0 ? false : true;
		}
		
		public void setSteelCount(int steel){
			isSteel = steel == 0 ? false : true;
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		// Built before super, each time the dialog window is attached, so a reused dialog reflects
		// the current userInfo and the views found in onCreate already exist.
		buildContent();
		super.onAttachedToWindow();
	}
	
	private void buildContent(){
		
		// Fails here with a message rather than at the first button call below.
		if (userInfo == null) {
			throw new IllegalArgumentException("friend info is null.");
		}

		Context mContext = getContext();
		
		// Every branch sets all seven friend and help buttons, so no visibility from an earlier
		// showing carries over.
		switch (userInfo.getB_friend()) {
		case 2 :
			//被邀请
			btnAddFriend.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
			btnDetail.setVisibility(View.VISIBLE);
			btnAskHelp.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnAgree.setVisibility(View.GONE);
			btnRefuse.setVisibility(View.GONE);
			
			contentView.setText(Html.fromHtml(
					mContext.getString(R.string.dialog_friend_message2, userInfo.getU_name())));
			break;
		case 1 :
			btnAddFriend.setVisibility(View.GONE);
			btnDelete.setVisibility(View.VISIBLE);
			btnDetail.setVisibility(View.VISIBLE);
			
			btnAskHelp.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnAgree.setVisibility(View.GONE);
			btnRefuse.setVisibility(View.GONE);
			
			
			contentView.setText(Html.fromHtml(
					mContext.getString(R.string.dialog_friend_message3, userInfo.getU_name())));
			
			break;
		case 3 :
			btnAddFriend.setVisibility(View.GONE);
			btnDelete.setVisibility(View.VISIBLE);
			btnDetail.setVisibility(View.VISIBLE);
			// Help status 1 shows cancel, 2 shows agree and refuse, 3 and 4 show no help button,
			// and any other value shows ask help.
			switch (userInfo.getHelp_status()) {
			case 1 :
				// 申请援军
				btnAskHelp.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnAgree.setVisibility(View.GONE);
				btnRefuse.setVisibility(View.GONE);
				break;
			case 2: //好友申请援军
				btnAskHelp.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnAgree.setVisibility(View.VISIBLE);
				btnRefuse.setVisibility(View.VISIBLE);
				break;
			case 3:
			case 4: 
				btnAskHelp.setVisibility(View.GONE);  //结束
				btnCancel.setVisibility(View.GONE);
				btnAgree.setVisibility(View.GONE);
				btnRefuse.setVisibility(View.GONE);
				break;
			default :
				btnAskHelp.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnAgree.setVisibility(View.GONE);
				btnRefuse.setVisibility(View.GONE);
				break;
			}
			
			contentView.setText(Html.fromHtml(
					mContext.getString(R.string.dialog_friend_message1, userInfo.getU_name())));
			break;

		default :
			//暂无关系
			btnAddFriend.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.GONE);
			btnDetail.setVisibility(View.VISIBLE);
			
			btnAskHelp.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnAgree.setVisibility(View.GONE);
			btnRefuse.setVisibility(View.GONE);
			
			contentView.setText(Html.fromHtml(
					mContext.getString(R.string.dialog_friend_message4, userInfo.getU_name())));
			break;
		}
		
		// 联盟权限处理
		btnVice.setVisibility(View.GONE);
		btnMember.setVisibility(View.GONE);
		btnTakeout.setVisibility(View.GONE);
		//不是自己，才显示下面的按钮
		if(CurrentUser.getT_id() == userInfo.getT_id() 
				&& CurrentUser.getU_id().equals(userInfo.getU_id())){
			// The self branch replaces the relationship text and leaves only the detail button
			// among the friend and help buttons.
			contentView.setText(R.string.dialog_friend_message5);
			
			btnAddFriend.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			btnDetail.setVisibility(View.VISIBLE);
			
			btnAskHelp.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnAgree.setVisibility(View.GONE);
			btnRefuse.setVisibility(View.GONE);
		}else{
			if(userInfo.getUnionMemberInfo() != null){
				int currentRole = CurrentUser.getUnion_role();
				UnionMemberInfo info = userInfo.getUnionMemberInfo();
				// Example: a current role of 3 viewing a member with role 1 gets vice and takeout,
				// but any other member role gets only the member button. Role 2 gets takeout only
				// for role 1 members, and other roles get nothing.
				switch (currentRole) {
				case 2: //副会长
					if(info.getUm_role() == 1){ //普通用户
						btnTakeout.setVisibility(View.VISIBLE);
					}
					break;
				case 3: //会长
					if(info.getUm_role() == 1){
						btnVice.setVisibility(View.VISIBLE);
						btnTakeout.setVisibility(View.VISIBLE);
					}else {
						btnMember.setVisibility(View.VISIBLE);
					}
					break;
				case 1: //普通用户
				default:
					//没有权力显示，直接break
					break;
				}
			}
		}
	}
}
