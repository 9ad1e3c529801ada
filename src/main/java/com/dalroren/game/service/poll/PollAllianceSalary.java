/*
 * Checks at most once per day, and only while the player is in an alliance, whether alliance
 * salary bills are waiting, and tells the native game engine when any are. All the work is done in
 * runTask(). lastTime lives only in memory and start() resets it to 0, so a fresh start checks
 * again.
 */
package com.dalroren.game.service.poll;

import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.utils.DateUtils;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollAllianceSalary extends PollService.PollBase {

	private String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_get_union_pay;
	private long lastTime;
	
	PollAllianceSalary(int id, PollService s) {
		super(id, s, 60.0f);
	}

	@Override
	public void start() {
		lastTime = 0;
	}

	@Override
	protected Message runTask() {
		Message msg = null;
		BigInteger unionId = CurrentUser.getUnion_id();
		// No request is made outside an alliance, or when DateUtils.isToday reports the last
		// successful check as today.
		if (unionId == null || DateUtils.isToday(lastTime)) {
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s_code", CurrentUser.getS_code()));
		msg = HttpClient.requestHttpAndReturnResponse(false, _url, params, true);
		
		// Only a what of 1 is parsed. Any other Message is returned unchanged and lastTime stays
		// put, so the next run retries.
		if (msg.what == 1) {
			try {
				JSONArray array = (JSONArray)msg.obj;
				JSONObject obj = (JSONObject) array.get(0);
				
				int b_num = obj.getInt("bill_num");
				if (b_num > 0) {//如果领奖数>0，触发游戏领奖
					JNIEngine.nativeHaveUnionSalary();
				}
				
				// Set even when bill_num is 0, so a check that finds no bills still uses up the
				// day. A JSONException skips this line and turns the Message into JSON_ERROR
				// carrying the stack trace text.
				lastTime = System.currentTimeMillis();
			} catch (JSONException e) {
				msg.what = HttpCode.JSON_ERROR;
				msg.obj = ZDLog.getStackTraceString(e);
			}
		}
		return msg;
	}

	@Override
	public void handleResult(List<?> result) {
		
	}

	@Override
	public void handleResult(int status, String content) {
		
	}

}
