/*
 * Fetches the daily login reward that can be drawn and passes it to the native engine, and draws
 * it, then refreshes the granted items and the user's worth. Both requests send only s_code and
 * treat JSON status 1 as success; other statuses and exceptions go to handleException.
 */
package com.dalroren.game.service;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DailyLogReward extends BaseHttpService{

	public DailyLogReward() {

	}
	
	/**获得领奖信息**/
	public void getDailyLogReward(String s_code, final OnExceptionListener listener) {
		List<org.apache.http.NameValuePair> _params = build_DailyLogReward(s_code);

		// Fields are stored out of JSON order: index 0 amount, 1 continue_days, 2 item_id, 3
		// bill_num, 4 gold_num; missing keys become -1.
		int[] _result = new int[5];

		String _url = build_endworld_url(url_get_should_draw_clr);

		try {
			String _response = HttpUtils.do_post(_url, _params);

			JSONObject _jo = new JSONObject(_response);

			int status = _jo.optInt("status", -1);
			if (status == 1) {

				JSONArray _result_arr = _jo.getJSONArray("result");

				// An empty result sends nothing to the engine; this success branch does not call
				// dismiss_progress_dialog.
				if (_result_arr.length() > 0) {
					JSONObject _result_jo = (JSONObject) _result_arr.get(0);

					_result[2] = _result_jo.optInt("item_id", -1);
					_result[0] = _result_jo.optInt("amount", -1);
					_result[1] = _result_jo.optInt("continue_days", -1);
					_result[3] = _result_jo.optInt("bill_num", -1);
					_result[4] = _result_jo.optInt("gold_num", -1);
				
					JNIEngine.nativeDailyLogReward(_result);

				}
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}
	
	/**
	 * 领取奖励
	 * @param s_code
	 * @param listener
	 */
	public void drawDailyLogReward(String s_code, final OnExceptionListener listener) {
		List<NameValuePair> _params = build_DailyLogReward(s_code);
		String _url = build_endworld_url(url_draw_clr);
		try {
			String _response = HttpUtils.do_post(_url, _params);

			JSONObject _jo = new JSONObject(_response);

			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// Each granted item id is refreshed through StockService with false as the third
				// argument, then worth is reloaded for CurrentUser.
				for (int i = 0; i < _result_arr.length(); i++) {
					JSONObject _item_jo = _result_arr.getJSONObject(i);
					
					StockService stock_service = new StockService();
					stock_service.get_item_data(s_code,_item_jo.getInt("id"), false, listener);
				}

				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * Shared by both requests, which post the same single s_code field.
	 */
	private List<org.apache.http.NameValuePair> build_DailyLogReward(String s_code) {
		List<org.apache.http.NameValuePair> _params = new ArrayList<org.apache.http.NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		return _params;
	}
	
}
