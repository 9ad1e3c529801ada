/*
 * Polls the chat server for this game's private messages and keeps the newest 100 in the shared
 * static privateChatList. start() creates the list and loads lastTime from preferences. runTask()
 * asks for everything from lastTime on. handleResult(List) removes locally echoed sends, appends
 * the server batch and moves lastTime forward. The list is null until start() runs, so addSendChat
 * and handleResult must not be called before it.
 */
package com.dalroren.game.service.poll;

import android.os.Message;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.PrivateChat;
import com.dalroren.game.net.HttpClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PollPrivateChat extends PollService.PollBase {
	private static final String PRIVATE_CHAT_LAST_TIME="PRIVATE_CHAT_LAST_TIME";
	private String _url = UrlConstant.URL_CHAT_SERVER_BASE+UrlConstant.url_list_private_message;
	/**
	 * Create time of the newest message held. It is sent as start_time and saved under
	 * PRIVATE_CHAT_LAST_TIME.
	 */
	private long lastTime;
	private final static int MAX_LIST_SIZE = 100;
	public static LinkedList<PrivateChat> privateChatList ;
	/**用于当聊天服务器已经收到消息，但本地还未收到时，本地已经收到发送方聊天消息，此时进行重复判断的计数器*/
	private static int tempPrivateChatCount = 0;
	
	/**
	 * Adds a sent message to the tail at once and counts it, so the next non-empty poll takes it
	 * back off before adding the server's copy.
	 */
	public static LinkedList<PrivateChat> addSendChat(PrivateChat sendPrivateChat){
		privateChatList.add(sendPrivateChat);
		tempPrivateChatCount++;
		return privateChatList;
	}
	
	PollPrivateChat(int id, PollService s) {
		super(id, s, 20.0f);
	}
	
	/**
	 * The list is cleared and the send counter zeroed, then lastTime is saved for the next
	 * start().
	 */
	@Override
	public void finish() {
		super.finish();
		privateChatList.clear();
		tempPrivateChatCount = 0;
		mService.saveToPreference(PRIVATE_CHAT_LAST_TIME,lastTime);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Message runTask() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_code", CurrentUser.getS_code()));
		// Unlike the alliance poller, there is no membership check here, and the game id is sent
		// with each request.
		params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		params.add(new BasicNameValuePair("start_time",String.valueOf(lastTime)));
		params.add(new BasicNameValuePair("stop_time", String.valueOf(Long.MAX_VALUE)));
		return HttpClient.requestHttpAndParseResponse(false, PrivateChat.class, _url, params, true ,true);
	}

	@Override
	public void start() {
		tempPrivateChatCount = 0;
		privateChatList = new LinkedList<PrivateChat>();
		lastTime = mService.getLongFromPreference(PRIVATE_CHAT_LAST_TIME, 0L);
	}

	@Override
	public
	void handleResult(List<?> result) {
		if (result != null && !result.isEmpty()) {
			List<PrivateChat> resultList = (List<PrivateChat>) result;
			// The loop works on a copy of the counter and stops if the list runs out. Example: 40
			// messages plus 1 send and a batch of 2 give 39, then 41.
			int count = tempPrivateChatCount;
			/**删除已经临时添加的消息，以保证服务器上的对话顺序可以体现在客户端*/
			while (count > 0 && !privateChatList.isEmpty()) {
				privateChatList.removeLast();
				count--;
			}
			tempPrivateChatCount = 0;
			privateChatList.addAll((resultList));
			// The head loses the entries over 100.
			if (privateChatList.size() > MAX_LIST_SIZE) {
				int removeCount = privateChatList.size() - MAX_LIST_SIZE;
				while (removeCount - 1 >= 0) {
					privateChatList.poll();
					removeCount--;
				}
			}
			// The tail is now the batch's last element, so its create time becomes lastTime. An
			// empty result leaves the sends and the counter in place.
			lastTime = privateChatList.getLast()
					.getCreate_time();
		}
	}

	@Override
	public void handleResult(int status, String content) {
		
	}

}
