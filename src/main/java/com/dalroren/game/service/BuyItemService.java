/*
 * Posts purchase requests for items and for fortress bullets to the endworld server and reports
 * the outcome to the native game engine. A JSON status of 1 means success: the stock and worth
 * services refresh the bought items and the user's totals, the engine is told the buy worked, and
 * the progress dialog is closed. Any other status goes to handleException with the server's msg,
 * and parse or network exceptions go to the exception overload.
 */
package com.dalroren.game.service;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BuyItemService extends BaseHttpService {
	// 购买武器 道具 包裹等

	public void buy_item(String s_code, int item_id, int amount,
			final OnExceptionListener listener) {
		List<org.apache.http.NameValuePair> _params = build_buy_item_param(
				s_code, item_id, amount);
		String _url = build_endworld_url(url_buy_item);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			// A missing status reads as -1 and so falls into the error branch.
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");

				// The result array holds one object per bought item; each id is refreshed through
				// StockService with true as the third argument.
				for (int i = 0; i < _result_arr.length(); i++) {
					JSONObject _item_jo = _result_arr.getJSONObject(i);

					StockService stock_service = new StockService();
					stock_service.get_item_data(s_code, _item_jo.getInt("id"),
							true, listener);

				}

				WorthService Worth_service = new WorthService();
				// Worth is reloaded with the CurrentUser values rather than the s_code argument.
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);

				JNIEngine.nativeSetBuyCondition(true);
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
				JNIEngine.nativeSetBuyCondition(false);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	// 堡垒 购买子弹
	public void buy_Bullet(String s_code, int item_id, int amount,
			final OnExceptionListener listener) {
		List<org.apache.http.NameValuePair> _params = build_buy_bullet_param(
				s_code, item_id, amount);
		String _url = build_endworld_url(url_buy_bullet);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			System.err.println("--------------------" + _response);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);

				JNIEngine.nativeBuyBulletSuccess(true, item_id, amount);
				dismiss_progress_dialog();
			} else {
				// On failure the engine gets -1 for id and amount and is told before the error is
				// reported, the reverse of buy_item's order.
				JNIEngine.nativeBuyBulletSuccess(false, -1, -1);
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	public List<org.apache.http.NameValuePair> build_buy_item_param(
			String s_code, int item_id, int amount) {
		List<org.apache.http.NameValuePair> _params = new ArrayList<org.apache.http.NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("item_id", String.valueOf(item_id)));
		_params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
		return _params;
	}

	public List<org.apache.http.NameValuePair> build_buy_bullet_param(
			String s_code, int item_id, int amount) {
		List<org.apache.http.NameValuePair> _params = new ArrayList<org.apache.http.NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("stock_item_id", String
				.valueOf(item_id)));
		_params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
		return _params;
	}
}
