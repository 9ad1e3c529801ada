/*
 * Sends equipment actions to the game server as form posts: equip, unequip, repair, loading slot
 * status and unlocking a slot. Each method parses the JSON reply. On status 1 it calls the
 * matching JNIEngine function and dismisses the progress dialog. Any other status passes that
 * status and the reply's msg to handleException, and a thrown exception goes to the other
 * handleException overload. Repair and unlock also refresh the user's worth through WorthService.
 * The build_ helpers assemble the post parameters.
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

public class EquipService extends BaseHttpService {

	/** 构造函数 */
	public EquipService() {
		super();
	}

	/**
	 * Equip is the only action that also tells the engine about a failure status, passing false
	 * with the slot; an exception reaches the engine through neither call.
	 */
	public void Equip(String s_code, int n_id, int n_equipSolt,
			OnExceptionListener listener) {
		List<NameValuePair> _params = build_equip_param(s_code, n_id,
				n_equipSolt);
		String _url = build_endworld_url(url_equip_item);
		String _response;
		JSONObject _jo;
		try {
			_response = HttpUtils.do_post(_url, _params);
			System.err.println("--------------------" + _response);
			_jo = new JSONObject(_response);
			// optInt with default -1 makes a missing or non-numeric status count as failure. A
			// missing msg then throws a JSONException, which the catch reports through the
			// exception overload.
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				// 调用c层装备成功的函数
				JNIEngine.nativeEquipSucceed(true, n_equipSolt);
				dismiss_progress_dialog();
			} else {
				// 给出提示
				JNIEngine.nativeEquipSucceed(false, n_equipSolt);
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * nEquipSlot is passed only to the engine; the server request carries just s_code and the item
	 * id.
	 */
	public void UnEquip(String s_code, int n_id, int nEquipSlot,
			OnExceptionListener listener) {
		List<NameValuePair> _params = build_unequip_param(s_code, n_id);
		String _url = build_endworld_url(url_unequip_item);
		String _response;
		JSONObject _jo;
		try {
			_response = HttpUtils.do_post(_url, _params);
			System.err.println("--------------------" + _response);
			_jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JNIEngine.nativeUnEquipSucceed(nEquipSlot);
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	public void Repair(String s_code, int n_id, boolean bIsEquip, int nIndex,
			OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("stock_item_id", String.valueOf(n_id)));
		String _url = build_endworld_url(url_repair_item);
		String _response;
		JSONObject _jo;
		try {
			_response = HttpUtils.do_post(_url, _params);
			System.err.println("--------------------" + _response);
			_jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				// The worth refresh is a synchronous call made before the engine learns of the
				// repair, and it uses CurrentUser's ids rather than the s_code argument.
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				JNIEngine.nativeRepairSuccess(bIsEquip, nIndex);
				System.out.println("============= 修理成功=======");
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	public boolean init_equip_slot_data(String s_code,
			OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		String _url = build_endworld_url(url_get_box_status);
		String _response;
		try {
			_response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			// One buffer is reused for every box, and the engine is called once per array entry.
			// Layout is box_id, status, gold_num, bill_num, level. Status 1 zeroes the last three
			// fields. For any status other than 0 or 1, they keep the previous entry's values, or
			// zero for the first entry.
			int[] nData = new int[5];
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				for (int i = 0; i < _result_arr.length(); i++) {
					JSONObject _item_jo = _result_arr.getJSONObject(i);

					// 把status，level，bill_num，gold_num封装到buffer中
					nData[0] = _item_jo.getInt("box_id");
					nData[1] = _item_jo.getInt("status");
					if (nData[1] == 1) {
						nData[2] = 0;
						nData[3] = 0;
						nData[4] = 0;
					} else if (nData[1] == 0) {
						nData[2] = _item_jo.getInt("gold_num");
						nData[3] = _item_jo.getInt("bill_num");
						nData[4] = _item_jo.getInt("level");
					}
					JNIEngine.nativeInitEquipSlotData(nData);
				}
				dismiss_progress_dialog();
				// An empty result array still dismisses the dialog and returns true without
				// calling the engine.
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

	public void unlock_equip_slot(String s_code, int n_slot_id,
			OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("box_id", String.valueOf(n_slot_id)));
		String _url = build_endworld_url(url_unlock_box);
		String _response;
		try {
			_response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				// As in Repair, worth is refreshed before the engine unlocks the slot.
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				JNIEngine.nativeUnlockEquipSlot(n_slot_id);
				dismiss_progress_dialog();
			} else {
				// 给出提示
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * Builds the parameters s_code, stock_item_id and box_id, with the slot number sent as box_id.
	 */
	public List<NameValuePair> build_equip_param(String s_code, int n_ItemId,
			int n_EquipSlot) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("stock_item_id", String
				.valueOf(n_ItemId)));
		_params.add(new BasicNameValuePair("box_id", String
				.valueOf(n_EquipSlot)));
		return _params;
	}

	public List<NameValuePair> build_unequip_param(String s_code, int n_ItemId) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("stock_item_id", String
				.valueOf(n_ItemId)));
		return _params;
	}
}
