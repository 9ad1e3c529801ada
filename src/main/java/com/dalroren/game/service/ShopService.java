/*
 * Fetches the shop's item list for one item type from the server and hands it to the native
 * engine. list_items posts the session code and type id and checks the JSON status. On status 1 it
 * turns the result array into two index-aligned int arrays and passes both to JNIEngine in one
 * call. Any other status, or any exception, goes to handleException and the method returns false.
 */
package com.dalroren.game.service;

import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商店数据service层
 */
public class ShopService extends BaseHttpService {

	/**
	 * 商店道具列表请求
	 * 
	 * @param s_code
	 * @param type_id
	 * @param listener
	 * @return
	 */
	public boolean list_items(String s_code, int type_id,
			OnExceptionListener listener) {
		List<NameValuePair> _params = build_list_item_param(s_code, type_id);
		String _url = build_endworld_url(url_list_ew_item);

		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// Both arrays follow the result's order, so entry i of the ids matches entry i of
				// the level limits; an empty result sends two zero-length arrays.
				int[] _result = new int[_result_arr.length()];
				int[] nArrBuyLevelLimit = new int[_result_arr.length()];
				for (int i = 0; i < _result_arr.length(); i++) {
					JSONObject _item_jo = _result_arr.getJSONObject(i);
					int _item_id = _item_jo.getInt("id");
					int nBuyLevelLimit = _item_jo.getInt("buy_level_limit");

					_result[i] = _item_id;
					nArrBuyLevelLimit[i] = nBuyLevelLimit;
					System.out.println("_item_id=" + _item_id
							+ "----nBuyLevelLimit=" + nBuyLevelLimit);
				}

				JNIEngine.nativeSetShopItem(type_id, _result,
						nArrBuyLevelLimit);
				// The progress dialog is dismissed here only for type 2; every other type leaves
				// it open.
				if(type_id == 2){
					dismiss_progress_dialog();
				}
				return true;
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
		return false;
	}

	/**
	 * 请求的参数编辑
	 * 
	 * @param s_code
	 * @param type_id
	 * @return
	 */
	private List<NameValuePair> build_list_item_param(String s_code, int type_id) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("type_id", String.valueOf(type_id)));
		return _params;
	}
}
