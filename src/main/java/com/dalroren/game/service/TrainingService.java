/*
 * Drives the training ground: loading the room list, starting, cancelling and checking a session,
 * reading its experience and claiming its reward. Each method posts the session code, plus a tp_id
 * where needed, and treats status 1 as success. Parsed values go to JNIEngine; other statuses and
 * exceptions go to handleException. Starting, cancelling and claiming also refresh the user's
 * worth through WorthService before notifying the native side. strat_training starts a separate
 * thread that runs check_training, which calls dismiss_progress_dialog when its request succeeds.
 */
package com.dalroren.game.service;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.endworldnew.MyActivity;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.utils.HttpUtils;
import com.dalroren.game.utils.ZDLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 训练场的service层
 */
public class TrainingService extends BaseHttpService {

	/**
	 * 加载训练场的数据
	 * 
	 * @param s_code
	 * @param listener
	 * @return
	 */
	public boolean list_training_data(String s_code,
			OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		String _url = build_endworld_url(url_list_training_place);

		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			//TPHOURS，GOLDNUM，TPID，TYPEID，BILLNUM
			int[] _training_data = new int[20];
			// optInt gives -1 when status is missing, which falls into the error branch; if msg is
			// missing as well, getString throws and the catch handles it.
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");

				// Exactly four entries are read: a shorter result makes getJSONObject throw into
				// the catch below, and entries past the fourth are ignored.
				for (int i = 0; i < 4; i++) {
					JSONObject _training_jo = _result_arr.getJSONObject(i);
					_training_data[i * 5 + 0] = _training_jo.getInt("tp_hours");
					_training_data[i * 5 + 1] 
							= _training_jo.getInt("gold_num");
					_training_data[i * 5 + 2] = _training_jo.getInt("tp_id");
					_training_data[i * 5 + 3] = _training_jo.getInt("type_id");
					_training_data[i * 5 + 4] = _training_jo.getInt("bill_num");
					ZDLog.d("======时间 = " + _training_data[i * 5 + 0]);
					ZDLog.d("======金币数目 =  " + _training_data[i * 5 + 1]);
					ZDLog.d("======房间编号 =  " + _training_data[i * 5 + 2]);
					ZDLog.d("======场地类型 =  " + _training_data[i * 5 + 3]);
					ZDLog.d("======游戏币数目 =  " + _training_data[i * 5 + 4]);
				}
				JNIEngine.nativeListTraining(_training_data);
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
	 * 拿取训练的奖励
	 * 
	 * @param s_code
	 * @param listener
	 */
	public void draw_training(String s_code, OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		String _url = build_endworld_url(url_draw_training_reward);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				// Worth is fetched again with CurrentUser's values, not the s_code argument,
				// before nativeDrawTraining runs.
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				JNIEngine.nativeDrawTraining();
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * 开始训练
	 * 
	 * @param s_code
	 * @param t_id
	 * @param listener
	 */
	public void strat_training(final String s_code, int t_id,
			final OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("tp_id", String.valueOf(t_id)));
		String _url = build_endworld_url(url_start_training);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				JNIEngine.nativeStartTraining();
				// The progress dialog is shown only after the server accepts the start and the
				// native side has been told. check_training, on the new thread, dismisses it only
				// when its own request succeeds.
				MyActivity.mainActivity.show_progress_dialog_t(MyActivity.mainActivity);
				// The record check runs on its own thread, so strat_training returns without
				// waiting for that second request. It uses CurrentUser's session code, and
				// listener is final so the anonymous Thread can capture it.
				Thread checkThread = new Thread(){
					@Override
					public void run() {
						
						check_training(CurrentUser.getS_code(), listener);
					}
				};
				checkThread.start();
				
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
		
	}

	/**
	 * 取消训练
	 * 
	 * @param s_code
	 * @param listener
	 */
	public void cancel_training(String s_code, OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		String _url = build_endworld_url(url_cancel_training);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				WorthService Worth_service = new WorthService();
				Worth_service.get_user_worth(CurrentUser.getS_code(),
						CurrentUser.getT_id(), CurrentUser.getU_id(), listener);
				JNIEngine.nativeCancelTraining();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * 检查正在进行的训练
	 * 
	 * @param s_code
	 * @param listener
	 */
	public void check_training(String s_code, OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		String _url = build_endworld_url(url_get_training_record);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int[] training_info = new int[3];
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// With no training record the native side gets nothing, but the dialog below is
				// still dismissed.
				if (_result_arr.length() > 0) {
					JSONObject _training_jo = _result_arr.getJSONObject(0);
					// Remaining seconds are stop_time plus the stored time offset minus now, in
					// ms, over 1000. For example, 60,000 + 0 − 30,500 = 29,500 ms gives 29,
					// because integer division truncates.
					training_info[0] = (int)
							((_training_jo.getLong("stop_time")
							+ CurrentUser.getUserTimeDis()
							- System.currentTimeMillis()) / 1000); // 剩余时间
					training_info[1] = _training_jo.getInt("empiric_num"); // 训练经验
					training_info[2] = _training_jo.getInt("tp_id"); // 训练房间编号
					// A session already past its stop time is clamped to 0 rather than sent as a
					// negative count.
					if(training_info[0] < 0){
						training_info[0] = 0;
					}
					ZDLog.d("======训练时间 = " + training_info[0]);
					ZDLog.d("======训练经验 = " + training_info[1]);
					JNIEngine.nativeCheckTraining(training_info); // 显示到界面
					
				}
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
	}

	/**
	 * 训练时候动态的显示训练经验用
	 * 
	 * @param s_code
	 * @param n_room_id
	 * @param listener
	 */
	public void check_train_exp(String s_code, int n_room_id,
			OnExceptionListener listener) {
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("tp_id", String.valueOf(n_room_id)));
		String _url = build_endworld_url(url_get_training_empiric);
		try {
			String _response = HttpUtils.do_post(_url, _params);
			JSONObject _jo = new JSONObject(_response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				JSONArray _result_arr = _jo.getJSONArray("result");
				// Only the first result's empiric_num is read; an empty array throws and is
				// handled in the catch. The room id sent to the native call is the caller's
				// n_room_id, not one read from the response.
				int training_exp = _result_arr.getJSONObject(0).getInt(
								"empiric_num");
				JNIEngine.nativeCheckTrainExp(n_room_id, training_exp);
				dismiss_progress_dialog();
			} else {
				handleException(status, _jo.getString("msg"), listener);
			}
		} catch (Exception e) {
			handleException(e, listener);
		}
		
	}
}
