/*
 * Polls the server for the time of the next system supply and shortens its own interval as that
 * time approaches. Once the time has passed it notifies the native engine and stops requesting
 * until the flag is reset by getSystemSupply or start.
 */
package com.dalroren.game.service.poll;

import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.utils.ZDLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollSystemSupply extends PollService.PollBase {
	private static final int ONE_HOUR = 60 * 60 * 1000;
	private static final int HALF_HOUR = 30 * 60 * 1000;
	private static final int TEN_MINUTE = 10 * 60 * 1000;

	private static boolean haveSupply = false;

	private String _url;

	PollSystemSupply(int type, PollService service) {
		super(type, service, 60.0f);
		_url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_get_system_supply;
	}

	@Override
	protected Message runTask() {
		Message result = null;
		// While haveSupply is set no request is made and null is returned, so the service posts
		// nothing.
		if (!haveSupply) {
			List<NameValuePair> _params = new ArrayList<NameValuePair>();
			_params.add(new BasicNameValuePair("s_code", CurrentUser
					.getS_code()));
			_params.add(new BasicNameValuePair("t_id", CurrentUser
					.getT_id() + ""));
			_params.add(new BasicNameValuePair("u_id", CurrentUser
					.getU_id().toString()));

			result = HttpClient
					.requestHttpAndReturnResponse(false, _url, _params, true);

			if (result.what == 1) {
				try {

					JSONObject jo = (JSONObject) ((JSONArray) result.obj).get(0);
					long next_draw_time = jo.getLong("next_draw_time");
					long userTimeDis = CurrentUser.getUserTimeDis();
					long cur_time = System.currentTimeMillis();

					// The server time is shifted by the user's clock offset; for example, 45
					// minutes remaining is above HALF_HOUR, so the interval becomes 5 minutes.
					long time_surplus = next_draw_time + userTimeDis - cur_time;

					// 离补给时间越近,轮询越频繁
					if (time_surplus > ONE_HOUR) {
						setFetchInterval(10 * 60);
					} else if (time_surplus > HALF_HOUR) {
						setFetchInterval(5 * 60);
					} else if (time_surplus > TEN_MINUTE) {
						setFetchInterval(2 * 60);
					} else if (time_surplus > 0) {
						setFetchInterval(1 * 60);
					} else {
						// The flag is static, so it holds across instances until it is reset.
						haveSupply = true;
						setFetchInterval(1 * 60);
						JNIEngine.nativeHaveSupply();
					}

				} catch (JSONException e1) {
					// A reply without the expected array or field becomes an error message
					// carrying the stack trace.
					result.what = HttpCode.JSON_ERROR;
					result.obj = ZDLog.getStackTraceString(e1);
				}
			}

		}
		return result;
	}

	@Override
	public void handleResult(List<?> list) {
	}

	@Override
	public void handleResult(int errcode, String msg) {
	}

	public static void getSystemSupply() {
		haveSupply = false;
	}

	@Override
	public void start() {
		getSystemSupply();
		this.setFetchInterval(60);
	}

}
