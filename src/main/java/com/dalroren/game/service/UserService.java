/*
 * Posts profile requests to the game server: changing the avatar number, changing the password and
 * listing nearby players, plus passing email and location to the native engine. Each request
 * method builds its form fields with a private helper, posts them with HttpUtils.do_post, and
 * reads a JSON reply whose "status" must be 1. Any other status goes to handleException with the
 * server's "msg", and any thrown exception goes to the exception form of handleException. Both of
 * those, and the URLs, come from BaseHttpService.
 */
package com.dalroren.game.service;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.domain.UserInfo;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.DES;
import com.dalroren.game.utils.HttpUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与用户相关的操作
 *
 */
public class UserService extends BaseHttpService {

	/**
	 * 修改头像
	 */
	public void modify_img_seq(String s_code, int img_seq, OnExceptionListener listener) {
		List<NameValuePair> _params = build_modify_img_param(s_code, img_seq);
		String _url = build_url(url_modify_img_seq);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			// A reply without "status" counts as -1, a failure. If "msg" is also missing,
			// getString throws and the catch block handles it.
			int status = _jo.optInt("status", -1);
			if (status != 1) {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}

	}

	private List<NameValuePair> build_modify_img_param(String s_code, int img_seq) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("img_seq", String.valueOf(img_seq)));
		_params.add(new BasicNameValuePair("game_id", ApplicationConstant.GAME_ID));
		return _params;
	}

	/**
	 * 修改密码
	 * @param u_pwd 明文，不需要加密
	 * @param confirm_pwd 明文，不需要加密
	 */
	public void modify_pwd(String s_code, String u_pwd, String confirm_pwd, OnExceptionListener listener) {

		List<NameValuePair> _params = build_modify_pwd_params(s_code,
				u_pwd, confirm_pwd);
		String _url = build_url(url_modify_pwd);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status != 1) {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}

	}

	private List<NameValuePair> build_modify_pwd_params(String s_code, String u_pwd, String confirm_pwd) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		// The plaintext passwords are DES-encrypted here. Unlike the avatar request, no game_id is
		// sent.
		_params.add(new BasicNameValuePair("u_pwd", DES.encryptDES(u_pwd)));
		_params.add(new BasicNameValuePair("confirm_pwd", DES.encryptDES(confirm_pwd)));
		return _params;
	}

	/**
	 * 列出附近的人
	 */
	public Map<UserInfo,Integer> list_around_user(String s_code, int game_id, int limit, OnExceptionListener listener) {
		Map<UserInfo, Integer> result = new HashMap<UserInfo, Integer>();
		List<NameValuePair> _params = build_list_around_user_param(s_code, game_id, limit);
		String _url = build_url(url_list_around_user);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				int _length = _result_arr.length();
				if (_length > 0) {
					for (int i = 0; i < _length; i++) {
						UserInfo user_info = new UserInfo();
						JSONObject _user_jo = _result_arr.getJSONObject(i);
						user_info.setT_id(_user_jo.getInt("t_id"));
						user_info.setU_id(new BigInteger(String.valueOf(_user_jo.getLong("u_id"))));
						user_info.setU_name(_user_jo.getString("u_name"));
						user_info.setImg_seq(_user_jo.getInt("img_seq"));
						// HashMap keys follow UserInfo's equals and hashCode, so a later user that
						// compares equal replaces the earlier value.
						result.put(user_info, _user_jo.getInt("exist_relation") + 1);
					}
				}
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}

		return result;
	}

	/**
	 * 把用户信息传给native层
	 */
	public boolean GetUserInfo(String szEmail, String szLocation){
		// Writes the raw values to standard output before any null handling.
		System.out.println("User Email = " + szEmail);
		System.out.println("User Loaction = " + szLocation);
		
		// Concatenating null gives "null", so a null email is sent as "null no register" and a
		// null location as "nullget loaction fail". Always returns true.
		JNIEngine.nativeOnUserInfo(
			szEmail == null ? szEmail+" no register":szEmail
			,szLocation == null ?	szLocation + "get loaction fail":szLocation);
		return true;
	}
	
	private List<NameValuePair> build_list_around_user_param(String s_code,
			int game_id, int limit) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
		_params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		return _params;
	}

	
}
