/*
 * Talks to the task endpoints and forwards the results to the native engine. check_task fetches
 * the operable tasks as two index-aligned arrays of ids and completed flags. task_done reports one
 * task as completed. hand_over_task claims a finished task's reward, refreshes the user's worth,
 * shows the reward panel and, for main-line tasks, reloads the task list. task_done and
 * hand_over_task share build_task_done_param, so both send the same two fields, and each request
 * sends non-1 statuses with the server's msg, or any exception, to handleException.
 */
package com.dalroren.game.service;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.endworldnew.MyActivity;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TaskService extends BaseHttpService {

	/**
	 * 检查可执行的任务列表
	 * 
	 * @param s_code
	 * @param listener
	 * @return
	 */
	public boolean check_task(String s_code, OnExceptionListener listener) {
		List<NameValuePair> _params = build_check_task_param(s_code);
		String _url = build_endworld_url(url_list_operable_task);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// The count passed to the native call is the result length, so it always matches
				// both arrays; an empty result sends zero-length arrays and a count of 0.
				int[] _result = new int[_result_arr.length()];
				int[] _complete = new int[_result_arr.length()];
				for (int i = 0; i < _result_arr.length(); i++) {
					JSONObject _item_jo = _result_arr.getJSONObject(i);
					int _task_id = _item_jo.getInt("id");
					int _task_complete = _item_jo.getInt("completed");
					_result[i] = _task_id;
					_complete[i] = _task_complete;
					System.out.println("InitTaskData----Success"+_result[i]);
				}
				JNIEngine.nativeTaskList(_result, _complete,
						_result_arr.length());
				dismiss_progress_dialog();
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
	 * 获取任务列表的请求参数
	 * 
	 * @param s_code
	 * @return
	 */
	public List<NameValuePair> build_check_task_param(String s_code) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		return _params;
	}

	/**
	 * 主动提交某个任务完成
	 * 
	 * @param s_code
	 * @param l_id
	 * @param listener
	 */
	public void task_done(String s_code, int l_id, OnExceptionListener listener) {
		List<NameValuePair> _params = build_task_done_param(s_code, l_id);
		String _url = build_endworld_url(type_task_completed);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				
				// The native side is told only after the server returns status 1, so a rejected or
				// failed request makes no native call.
				JNIEngine.nativeTaskCodeition(l_id);
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * 任务完成的交接，可获得奖励
	 * 
	 * @param s_code
	 * @param l_id
	 *            任务id
	 * @param missionName
	 *            任务名字
	 * @param i_exp
	 *            可获得的经验
	 * @param i_money
	 *            可获得的游戏币
	 * @param n_is_main_task
	 * 			  是否主线任务：1是0否
	 * @param listener
	 */
	public void hand_over_task(String s_code, int l_id,final String missionName,final int i_exp,final int i_money,int n_is_main_task,
			OnExceptionListener listener) {
		List<NameValuePair> _params = build_task_done_param(s_code, l_id);
		String _url = build_endworld_url(draw_completed_task_reward);
		try {
			String _response = HttpUtils.do_post(_url, _params,3);
			System.err.println("--------------------"+_response);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);

			if (status == 1) {
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				
				// The panel is shown later on the UI thread, so it may appear after the steps
				// below have run. missionName, i_exp and i_money are final so the anonymous
				// Runnable can capture them.
				MyActivity.mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						 MyActivity.mainActivity.ShowTaskDonePanel(missionName, i_exp, i_money);
					}
				});
				
				// Only n_is_main_task 1 triggers the reload. check_task runs synchronously here,
				// so its list reaches the native side before nativeHandTaskSuccess.
				if(n_is_main_task == 1){
					check_task(s_code, listener);
				}
				JNIEngine.nativeHandTaskSuccess(l_id);
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * 请求提交或者交接时候的请求参数
	 * 
	 * @param s_code
	 * @param l_id
	 * @return
	 */
	public List<NameValuePair> build_task_done_param(String s_code, int l_id) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		// The id goes to the server under the key task_id, both when a task is submitted and when
		// it is handed over.
		_params.add(new BasicNameValuePair("task_id", String
				.valueOf(l_id)));
		return _params;
	}

}
