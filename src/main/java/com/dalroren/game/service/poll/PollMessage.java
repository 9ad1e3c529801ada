/*
 * Fetches system mail from the chat server for the span from lastTime to now, at most 20 items per
 * request, and stores each batch through the service's content resolver. lastTime is loaded in
 * start(), advanced by handleResult(List) and saved in finish(). After a batch is stored, the game
 * engine is told about new mail unless the mail activity is bound to the service.
 */
package com.dalroren.game.service.poll;

import android.content.ContentValues;
import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.database.DBConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.MailInfo;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PollMessage extends PollService.PollBase {
	/**
	 * Preference key under which lastTime is kept between sessions.
	 */
	private final static String KEY_LAST_TIME = "FetchMessage_LAST_TIME";
	private final static String url = UrlConstant.URL_CHAT_SERVER_BASE
			+ UrlConstant.url_list_system_mail;
	private long lastTime;

	PollMessage(int id, PollService s) {
		super(id, s, 11.0f);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Message runTask() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_code", CurrentUser.getS_code()));
		// The span runs from lastTime to the current clock. After the stored value is missing, it
		// starts at 0.
		params.add(new BasicNameValuePair("start_time", lastTime + ""));
		params.add(new BasicNameValuePair("stop_time", System
				.currentTimeMillis() + ""));
		params.add(new BasicNameValuePair("limit", "20"));
		return HttpClient
				.requestHttpAndParseResponse(false,
						MailInfo.class, url, params, true, true);
	}

	@Override
	public void handleResult(List result) {
		if (result == null || result.isEmpty())
			return;

		// The newest time is the larger of the two ends, which holds whichever way the batch is
		// ordered: a first item at 500 and a last at 900 give 900.
		long t1 = ((MailInfo) result.get(0)).getTime();
		long t2 = ((MailInfo) result.get(result.size() - 1)).getTime();
		lastTime = Math.max(t1, t2);

		// One row per mail, in batch order, all sent in a single bulkInsert. The status column
		// holds the isRead flag.
		ContentValues[] values = new ContentValues[result.size()];
		int i = 0;
		for (MailInfo info : (List<MailInfo>) result) {
			values[i] = new ContentValues();
			values[i].put("id", info.getId());
			values[i]
					.put("title", info.getTitle());
			values[i].put("content",
					info.getContent());
			values[i].put("time", info.getTime());
			values[i]
					.put("status", info.isRead());
			i++;
		}
		mService.getContentResolver().bulkInsert(
				DBConstant.CONTENT_URI_MESSAGE, values);
		// The native new-message call is skipped only when that activity is bound.
		if (!mService
				.isActivityBindService("com.dalroren.game.endworldnew.UiMail")) {
			JNIEngine.nativeNewMessage();
		}
	}

	@Override
	public void handleResult(int status, String content) {

	}

	@Override
	public void finish() {
		super.finish();
		mService.saveToPreference(KEY_LAST_TIME, lastTime);
	}

	@Override
	public void start() {
		lastTime = mService.getLongFromPreference(KEY_LAST_TIME, 0);
	}

}
