/*
 * Loads warehouse items from the server and pushes each item's fields to the native engine. Both
 * methods post the session code and require status 1. They unpack each item object into a 7-int
 * array in a fixed slot order and pass it with the item's long id; failures go to handleException.
 * list_stock_item walks the whole list and reports success as a boolean, while get_item_data
 * fetches one item by id and returns nothing.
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
 * 装备仓库模块数据层
 * 
 */
public class StockService extends BaseHttpService {
	/**
	 * 初始化装备仓库中拥有的所有的物品
	 * 
	 * @param s_code
	 * @param listener
	 * @return
	 */
	public boolean list_stock_item(String s_code,
			OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		System.out.println("=============请求最开始=======");
		String _url = build_endworld_url(url_list_stock_item);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// One 7-slot buffer is refilled for every entry and passed with that entry's id.
				// The slot order is amount, level, item_id, bullet_amount, equipped_box, on_sell,
				// complete_point, which is the layout the native call receives.
				int[] ngoods = new int[7];
				for (int i = 0;i < _result_arr.length(); i++) {
					JSONObject _item_jo = _result_arr.getJSONObject(i);
					long _id = _item_jo.getLong("id");
					ngoods[0] = _item_jo.getInt("amount");
					ngoods[1] = _item_jo.getInt("level");
					ngoods[2] = _item_jo.getInt("item_id");
					ngoods[3] = _item_jo.getInt("bullet_amount");
					ngoods[4] = _item_jo.getInt("equipped_box");
					ngoods[5] = _item_jo.getInt("on_sell");
					ngoods[6] = _item_jo.getInt("complete_point");
					System.out.println("=========仓库信息传输中=======");
					JNIEngine.nativeSetStockData(ngoods, _id);
				}
				// With an empty result no native call is made, yet the dialog is still dismissed
				// and true is returned.
				dismiss_progress_dialog();
				return true;
			} else {
				handleException(status, _jo.getString("msg"), listener);
				return false;
			}

		} catch (Exception e) {
			handleException(e, listener);
			return false;
		}
	}
	public void get_item_data(String s_code,int n_id,
			boolean bBuy, OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code",s_code));
		_params.add(new BasicNameValuePair("id",String.valueOf(n_id)));
		String _url = build_endworld_url(url_list_stock_item_by_ids);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				int[] ngoods = new int[7];
				{
					// Only the first result entry is read; an empty array makes getJSONObject
					// throw, and the catch below sends that to handleException. bBuy is passed
					// through unchanged to the native side.
					JSONObject _item_jo = _result_arr.getJSONObject(0);
					long _id = _item_jo.getLong("id");
					ngoods[0] = _item_jo.getInt("amount");
					ngoods[1] = _item_jo.getInt("level");
					ngoods[2] = _item_jo.getInt("item_id");
					ngoods[3] = _item_jo.getInt("bullet_amount");
					ngoods[4] = _item_jo.getInt("equipped_box");
					ngoods[5] = _item_jo.getInt("on_sell");
					ngoods[6] = _item_jo.getInt("complete_point");
					JNIEngine.nativeSetSingleItemData(ngoods, _id,bBuy);
				}
				
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}

		} catch (Exception e) {
			handleException(e, listener);
		}
	
	}
}
