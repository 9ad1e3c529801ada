/*
 * Runs a chat screen with four tabs: public, private, alliance and system notices. All tabs share
 * one message list and adapter, and a friend list is shown only on the private tab. A tab click
 * sets chatType and binds that tab's list, most of them taken from static lists on the poll
 * classes. onPollResult redraws a list only when its tab is showing. A sent message goes to the
 * server through HttpManager and is also added locally at once through addSendChat.
 * ChatAdapter.getView picks its data by chatType, so chatType and the bound list must always
 * change together.
 */
package com.dalroren.game.endworldnew;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroren.game.domain.AllianceChat;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.Notice;
import com.dalroren.game.domain.PrivateChat;
import com.dalroren.game.domain.PublicChat;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworld.view.RadioButton;
import com.dalroren.game.net.HttpClientCallback;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.service.poll.PollAllianceChat;
import com.dalroren.game.service.poll.PollNotice;
import com.dalroren.game.service.poll.PollPrivateChat;
import com.dalroren.game.service.poll.PollPublicChat;
import com.dalroren.game.service.poll.PollService;
import com.dalroren.game.utils.AndroidUtils;
import com.dalroren.game.utils.DateUtils;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UiChatRoom extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Filled only by friendCallback. chatFriendIndex and the friend list positions index into it,
	 * so entries must keep their order.
	 */
	private List<UserInfo> friendData = new ArrayList<UserInfo>(); // 私聊用
	private LinkedList<PublicChat> publicChatData = new LinkedList<PublicChat>(); // 公共聊天用
	private LinkedList<PrivateChat> privateChatData = new LinkedList<PrivateChat>(); // 私聊聊天用
	private LinkedList<AllianceChat> allianceChatData = new LinkedList<AllianceChat>(); // 帮派用
	private ListView friendListView;
	private ListView chatListView;
	private ChatAdapter mChatAdapter;
	private FriendAdapter mFriendAdapter;
	private EditText txtEditText;
	private Button sendBtn;
	private RadioButton publicBtn;
	private RadioButton privateBtn;
	private RadioButton unionBtn;
	private RadioButton noticeBtn;
	/**
	 * Must match the list last passed to notifyDataChanged, because ChatAdapter.getView reads the
	 * matching list field by this value.
	 */
	private int chatType; // 聊天类型：1 公共，2 私聊，3 帮派，4 系统
	/**
	 * Set by onItemClick to a friend list position. While it is -1, private sends show a toast
	 * instead of sending, and filterChat empties the private list.
	 */
	private int chatFriendIndex = -1; // 当前选择的聊天好友

	@Override
	public void onCreate(Bundle savedInstanceState) {
		openNoticeView();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_chat_room_activity);

		friendListView = (ListView) findViewById(R.id.ui_chat_listview_friend_list);
		chatListView = (ListView) findViewById(R.id.ui_chat_listview_chatting_list);
		txtEditText = (EditText) findViewById(R.id.ui_chat_edit_send_txt);
		sendBtn = (Button) findViewById(R.id.ui_chat_btn_send);
		publicBtn = (RadioButton) findViewById(R.id.ui_chat_btn_public);
		privateBtn = (RadioButton) findViewById(R.id.ui_chat_btn_private);
		unionBtn = (RadioButton) findViewById(R.id.ui_chat_btn_union);
		noticeBtn = (RadioButton) findViewById(R.id.ui_chat_btn_notice);

		if (CurrentUser.getUnion_id() == null) { // 如果没有加入帮派，隐藏帮派按钮
			unionBtn.setVisibility(View.GONE);
		}

		mFriendAdapter = new FriendAdapter(this);
		mChatAdapter = new ChatAdapter(this);
		chatListView.setAdapter(mChatAdapter);
		friendListView.setAdapter(mFriendAdapter);
		
		friendListView.setOnItemClickListener(this);
		sendBtn.setOnClickListener(this);
		publicBtn.setOnClickListener(this);
		privateBtn.setOnClickListener(this);
		unionBtn.setOnClickListener(this);
		noticeBtn.setOnClickListener(this);

		// Runs onClick for the public tab. This sets chatType to 1 and binds the public list
		// before any poll result or send can use chatType.
		publicBtn.performClick(); // 默认选中公共按钮

		// 此处没处理好友列表的分页
		HttpManager.getFriendList(CurrentUser.getS_code(), 1, 40, friendCallback);
	}
	
	/**
	 * Polls the three chat feeds with interval value 5 while connected. onDisconnectService sets
	 * them back to 20.
	 */
	@Override
	protected void onConnectService() throws RemoteException {
		mFetchService.setFetchInterval(PollService.PS_CHAT_PUBLIC, 5);
		mFetchService.setFetchInterval(PollService.PS_CHAT_PRIVATE, 5);
		mFetchService.setFetchInterval(PollService.PS_CHAT_ALLIANCE, 5);
	}

	@Override
	protected void onDisconnectService() throws RemoteException {
		mFetchService.setFetchInterval(PollService.PS_CHAT_PUBLIC, 20);
		mFetchService.setFetchInterval(PollService.PS_CHAT_PRIVATE, 20);
		mFetchService.setFetchInterval(PollService.PS_CHAT_ALLIANCE, 20);
	}

	/**
	 * For public and alliance chat, the field is replaced by the list that addSendChat returns, so
	 * the adapter and getView read the same list. For private chat, that return value is ignored.
	 * filterChat then rebuilds the friend's view from PollPrivateChat.privateChatList, so it must
	 * run after addSendChat.
	 */
	private void sendMessage(String msg) {
		switch (chatType) {
		case 1: {
			HttpManager.sendPublicMessage(CurrentUser.getS_code(), msg, sendPublicCallback);
			PublicChat object = new PublicChat();
			object.setU_name(CurrentUser.getUserName());
			object.setMessage(msg);
			object.setCreate_time(System.currentTimeMillis());

			publicChatData = PollPublicChat.addSendChat(object);
			notifyDataChanged(publicChatData);
			break;
		}
		case 2:
			// The recipient's ids come from the selected friend, so a send without a selection
			// never reaches HttpManager.
			if (chatFriendIndex > -1) {
				UserInfo info = friendData.get(chatFriendIndex);
				HttpManager.sendPrivateMessage(CurrentUser.getS_code(), msg, info.getT_id(), info.getU_id(),
						sendPrivateCallback);
				PrivateChat object = new PrivateChat();
				object.setS_uname(CurrentUser.getUserName());
				object.setS_tid(CurrentUser.getT_id());  // 发送者tid
				object.setS_uid(CurrentUser.getU_id());  // 发送者id
				object.setMessage(msg);
				object.setR_tid(info.getT_id());  // 接收者tid
				object.setR_uid(info.getU_id());  // 接收者id
				object.setCreate_time(System.currentTimeMillis());

				PollPrivateChat.addSendChat(object);
				filterChat();
				notifyDataChanged(privateChatData);
			} else {
				showToast(R.string.ui_chat_send_no_friend);
			}
			break;
		case 3: {
			HttpManager.sendUnionMessage(CurrentUser.getS_code(), msg, sendAllianceCallback);
			AllianceChat object = new AllianceChat();
			object.setU_name(CurrentUser.getUserName());
			object.setMessage(msg);
			object.setCreate_time(System.currentTimeMillis());

			allianceChatData = PollAllianceChat.addSendChat(object);
			notifyDataChanged(allianceChatData);
			break;
		}
		// System notices are receive-only, so the notice tab just reports that sending failed.
		case 4:
			showToast(R.string.ui_chat_send_notice_msg_fail);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_chat_btn_public:
			chatType = 1;
			publicChatData = PollPublicChat.publicChatList;
			friendListView.setVisibility(View.GONE);
			notifyDataChanged(publicChatData);
			break;
		// Unlike the other tabs, this does not re-read a poll list. It shows privateChatData as
		// last filtered by onItemClick, a poll result or a send.
		case R.id.ui_chat_btn_private:
			chatType = 2;
			friendListView.setVisibility(View.VISIBLE);
			notifyDataChanged(privateChatData);
			break;
		case R.id.ui_chat_btn_union:
			chatType = 3;
			allianceChatData = PollAllianceChat.allianceChatList;
			friendListView.setVisibility(View.GONE);
			notifyDataChanged(allianceChatData);
			break;
		case R.id.ui_chat_btn_notice:
			chatType = 4;
			friendListView.setVisibility(View.GONE);
			notifyDataChanged(PollNotice.noticeList);
			break;

		// Blank input is ignored. The box is cleared before sending, so the text is not re-sent if
		// sending fails.
		case R.id.ui_chat_btn_send:
			String text = txtEditText.getText().toString();
			if (!StringUtils.isEmpty(text)) {
				txtEditText.setText("");
				sendMessage(text);
			}
			break;
		}
	}

	/**
	 * Clicking the friend already selected does nothing. A new friend redraws the friend list so
	 * the highlight moves, because FriendAdapter compares each position with chatFriendIndex. It
	 * then rebuilds the private messages for that friend.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (chatFriendIndex != position) {
			privateChatData.clear();
			chatFriendIndex = position;
			mFriendAdapter.notifyDataSetChanged();

			filterChat();
			notifyDataChanged(privateChatData);
		}
	}

	/**
	 * Null or empty results change nothing. Private results are filtered even when another tab is
	 * showing, so the private tab opens with current data. Always returns true.
	 */
	@Override
	public boolean onPollResult(int type, List<?> results) {
		int size = results == null ? 0 : results.size();
		if (size > 0) {
			switch (type) {
			case PollService.PS_NOTICE: // 系统消息不用过滤
				if (chatType == 4) {
					notifyDataChanged(PollNotice.noticeList);
				}
				break;
				
			case PollService.PS_CHAT_PRIVATE:
				filterChat();
				if (chatType == 2) {
					notifyDataChanged(privateChatData);
				}
				break;
				
			case PollService.PS_CHAT_PUBLIC:
				publicChatData = PollPublicChat.publicChatList;
				if (chatType == 1) {
					notifyDataChanged(publicChatData);
				}
				break;
				
			case PollService.PS_CHAT_ALLIANCE:
				allianceChatData = PollAllianceChat.allianceChatList;
				if (chatType == 3) {
					notifyDataChanged(allianceChatData);
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * 对私聊数据进行过滤
	 */
	private void filterChat(){
		// The bounds check covers a selection made before the friend list has loaded, or a list
		// shorter than the index.
		if(-1 < chatFriendIndex && chatFriendIndex < friendData.size()){
			LinkedList<PrivateChat> pchat = PollPrivateChat.privateChatList;
			UserInfo info = friendData.get(chatFriendIndex); // 要聊天的好友
			
			LinkedList<PrivateChat> filtered = new LinkedList<PrivateChat>();
			for (PrivateChat chat : pchat) {
				// Keeps only messages between the selected friend and the current user, in either
				// direction. With friend A selected, A to me and me to A are kept, but A to anyone
				// else is dropped.
				if((chat.getS_tid() == info.getT_id() && chat.getS_uid().equals(info.getU_id())) // 找出发送者为指定聊天好友，接收者为自己的消息
						&& (chat.getR_tid() == CurrentUser.getT_id() && chat.getR_uid().equals(CurrentUser.getU_id()))){
						filtered.add(chat);
						continue;
				}else if((chat.getR_tid() == info.getT_id() && chat.getR_uid().equals(info.getU_id())) // 找出接收者为指定聊天好友，发送者为自己的消息
						&& (chat.getS_tid() == CurrentUser.getT_id() && chat.getS_uid().equals(CurrentUser.getU_id()))){
						filtered.add(chat);
						continue;
				}
			}
			// Swaps in a new list rather than filling the old one.
			privateChatData = filtered;
		} else {
			privateChatData.clear();
		}
	}
	
	/**
	 * Sets the adapter's data, binds the adapter again, then selects position data.size(), the end
	 * of the list.
	 */
	private void notifyDataChanged(List<?> data){
		mChatAdapter.setData(data);
		chatListView.setAdapter(mChatAdapter);
		mChatAdapter.notifyDataSetChanged();
		chatListView.setSelection(data.size());
	}

	/**
	 * 聊天数据显示适配器
	 */
	private class ChatAdapter extends AbstractBaseAdapter {

		public ChatAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ui_chat_list_view_chat_item, null);
			}

			TextView nameTxt = (TextView) convertView.findViewById(R.id.ui_chat_list_view_chat_item_name);
			TextView timeTxt = (TextView) convertView.findViewById(R.id.ui_chat_list_view_chat_item_time);
			TextView textTxt = (TextView) convertView.findViewById(R.id.ui_chat_list_view_chat_item_txt);

			switch (chatType) {
			case 1:
				PublicChat publicChat = publicChatData.get(position);
				nameTxt.setTextColor(0xffef9002);
				nameTxt.setText(publicChat.getU_name());
				timeTxt.setText(DateUtils.formatLongTime(publicChat.getCreate_time(), "HH:mm:ss"));
				textTxt.setText(publicChat.getMessage());
				break;
			case 2:
				PrivateChat privateChat = privateChatData.get(position);
				// A message counts as the user's own when its sender ids match the current user.
				// Own messages get a blue name, others orange.
				boolean isMe = (privateChat.getS_tid() == CurrentUser.getT_id()  // 只需找到发送者为自己就判断为自己的消息
						&& privateChat.getS_uid().equals(CurrentUser.getU_id()));		
				nameTxt.setTextColor(isMe ? 0xff0000ff : 0xffef9002);
				nameTxt.setText(privateChat.getS_uname());
				timeTxt.setText(DateUtils.formatLongTime(privateChat.getCreate_time(), "HH:mm:ss"));
				textTxt.setText(privateChat.getMessage());
				break;
			case 3:
				AllianceChat allianceChat = allianceChatData.get(position);
				nameTxt.setTextColor(0xffef9002);
				nameTxt.setText(allianceChat.getU_name());
				timeTxt.setText(DateUtils.formatLongTime(allianceChat.getCreate_time(), "HH:mm:ss"));
				textTxt.setText(allianceChat.getMessage());
				break;

			case 4:
				Notice data = (Notice) mData.get(position);
				nameTxt.setTextColor(0xffef9002);
				nameTxt.setText(R.string.system);
				timeTxt.setText(DateUtils.formatLongTime(data.getCreate_time(), "HH:mm:ss"));
				textTxt.setText(data.getMessage());
				break;
			}
			return convertView;
		}
	}

	/**
	 * 好友数据显示适配器
	 */
	private class FriendAdapter extends AbstractBaseAdapter {

		public FriendAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ui_chat_list_view_friend_item, null);
			}

			ImageView imgView = (ImageView) convertView.findViewById(R.id.ui_chat_list_view_friend_item_img);
			TextView nameTxt = (TextView) convertView.findViewById(R.id.ui_chat_list_view_friend_item_name);

			UserInfo info = (UserInfo) mData.get(position);
			imgView.setImageBitmap(getImg(info.getImg_seq()));
			nameTxt.setText(info.getU_name());
			convertView.setBackgroundResource(chatFriendIndex == position ? R.drawable.ui_chat_friend_select_bg
					: R.drawable.ui_chat_friend_bg);
			return convertView;
		}

		/**
		 * Loads the avatar bitmap for the friend's image sequence number through AndroidUtils.
		 */
		private Bitmap getImg(int img) {
			return AndroidUtils.getUserImg(getClass(), img);
		}
	}

	/**
	 * 公共聊天返回回调
	 */
	private HttpClientCallback<Object> sendPublicCallback = new HttpClientCallback<Object>(HttpClientCallback.CALL_BACK_TYPE_NO) {

		// Only logs the error and shows a toast. The message added locally by sendMessage stays in
		// the public list.
		@Override
		public void onError(int errCode, String errMsg) {
			ZDLog.e("send public msg fail. code : " + errCode + ",msg : " + errMsg);
			showToast(R.string.ui_chat_send_public_msg_fail);
		}
		
		
	};

	/**
	 * 私聊聊天返回回调
	 */
	private HttpClientCallback<Object> sendPrivateCallback = new HttpClientCallback<Object>(HttpClientCallback.CALL_BACK_TYPE_NO) {

		@Override
		public void onError(int errCode, String errMsg) {
			ZDLog.e("send private msg fail. code : " + errCode + ",msg : " + errMsg);
			showToast(R.string.ui_chat_send_private_msg_fail);
		}
	};

	/**
	 * 帮派聊天返回回调
	 */
	private HttpClientCallback<Object> sendAllianceCallback = new HttpClientCallback<Object>(HttpClientCallback.CALL_BACK_TYPE_NO) {

		@Override
		public void onError(int errCode, String errMsg) {
			ZDLog.e("send alliance msg fail. code : " + errCode + ",msg : " + errMsg);
			
			// Code 70 rewrites the text of the alliance list's last entry. The old text is wrapped
			// in the HTML-formatted string resource. The list is redrawn only while the alliance
			// tab is showing; other codes just show a toast.
			if(errCode == 70){ // 未加入帮派，在最后一条消息上标出
				AllianceChat chat = PollAllianceChat.allianceChatList.getLast();
				chat.setMessage(Html.fromHtml(getString(R.string.ui_chat_send_alliance_msg_no_union, chat.getMessage())));
				if(chatType == 3){
					notifyDataChanged(PollAllianceChat.allianceChatList);
				}
			} else {
				showToast(R.string.ui_chat_send_alliance_msg_fail);
			}
		}
	};
	
	/**
	 * 好友列表返回回调
	 */
	private HttpClientCallback<UserInfo> friendCallback = new HttpClientCallback<UserInfo>(HttpClientCallback.CALL_BACK_TYPE_ARRAY){

		@Override
		public void onError(int errCode, String errMsg) {
			ZDLog.e("send private msg fail. code : " + errCode + ",msg : " + errMsg);
			showToast(R.string.ui_chat_list_friend_fail);
		}

		@Override
		public void onPostExecute(List<UserInfo> list) {
			List<UserInfo> friends = filterFriend(list);
			if(friends != null){
				friendData.addAll(friends);
				mFriendAdapter.setData(friendData);
				mFriendAdapter.notifyDataSetChanged();
			}
		}

		// Keeps only entries whose b_friend is 2 and changes each kept one to 3. Input values [2,
		// 1, 2] give two friends, both now 3. A null input returns null.
		private List<UserInfo> filterFriend(List<UserInfo> list) {
			List<UserInfo> friends = null;
			
			if (list != null) {
				friends = new ArrayList<UserInfo>();
				for (UserInfo info : list) {
					if(info.getB_friend() == 2){
						info.setB_friend(3);
						friends.add(info);
					}
				}
			} 
			return friends;
		}
	};

}
