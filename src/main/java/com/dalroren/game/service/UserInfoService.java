/*
 * Keeps the saved accounts and the last used name in the private "config.dat" preferences, and
 * runs login, random-account creation and account edits against the game server. Four of the
 * public network methods wrap their work in an AsyncTask: the callback's onPreExecute runs first,
 * the background step calls a private helper that sends the request and, on success, copies the
 * server's answer into the static CurrentUser, and onPostExecute then calls handleResult or
 * onError. Failures travel through the errorCode and errorMsg fields, which the background step
 * writes before onPostExecute reads them. Account edits rewrite the matching stored LocalUser so
 * that the saved list follows CurrentUser.
 */
package com.dalroren.game.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;

import com.dalroren.game.constant.ApplicationConstant;
import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.LocalUser;
import com.dalroren.game.endworldnew.MyActivity;
import com.dalroren.game.endworldnew.R;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpClientCallback;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.utils.AndroidUtils;
import com.dalroren.game.utils.DES;
import com.dalroren.game.utils.ParamBuilder;
import com.dalroren.game.utils.PositionUtils;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息的服务层，用来请求服务器、操作本地文件存储以及相应的业务逻辑
 */
public class UserInfoService {
	/**
	 * Preference key for the last login name, kept in the same file as the account entries, which
	 * use only digit keys.
	 */
	private static final String LAST_LOGIN_USER = "LAST_LOGIN_USER";
	private static final String FILE_NAME = "config.dat";

	private ParamBuilder param_builder = new ParamBuilder();

	/**
	 * Last failure seen by a background helper; onPostExecute passes these to callback.onError.
	 * The fields belong to the service instance, so every task started on it shares them.
	 */
	private int errorCode;
	private String errorMsg;

	/**
	 * Rebuilds the saved account list from the preference entries, in key order.
	 */
	public static List<LocalUser> loadAllUserInfo(Context context) {
		List<LocalUser> list = new ArrayList<LocalUser>();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		int i = 0;
		String key = null;
		// Reads keys "0", "1", "2"… and stops at the first key that is missing. With keys 0, 1 and
		// 3 stored, only two users come back and the entry under 3 is ignored, so writers must
		// keep the keys consecutive.
		while (sp.contains(key = "" + i)) { // TODO 有局限性,根据连续的key值
			list.add(LocalUser.createObject(sp.getString(key, "")));
			i++;
		}

		return list;
	}

	/**
	 * Returns null when no name has been saved yet.
	 */
	public static String getLastLoginUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(LAST_LOGIN_USER, null);
	}

	/**
	 * Replaces the stored account entries with the given list. Each entry is stored under its
	 * position as a key.
	 */
	public static void saveAllUserInfo(Context context,
			List<LocalUser> userlist) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		// clear
		int size = userlist.size();
		// Removes keys from size down to 0, one more key than the list has entries.
		for (int i = size; i >= 0; i--) {
			edit.remove("" + i);
		}

		// save
		int i = 0;
		// Null users are skipped without using up a key, so the written keys stay consecutive,
		// which loadAllUserInfo relies on. For example, [a, null, b] is stored as "0"=a and "1"=b.
		for (LocalUser localUser : userlist) {
			if (localUser != null) {
				edit.putString("" + (i++), localUser.toString());
			}
		}

		// commit writes the removals and the new entries together and returns only when they are
		// stored.
		edit.commit();
	}

	public static void saveLastLoginUserName(Context context, String username) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(LAST_LOGIN_USER, username);
		edit.commit();
	}

	/**
	 * 直接访问网络登陆，在异步任务中执行
	 */
	public void Login(final Context context, String username, String password,
			final HttpClientCallback<?> callback) {

		// Turns the two strings passed to execute into 0 for success or 1 for failure, reported on
		// the UI thread.
		AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {

			@Override
			public void onPreExecute() {
				if (callback != null) {
					callback.onPreExecute();
				}
			}

			@Override
			public void onPostExecute(Integer result) {
				if (callback != null) {
					if (result == 0) {
						callback.handleResult();
					} else {
						callback.onError(errorCode, errorMsg);
					}
				}
			}

			@Override
			protected Integer doInBackground(String... params) {
				String name = params[0];
				String pwd = params[1];
				ZDLog.d("login name : " + name);

				int resultCode = -1;
				// Empty fields are rejected before any request is made, using the message that
				// HttpCode maps to USER_ERROR.
				if (StringUtils.isEmpty(name) || StringUtils.isEmpty(pwd)) {
					errorCode = HttpCode.USER_ERROR;
					errorMsg = context.getString(HttpCode
							.getMessageResIdByCode(errorCode));
					return 1;
				}

				// A switch of account is flagged only when someone is already logged in under a
				// different name. On the first login, when CurrentUser has no name, it is not
				// flagged.
				boolean changeuser = false;
				if (!StringUtils.isEmpty(CurrentUser.getUserName())
						&& !name.equals(CurrentUser.getUserName())) {
					changeuser = true;
				}

				String _url = UrlConstant.URL_SERVER_BASE
						+ UrlConstant.url_login;
				List<NameValuePair> _list = param_builder
						.build_name_value_pair_list("u_sign", name, "u_pwd",
								pwd, "game_id", ApplicationConstant.GAME_ID);

				// The main activity refreshes its user display only after a successful login that
				// changed the account, and only if that activity exists.
				if (login(_url, _list, pwd)) {
					resultCode = 0;
					if (changeuser) {
						if (MyActivity.mainActivity != null) {
							MyActivity.mainActivity.updateUserInfo();
						}
					}
				} else {
					resultCode = 1;
				}

				return resultCode;

			}

		};
		// Arguments arrive as params[0] and params[1] in doInBackground.
		task.execute(username, password);
	}

	public void Login91(final Context context, final String uin,
			final String sessionId, final HttpClientCallback<?> callback) {

		AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {

			@Override
			public void onPreExecute() {
				if (callback != null) {
					callback.onPreExecute();
				}
			}

			@Override
			public void onPostExecute(Integer result) {
				if (callback != null) {
					if (result == 0) {
						callback.handleResult();
					} else {
						callback.onError(errorCode, errorMsg);
					}
				}
			}

			@Override
			protected Integer doInBackground(String... params) {
				String uin = params[0];
				String sid = params[1];
				ZDLog.d("91 login uin : " + uin);

				int resultCode = -1;

				// Without both the uin and a session id, the task fails with a CUSTOME code and
				// the not-logged-in string, and no request is sent.
				if (StringUtils.isEmpty(uin) || StringUtils.isEmpty(sid)) {
					errorCode = HttpCode.CUSTOME;
					errorMsg = context
							.getString(R.string.ui_welcome_toast_not_login);
					return 1;
				}

				String _url = UrlConstant.URL_SERVER_BASE
						+ UrlConstant.url_nine_one_login;

				// The device position is sent as longitude and latitude (array entries 0 and 1),
				// together with the third-party uin and session id.
				double[] lonlat = AndroidUtils.getLonLat(context);
				List<NameValuePair> _list = param_builder
						.build_name_value_pair_list("longitude",
								"" + lonlat[0], "latitude", "" + lonlat[1],
								"game_id", ApplicationConstant.GAME_ID,
								"third_party_uin", uin, "session_id", sid);
				// Passes an empty password, so this login leaves CurrentUser's password as "".
				if (login(_url, _list, "")) {
					resultCode = 0;
				} else {
					resultCode = 1;
				}
				return resultCode;

			}

		};
		task.execute(uin, sessionId);
	}

	public void createRandomUser(final Context context,
			final HttpClientCallback<LocalUser> callback) {
		AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {

			// Holds the user built in doInBackground until onPostExecute hands it to the callback.
			// It stays null when creation failed.
			LocalUser user;

			@Override
			public void onPreExecute() {
				if (callback != null) {
					callback.onPreExecute();
				}
			}

			@Override
			public void onPostExecute(Boolean result) {
				if (callback != null) {
					if (result) {
						callback.handleResult(user);
					} else {
						callback.onError(errorCode, errorMsg);
					}
				}
			}

			@Override
			protected Boolean doInBackground(String... params) {
				user = createRandomUser(context);
				if (user != null) {
					return true;
				} else {
					return false;
				}

			}
		};
		task.execute();
	}

	/**
	 * 拿到服务器分配的T_ID和U_ID，保存在CurrentUser的单例对象中
	 */
	private boolean login(String _url, List<NameValuePair> _list, String pwd) {
		Message msg = HttpClient.requestHttpAndReturnResponse(false, _url,
				_list, true);

		if (msg.what == 1) {
			try {
				JSONArray _result_ja = (JSONArray) msg.obj;
				JSONObject _result_jo = (JSONObject) _result_ja.get(0);
				int _t_id = _result_jo.getInt("t_id");
				// u_id is read as a long and then turned into a BigInteger through its decimal
				// string.
				BigInteger _u_id = new BigInteger(String.valueOf(_result_jo
						.getLong("u_id")));
				long _server_time = _result_jo.getLong("current_time");

				// Local clock minus server time. For example, a local 1000500 against a server
				// 1000000 stores 500, so the value is positive when the device clock is ahead.
				long _time_dis = System.currentTimeMillis() - _server_time;

				String s_code = _result_jo.getString("s_code");
				String name = _result_jo.getString("u_name");

				// 服务器分配的u_id,t_id
				CurrentUser.setU_id(_u_id);
				CurrentUser.setT_id(_t_id);
				CurrentUser.setUserName(name);
				CurrentUser.setU_pwd(pwd);
				CurrentUser.setS_code(s_code);

				CurrentUser.setUserTimeDis(_time_dis);

				return true;
			} catch (JSONException e) {
				errorCode = HttpCode.JSON_ERROR;
				errorMsg = ZDLog.getStackTraceString(e);
				return false;
			}
		} else {
			errorCode = msg.what;
			errorMsg = msg.obj.toString();
			return false;
		}
	}

	/**
	 * 请求服务器随机创建一个用户<br>
	 * 
	 * @param context
	 * @return 出错的话返回null，成功的话返回创建好的user
	 */
	private LocalUser createRandomUser(Context context) {
		ZDLog.v("create random user....");

		double[] lonlat = AndroidUtils.getLonLat(context);

		// 获取地理位置
		String _location = PositionUtils.getLocation(lonlat[0], lonlat[1]);
		// The location is stored on CurrentUser before the request, so it stays set even when
		// creation fails.
		CurrentUser.setUserLoaction(_location);

		String _url = param_builder.build_ew_get_url(
				UrlConstant.url_random_user, "longitude", lonlat[0],
				"latitude", lonlat[1], "game_id", ApplicationConstant.GAME_ID);
		ZDLog.d(_url);

		Message msg = HttpClient.requestHttpAndReturnResponse(true, _url, null,
				true);

		LocalUser user = null;
		if (msg.what == 1) {
			try {
				JSONArray _response_arr = (JSONArray) msg.obj;
				JSONObject _user_jo = (JSONObject) _response_arr.get(0);
				user = new LocalUser();
				// optString gives "" when u_name is missing, so a reply without a name still
				// produces a user.
				user.setName(_user_jo.optString("u_name"));

				String pwd = _user_jo.optString("u_pwd");
				// The server password is stored DES-encrypted. When it is empty, the password
				// stays unset.
				if (!StringUtils.isEmpty(pwd)) {
					user.setPassword(DES.encryptDES(pwd));
				}

			} catch (JSONException e) {
				errorCode = HttpCode.JSON_ERROR;
				errorMsg = ZDLog.getStackTraceString(e);
				user = null;
			}
		} else {
			errorCode = msg.what;
			errorMsg = msg.obj.toString();
		}

		return user;
	}

	/**
	 * 修改用户信息
	 */
	public void modifyUserInfo(final Context context, String u_name,
			String u_pwd, String comfirm_pwd, String email, String s_code,
			final HttpClientCallback<?> callback) {

		AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
			@Override
			public void onPreExecute() {
				if (callback != null) {
					callback.onPreExecute();
				}
			}

			@Override
			public void onPostExecute(Integer result) {
				if (callback != null) {
					if (result == 0) {
						callback.handleResult();
					} else {
						callback.onError(errorCode, errorMsg);
					}
				}
			}

			@Override
			protected Integer doInBackground(String... params) {

				String name = params[0];
				// params follow the execute order: name, password, confirm password, email,
				// s_code.
				String pwd = params[1];// 需要加密之后提交
				String compwd = params[2];// 需要加密之后提交
				String email = params[3];
				String scode = params[4];
				// The old name must be read before requestModify, because requestModify replaces
				// CurrentUser's name and saveUserInfo needs the old one to find the stored entry.
				String oldname = CurrentUser.getUserName();

				int resultCode = -1;
				// On success, the renamed account is saved locally and becomes the last login
				// name.
				if (requestModify(name, pwd, compwd, email, scode)) {
					saveUserInfo(context, oldname); // 保存到本地
					saveLastLoginUserName(context, name);
					resultCode = 0;
				} else {
					resultCode = 1;
				}

				return resultCode;
			}

		};
		task.execute(u_name, u_pwd, comfirm_pwd, email, s_code);
	}

	private boolean requestModify(String name, String pwd, String conpwd,
			String email, String scode) {

		// Both passwords go to the server DES-encrypted, and CurrentUser keeps the encrypted form.
		String encryptedPwd = DES.encryptDES(pwd);

		List<NameValuePair> _params = param_builder
				.build_name_value_pair_list("email", email, "u_name", name,
						"u_pwd", encryptedPwd, "confirm_pwd", DES.encryptDES(conpwd),
						"s_code", scode);

		String _url = UrlConstant.URL_SERVER_BASE
				+ UrlConstant.url_modify_guest;

		Message message = HttpClient.requestHttpAndParseResponse(false, null,
				_url, _params, true, false);

		// Here success is what == 1 from requestHttpAndParseResponse, and no reply body is read.
		if (message.what == 1) {
			CurrentUser.setUserName(name);
			CurrentUser.setS_code(scode);
			CurrentUser.setU_pwd(encryptedPwd);
			CurrentUser.setUserEmail(email);
			return true;
		} else {
			errorCode = message.what;
			errorMsg = message.obj.toString();
			return false;
		}

	}

	/**
	 * 修改密码，修改成功后会自动更新到本地
	 */
	public void modifyPassword(final Context context, String s_code,
			final String oldPwd, final String newPwd, String comNewPwd,
			final HttpClientCallback<Object> callback) {

		// The passwords are sent as given, with no DES step, unlike requestModify.
		List<NameValuePair> _params = param_builder
				.build_name_value_pair_list("s_code", s_code, "u_pwd", newPwd,
						"confirm_pwd", comNewPwd, "old_pwd", oldPwd);

		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_modify_pwd,
				_params, new HttpClientCallback<Object>(callback) {
					@Override
					public void onPostExecute() {
						CurrentUser.setU_pwd(newPwd);
						UserInfoService.this.saveUserInfo(context, CurrentUser.getUserName());
						super.onPostExecute();
					}
				});

	}

	/**
	 * 保存CurrentUser里面的信息到本地
	 * 
	 * @param oldName
	 *            修改之前的name
	 */
	private void saveUserInfo(Context context, String oldName) {
		// 保存到本地
		List<LocalUser> list = loadAllUserInfo(context);
		// Searches from the end and stops at the first match, so if the same name is saved twice
		// only the later entry is updated. If no entry matches, the list is saved back unchanged.
		for (int i = list.size() - 1; i >= 0; i--) {
			LocalUser u = list.get(i);
			if (u.getName().equals(oldName)) {
				u.setName(CurrentUser.getUserName());
				u.setPassword(CurrentUser.getU_pwd());
				u.setEmail(CurrentUser.getUserEmil());
				break;
			}
		}
		saveAllUserInfo(context, list);
	}

}
