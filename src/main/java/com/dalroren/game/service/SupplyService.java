/*
 * Checks and claims the timed system supply. check_user_supply builds its request from s_code,
 * t_id and u_id and turns the server's next draw time into seconds remaining on this device's
 * clock. It can push that value to the native hero supply and always returns it on success.
 * draw_supply claims the supply; on success it refreshes the user's worth, re-runs
 * check_user_supply with b_Hero true, notifies the native side, polls the supply again and closes
 * the loading dialog.
 */
package com.dalroren.game.service;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.endworldnew.MyActivity;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.service.poll.PollSystemSupply;
import com.dalroren.game.utils.HttpUtils;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 系统补给service层
 */
public class SupplyService extends BaseHttpService {

	private static final String SUPPLY_SERVICE = "SupplyService";
	/**
	 * 检查当前用户是否可以抽取系统补给
	 * 
	 * @param s_code
	 * @param t_id
	 * @param u_id
	 * @param b_Hero
	 * @param listener
	 * @return
	 */
	public int check_user_supply(String s_code, int t_id, BigInteger u_id,
			boolean b_Hero, OnExceptionListener listener) {
		// 初始化补给
		List<NameValuePair> _params = build_param_with_stu(s_code, t_id, u_id);
		String _url = URL_SERVER_BASE + url_get_system_supply;

		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int[] _supply = new int[3];
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONObject _supply_jo = _jo.getJSONArray("result")
						.getJSONObject(0);
				_supply[0] = _supply_jo.getInt("left_percent");
				_supply[1] = _supply_jo.getInt("speed_up_times");// 加速次数
				// Remaining seconds are next_draw_time plus the stored user time offset, minus the
				// current time, divided by 1000. For example, 1,000,000 + 5,000 − 996,000 = 9,000
				// ms gives 9.
				_supply[2] = (int) ((_supply_jo.getLong("next_draw_time")
						+ CurrentUser.getUserTimeDis() - System
						.currentTimeMillis()) / 1000);
				System.out.println("Supply time =  "+_supply[2]);
				ZDLog.i(SUPPLY_SERVICE,""+_supply[2]);
				ZDLog.i(SUPPLY_SERVICE,""+_supply[0]);
				// A draw time that has already passed gives a negative value, which is clamped to
				// 0. That keeps 0 as the smallest success value and leaves -1 to signal failure;
				// the logs above print the unclamped number.
				if(_supply[2] < 0){
					_supply[2] = 0;
				}
				if(b_Hero) {
					JNIEngine.nativeSetHeroSupply(_supply);
				}
				
				return _supply[2];
				
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
		return -1;
	}

	/**
	 * 拿取系统补给
	 * 
	 * @param s_code
	 * @param listener
	 */
	public void draw_supply(final String s_code, final OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		String _url = URL_SERVER_BASE + UrlConstant.url_draw_system_supply;
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
			
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				// The fresh check uses CurrentUser's values, not the s_code argument, and passes
				// true so the native hero supply gets the new wait.
				check_user_supply(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(),true,listener);
				JNIEngine.nativeDrawSupplySuccess();
				PollSystemSupply.getSystemSupply();
				// The dismissal is posted through runOnUiThread, so the dialog is touched on the
				// UI thread whichever thread runs this method.
				MyActivity.mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						MyActivity.mainActivity.dismissLoadingProgressDialog();
					}
				});
				

			} else {
				handleException(status, _jo.getString("msg") , listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}
}
