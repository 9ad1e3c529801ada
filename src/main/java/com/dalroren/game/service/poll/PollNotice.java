/*
 * Polls system notices, up to 5 per request, from lastTime onward, and keeps at most 100 in the
 * shared static noticeList, with the oldest at the head. start() creates the list and sets
 * lastTime to the current clock minus CurrentUser.getUserTimeDis(), so only notices from that
 * moment on are asked for. lastTime is never persisted, and finish() only clears the list.
 */
package com.dalroren.game.service.poll;

import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.Notice;
import com.dalroren.game.net.HttpClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PollNotice extends PollService.PollBase {
	private String URL = UrlConstant.URL_CHAT_SERVER_BASE
			+ UrlConstant.url_list_system_notice;
	private long lastTime;
	private static final int MAX_SIZE = 100;
	/**
	 * Null until start() runs, so handleResult must not be called before it.
	 */
	public static LinkedList<Notice> noticeList;

	PollNotice(int id, PollService s) {
		super(id, s, 7.0f);
	}

	@Override
	public void finish() {
		super.finish();
		noticeList.clear();
	}

	@Override
	public void start() {
		noticeList = new LinkedList<Notice>();
		lastTime = System.currentTimeMillis() - CurrentUser.getUserTimeDis();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Message runTask() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_code", CurrentUser.getS_code()));
		params.add(new BasicNameValuePair("limit", "5"));
		params.add(new BasicNameValuePair("start_time", String
				.valueOf(lastTime)));
		params.add(new BasicNameValuePair("stop_time", String
				.valueOf(Long.MAX_VALUE)));
		return HttpClient
				.requestHttpAndParseResponse(false,
						Notice.class, URL, params, true, true);
	}

	@Override
	public void handleResult(List<?> result) {
		if (result == null || result.isEmpty())
			return;

		noticeList.addAll((List<Notice>) result);
		int size = noticeList.size();
		if (size > MAX_SIZE) {
			// The excess is removed; 103 entries leave 100.
			size -= MAX_SIZE;
			while (size > 0) {
				noticeList.removeFirst();
				size--;
			}
		}
		// lastTime comes from the create time of the batch's first element, not its last. An empty
		// or null result returns early and leaves it unchanged.
		Notice notice = (Notice) (result.get(0));
		lastTime = notice.getCreate_time();
	}

	@Override
	public void handleResult(int status, String content) {

	}
}
