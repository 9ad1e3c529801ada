/*
 * Talks to the endworld server for the casino dial: one call fetches the free_times and gold_num
 * values and hands them to the native engine, and the other records a spin result and refreshes
 * whatever it changed. Both read a JSON reply whose status 1 means success, and send any other
 * status, or any exception, to handleException.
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

public class CasinoDial extends BaseHttpService{

	public void getNeedCoinMoney(String s_code, final OnExceptionListener listener) {
		List<org.apache.http.NameValuePair> _params = build_getNeedCoinMoney(s_code);

		// Slot 0 holds free_times and slot 1 gold_num; a missing key becomes -1.
		int[] _result = new int[2];

		String _url = build_endworld_url(url_get_tlw_bill);

		try {
			String _response = HttpUtils.do_post(_url, _params);

			JSONObject _jo = new JSONObject(_response);

			// A reply without status counts as -1, an error.
			int status = _jo.optInt("status", -1);
			if (status == 1) {

				JSONArray _result_arr = _jo.getJSONArray("result");

				// With an empty result the engine is not called, but the dialog is still closed.
				if (_result_arr.length() > 0) {
					JSONObject _result_jo = (JSONObject) _result_arr.get(0);

					_result[0] = _result_jo.optInt("free_times", -1);
					_result[1] = _result_jo.optInt("gold_num", -1);

					JNIEngine.nativeCasinoDial(_result);

				}
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}
	
	public void addResultSettlement(String s_code, int iItem_id,int iAmount,int iBill_num,int iGoldNum,final OnExceptionListener listener) {
		List<org.apache.http.NameValuePair> _params = build_addResultSettlement(s_code, iItem_id, iAmount, iBill_num, iGoldNum);
		String _url = build_endworld_url(url_add_tlw_record);

		try {
			String _response = HttpUtils.do_post(_url, _params);

			JSONObject _jo = new JSONObject(_response);

			int status = _jo.optInt("status", -1);
			if (status == 1) {

				// Stock is refreshed only when an item amount was won, and worth only when
				// bill_num or gold_num is non-zero; for example, amount 0, bill 0 and gold 50
				// refresh worth alone.
				if (iAmount != 0) {
					JSONArray _result_arr = _jo.getJSONArray("result");

					for (int i = 0; i < _result_arr.length(); i++) {
						JSONObject _item_jo = _result_arr.getJSONObject(i);

						StockService stock_service = new StockService();
						stock_service.get_item_data(s_code,_item_jo.getInt("id"), false, listener);
					}
				}

				if (iBill_num != 0 || iGoldNum != 0) {
					WorthService Worth_service = new WorthService();
					Worth_service.get_user_worth(CurrentUser.getS_code(),CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				}

				// The engine is notified after every successful settlement, whatever was
				// refreshed.
				JNIEngine.nativePlayBet();
				
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	private List<org.apache.http.NameValuePair> build_getNeedCoinMoney(String s_code) {
		List<org.apache.http.NameValuePair> _params = new ArrayList<org.apache.http.NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		return _params;
	}
	
	/**
	 * All five fields are sent as strings, zeros included.
	 */
	private List<org.apache.http.NameValuePair> build_addResultSettlement(String s_code, int iItem_id,int iAmount,int iBill_num,int iGoldNum) {
		List<org.apache.http.NameValuePair> _params = new ArrayList<org.apache.http.NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("item_id", String.valueOf(iItem_id)));
		_params.add(new BasicNameValuePair("amount", String.valueOf(iAmount)));
		_params.add(new BasicNameValuePair("bill_num", String.valueOf(iBill_num)));
		_params.add(new BasicNameValuePair("gold_num", String.valueOf(iGoldNum)));
		return _params;
	}
	
}
