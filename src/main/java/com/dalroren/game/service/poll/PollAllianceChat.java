/*
 * Polls the chat server for new alliance chat messages and keeps the newest 100 in the shared
 * static allianceChatList. start() creates the list and loads lastTime from preferences. runTask()
 * asks for every message from lastTime onward. handleResult(List) swaps any locally echoed sends
 * for the server batch and moves lastTime forward. The list is null until start() runs, so
 * addSendChat and handleResult must not be called before it.
 */
package com.dalroren.game.service.poll;

import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.AllianceChat;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.net.HttpClient;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PollAllianceChat extends PollService.PollBase {
	private static final String ALLIANCE_CHAT_LAST_TIME="ALLIANCE_CHAT_LAST_TIME";
	private String _url = UrlConstant.URL_CHAT_SERVER_BASE+UrlConstant.url_list_union_msg;
	/**
	 * Create time of the newest message held. It is sent as start_time and kept across sessions
	 * through the preference key above.
	 */
	private long lastTime;
	private final static int MAX_LIST_SIZE = 100;
	public static LinkedList<AllianceChat> allianceChatList ;
	/**用于当聊天服务器已经收到消息，但本地还未收到时，本地已经收到发送方聊天消息，此时进行重复判断的计数器*/
	private static int tempAllianceChatCount = 0;
	
	/**
	 * Appends the sent message to the tail and counts it, so the next non-empty poll can remove it
	 * before the server's copy is added.
	 */
	public static LinkedList<AllianceChat> addSendChat(AllianceChat sendAllianceChat){
		allianceChatList.add(sendAllianceChat);
		tempAllianceChatCount++;
		return allianceChatList;
	}
	
	PollAllianceChat(int id, PollService s) {
		super(id, s, 20.0f);
	}
	
	/**
	 * The list is emptied and the send counter reset, then lastTime is saved so the next start()
	 * resumes from the newest message seen.
	 */
	@Override
	public void finish() {
		super.finish();
		allianceChatList.clear();
		tempAllianceChatCount = 0;
		mService.saveToPreference(ALLIANCE_CHAT_LAST_TIME,lastTime);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public Message runTask() {
		BigInteger union_id = CurrentUser.getUnion_id();
		// Players outside an alliance make no request, and a null Message is returned.
		if (union_id==null) {
			//if the user is not the member of a union,to quit the task
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_code", CurrentUser.getS_code()));
		params.add(new BasicNameValuePair("start_time",String.valueOf(lastTime)));
		// Long.MAX_VALUE leaves the upper bound open, so every message from lastTime on is asked
		// for.
		params.add(new BasicNameValuePair("stop_time", String.valueOf(Long.MAX_VALUE)));
		return HttpClient.requestHttpAndParseResponse(false, AllianceChat.class, _url, params, true ,true);
	}

	@Override
	public void start() {
		tempAllianceChatCount = 0;
		allianceChatList = new LinkedList<AllianceChat>();
		lastTime = mService.getLongFromPreference(ALLIANCE_CHAT_LAST_TIME, 0L);
	}

	@Override
	public
	void handleResult(List<?> result) {
		if (result != null && !result.isEmpty()) {
			List<AllianceChat> resultList = (List<AllianceChat>) result;
			// The loop works on a copy of the counter and stops early if the list empties.
			// Example: 50 server messages, 2 sends (counter 2) and a batch of 3 give 50 after
			// removal and 53 after addAll.
			int count = tempAllianceChatCount;
			/**删除已经临时添加的消息，以保证服务器上的对话顺序可以体现在客户端*/
			while (count > 0 && !allianceChatList.isEmpty()) {
				allianceChatList.removeLast();
				count--;
			}
			tempAllianceChatCount = 0;
			allianceChatList.addAll((resultList));
			// Trimming removes the oldest entries down to 100; a list of 95 plus 10 new drops to 100.
			if (allianceChatList.size() > MAX_LIST_SIZE) {
				int removeCount = allianceChatList.size() - MAX_LIST_SIZE;
				while (removeCount - 1 >= 0) {
					allianceChatList.poll();
					removeCount--;
				}
			}
			// After a non-empty addAll the tail is the batch's last element, so lastTime takes its
			// create time. An empty result leaves the sends and the counter unchanged.
			lastTime = allianceChatList.getLast()
					.getCreate_time();
		}
	}

	@Override
	public void handleResult(int status, String content) {
		
	}

}
