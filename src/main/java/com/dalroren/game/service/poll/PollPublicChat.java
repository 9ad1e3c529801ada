/*
 * Polls the chat server for this game's public chat and keeps the newest 100 messages in the
 * shared static publicChatList. start() creates the list and loads lastTime from preferences.
 * runTask() asks for everything from lastTime on. handleResult(List) swaps locally echoed sends
 * for the server batch and moves lastTime forward. The list is null until start() runs, so
 * addSendChat and handleResult must not be called before it.
 */
package com.dalroren.game.service.poll;

import android.os.Message;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.PublicChat;
import com.dalroren.game.net.HttpClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PollPublicChat extends PollService.PollBase {
	private static final String PUBLIC_CHAT_LAST_TIME="PUBLIC_CHAT_LAST_TIME";
	private String _url = UrlConstant.URL_CHAT_SERVER_BASE+UrlConstant.url_list_pmsg;
	/**
	 * Create time of the newest message held. It is sent as start_time and saved under
	 * PUBLIC_CHAT_LAST_TIME.
	 */
	private long lastTime;
	private final static int MAX_LIST_SIZE = 100;
	public static LinkedList<PublicChat> publicChatList ;
	/**用于当聊天服务器已经收到消息，但本地还未收到时，本地已经收到发送方聊天消息，此时进行重复判断的计数器*/
	private static int tempPublicChatCount = 0;
	
	/**
	 * Shows a sent message right away by adding it to the tail, and counts it so the next
	 * non-empty poll can remove it again.
	 */
	public static LinkedList<PublicChat> addSendChat(PublicChat sendPublicChat){
		publicChatList.add(sendPublicChat);
		tempPublicChatCount++;
		return publicChatList;
	}
	
	PollPublicChat(int id, PollService s) {
		super(id, s, 20.0f);
	}
	
	/**
	 * The list is cleared and the send counter reset, then lastTime is saved so the next start()
	 * resumes from the newest message seen.
	 */
	@Override
	public void finish() {
		super.finish();
		publicChatList.clear();
		tempPublicChatCount = 0;
		mService.saveToPreference(PUBLIC_CHAT_LAST_TIME,lastTime);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Message runTask() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_code", CurrentUser.getS_code()));
		params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		params.add(new BasicNameValuePair("start_time",String.valueOf(lastTime)));
		// An open upper bound, so every message from lastTime onward is asked for.
		params.add(new BasicNameValuePair("stop_time", String.valueOf(Long.MAX_VALUE)));
		return HttpClient.requestHttpAndParseResponse(false, PublicChat.class, _url, params, true ,true);
	}

	@Override
	public void start() {
		tempPublicChatCount = 0;
		publicChatList = new LinkedList<PublicChat>();
		lastTime = mService.getLongFromPreference(PUBLIC_CHAT_LAST_TIME, 0L);
	}

	@Override
	public
	void handleResult(List<?> result) {
		if (result != null && !result.isEmpty()) {
			List<PublicChat> resultList = (List<PublicChat>) result;
			// The loop works on a copy of the counter and stops early on an empty list. Example:
			// 20 messages plus 3 sends and a batch of 4 give 20, then 24.
			int count = tempPublicChatCount;
			/**删除已经临时添加的消息，以保证服务器上的对话顺序可以体现在客户端*/
			while (count > 0 && !publicChatList.isEmpty()) {
				publicChatList.removeLast();
				count--;
			}
			tempPublicChatCount = 0;
			publicChatList.addAll((resultList));
			// The number removed is the excess over 100; 95 plus 10 drops to 100.
			if (publicChatList.size() > MAX_LIST_SIZE) {
				int removeCount = publicChatList.size() - MAX_LIST_SIZE;
				while (removeCount - 1 >= 0) {
					publicChatList.poll();
					removeCount--;
				}
			}
			// After a non-empty addAll, lastTime takes the create time of the batch's last
			// element, now at the tail. An empty result changes nothing.
			lastTime = publicChatList.getLast()
					.getCreate_time();
		}
	}

	@Override
	public void handleResult(int status, String content) {
		
	}

}
