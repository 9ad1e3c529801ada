/*
 * Reads the current player's experience, bills, level, gold, avatar number, energy and union id
 * from the server into CurrentUser, and asks the server to convert gold into bills. Both use the
 * BaseHttpService URLs and handleException. After a successful conversion, the stored values are
 * refreshed by calling the read method again. A reply counts as successful only when its "status"
 * is 1.
 */
package com.dalroren.game.service;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.utils.HttpUtils;
import com.dalroren.game.utils.StringUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WorthService extends BaseHttpService {

	/**
	 * 获取礼券、金币、经验
	 */
	public boolean get_user_worth(String s_code, int t_id, BigInteger u_id, OnExceptionListener listener) {
		List<NameValuePair> _params = build_param_with_stu(s_code, t_id, u_id);
		String _url = URL_SERVER_BASE + url_get_user_worth;
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			// Slot order matches CurrentUser.setWorth: experience, bills, level, gold, avatar
			// number, energy.
			int[] _worth = new int[6];
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONObject _worth_jo = _jo.getJSONArray("result").getJSONObject(0);
				_worth[0] = _worth_jo.getInt("empiric_num");
				_worth[1] = _worth_jo.getInt("bill_num");
				_worth[2] = _worth_jo.getInt("level");
				_worth[3] = _worth_jo.getInt("gold_num");
				_worth[4] = _worth_jo.getInt("img_seq");
				_worth[5] = _worth_jo.getInt("energy");

				String id = _worth_jo.getString("union_id");
				// An empty union_id is stored as null, and any other value is parsed as a
				// BigInteger. A parse failure is caught below before setWorth runs.
				CurrentUser.setUnion_id(StringUtils.isEmpty(id) ? null : new BigInteger(id));

				CurrentUser.setWorth(_worth[0], _worth[1], _worth[2], _worth[3], _worth[4], _worth[5]);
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
	 * 将金币转换成礼券
	 */
	public void convert_bill(String s_code, int gold_num, OnExceptionListener listener) {
		List<NameValuePair> _params = build_convert_bill_param(s_code, gold_num);
		String _url = URL_SERVER_BASE + url_convert_bill;
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				// Refreshes using CurrentUser's own s_code and ids with no listener. The progress
				// dialog is dismissed after that refresh returns, and only on this success path.
				get_user_worth(CurrentUser.getS_code(), CurrentUser.getT_id(), CurrentUser.getU_id(), null);
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}

	}

	/**
	 * Sends s_code and the amount of gold only.
	 */
	public List<NameValuePair> build_convert_bill_param(String s_code, int gold_num) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("gold_num", String.valueOf(gold_num)));
		return _params;
	}

}
