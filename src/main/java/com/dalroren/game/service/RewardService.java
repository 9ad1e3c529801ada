package com.dalroren.game.service;

import android.os.AsyncTask;
import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpClientCallback;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * errorCode and errorMsg are shared by all requests of one instance; concurrent tasks on the same
 * instance can overwrite each other's error before onPostExecute reads it.
 */
public class RewardService {
	private int errorCode;
	private String errorMsg;
	
	//获取等级、币值以及可领取时间
	public void getProperty(String scode,final BigInteger uid,final int tid,final HttpClientCallback<int[]> callback){
		// Two requests run in order on a background thread; a failure in either reports the error
		// set by that request.
		new AsyncTask<String,Integer,Boolean>(){
		private int[] result;
			@Override
			public void onPreExecute(){
				callback.onPreExecute();
			}
			@Override
			public void onPostExecute(Boolean r){
				if(r) callback.handleResult(result);
				else callback.onError(errorCode, errorMsg);
				return;
			}
			@Override
			protected Boolean doInBackground(String... params) {
				int[] r = getWorth(params[0],params[1],params[2],false);
				if(r == null) return false;
				
				int[] r2 = getSupplyTime(params[0],params[1],params[2]);
				if(r2 == null)return false;
				
				// Layout: level, bill_num, seconds left, has sped up, has stolen.
				result = new int[5];
				result[0] = r[2];
				result[1] = r[1];
				result[2] = r2[0];
				result[3] = r2[1];
				result[4] = r2[2];
				return true;
			}	
		}.execute(scode,""+tid,uid.toString());
	}
	//领取随机宝箱
	public void getSupply(String scode,final BigInteger uid,final int tid,final HttpClientCallback<int[]> callback){
		new AsyncTask<String,Integer,Boolean>(){
		int[] result;
			@Override
			public void onPreExecute(){
				callback.onPreExecute();
			}
			@Override
			public void onPostExecute(Boolean r){
				if(r) callback.handleResult(result);
				else callback.onError(errorCode, errorMsg);
				return;
			}

			@Override
			protected Boolean doInBackground(String... params) {
				// Layout: seconds left, bill_num gained, has sped up, has stolen.
				result = new int[4];
				Integer t = getReward(params[0]);
				if(t == null) return false;
				result[1] = t;
				
				int[] r2 = getSupplyTime(params[0],params[1],params[2]);
				if(r2 == null)return false;
				
				result[0] = r2[0];
				result[2] = r2[1];
				result[3] = r2[2];
				return true;
			}	
		}.execute(scode,""+tid,uid.toString());
	}
	//偷取补给
	public void steelSupply(String scode,final BigInteger uid,final int tid,final HttpClientCallback<int[]> callback){
		new AsyncTask<String,Integer,Boolean>(){
		int[] result;
			@Override
			public void onPreExecute(){
				callback.onPreExecute();
			}
			@Override
			public void onPostExecute(Boolean r){
				if(r){
					JNIEngine.nativeStealSupplySuccess();
					callback.handleResult(result);
				}
				else callback.onError(errorCode, errorMsg);
			}
			@Override
			protected Boolean doInBackground(String... params) {
				result = new int[4];
				Integer t = steel(params[0],params[1],params[2]);
				if(t == null) return false;
				result[1] = t;
				
				int[] r2 = getSupplyTime(params[0],params[1],params[2]);
				if(r2 == null)return false;
				// Refreshes the signed-in user's worth rather than the target's, so CurrentUser
				// shows the stolen amount.
				int[] r = getWorth(params[0],""+CurrentUser.getT_id(),CurrentUser.getU_id().toString(),true);
				if(r == null) return false;
				result[0] = r2[0];
				result[2] = r2[1];
				result[3] = r2[2];
				return true;
			}	
		}.execute(scode,""+tid,uid.toString());
	}
	//加速补给
	public void speedSupply(String scode,final BigInteger uid,final int tid,final HttpClientCallback<int[]> callback){
		new AsyncTask<String, Integer, Boolean>(){
		int[] result;
			@Override
			public void onPreExecute(){
				callback.onPreExecute();
			}
			@Override
			public void onPostExecute(Boolean r){
				if(r){
					JNIEngine.nativeSpeedupSupplySuccess();
					callback.handleResult(result);
				}
				else callback.onError(errorCode, errorMsg);
			}
			@Override
			protected Boolean doInBackground(String... params) {
				// Same layout as getSupply, with slot 1 holding the speed-up time.
				result = new int[4];
				Integer t = speed(params[0],params[1],params[2]);
				if(t == null) return false;
				result[1] = t;
				
				int[] r2 = getSupplyTime(params[0],params[1],params[2]);
				if(r2 == null)return false; 
				result[0] = r2[0];
				result[2] = r2[1];
				result[3] = r2[2];
				return true;
			}	
		}.execute(scode,""+tid,uid.toString());
	}
	//偷取补给，返回偷到的币值
	private Integer steel(String scode,String tid,String uid){
		Integer integer = null;
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("t_id", tid));
		_params.add(new BasicNameValuePair("u_id", uid));
		String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_steal_system_supply;
		Message message = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
		// A what of 1 means success with a JSONArray in obj; any other what is used directly as
		// the error code with obj as the message.
		if(message.what == 1){
			try {
				JSONArray _result_arr = (JSONArray)message.obj;
				JSONObject _result_jo = (JSONObject)_result_arr.get(0);
				integer = _result_jo.getInt("bill_num");
			} catch (JSONException e) {
				// -3 marks a reply that could not be parsed.
				errorCode = -3;
				errorMsg = ZDLog.getStackTraceString(e);
			}		
			
		}else{
			errorCode = message.what;
			errorMsg = message.obj.toString();
		}
		return integer;
		
	}
	//加速补给，返回加速时间
	private Integer speed(String scode,String tid,String uid){
		Integer integer = null;
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("t_id", tid));
		_params.add(new BasicNameValuePair("u_id", uid));
		String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_speedup_system_supply;
		Message message = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
		if(message.what == 1){
			try {
				JSONArray _result_arr = (JSONArray)message.obj;
				JSONObject _result_jo = (JSONObject)_result_arr.get(0);
				integer = _result_jo.getInt("speed_up_time");
			} catch (JSONException e) {
				errorCode = -3;
				errorMsg = ZDLog.getStackTraceString(e);
			}		
			
		}else{
			errorCode = message.what;
			errorMsg = message.obj.toString();
		}
		return integer;
		
	}
	//领取数值
	private Integer getReward(String scode){
		Integer integer = null;
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_draw_system_supply;
		Message message = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
		if(message.what == 1){
			try {
				JSONArray _result_arr = (JSONArray)message.obj;
				JSONObject _result_jo = (JSONObject)_result_arr.get(0);
				integer = _result_jo.getInt("bill_num");
			} catch (JSONException e) {
				errorCode = -3;
				errorMsg = ZDLog.getStackTraceString(e);
			}		
			
		}else{
			errorCode = message.what;
			errorMsg = message.obj.toString();
		}
		return integer;
	}
	//获得用户角色信息 userWorth
	private int[] getWorth(String scode,String tid,String uid,boolean isCurrentUser){
		int[] is = null;
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("t_id", tid));
		_params.add(new BasicNameValuePair("u_id", uid));
		String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_get_user_worth;
		Message message = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
		//返回经验，币值，等级，金币，头像，能量
		if(message.what == 1){
			try {
				JSONArray _result_arr = (JSONArray)message.obj;
				JSONObject _worth_jo = (JSONObject)_result_arr.get(0);
			
				is = new int[]{_worth_jo.getInt("empiric_num"),_worth_jo.getInt("bill_num"),_worth_jo.getInt("level"),_worth_jo.getInt("gold_num"),_worth_jo.getInt("img_seq"), _worth_jo.getInt("energy")};
				if(isCurrentUser){
					String id = _worth_jo.getString("union_id");
					// An empty union_id is stored as null.
					CurrentUser.setUnion_id(StringUtils.isEmpty(id)?null:new BigInteger(id));
					CurrentUser.setWorth(is[0], is[1],is[2],is[3],is[4], is[5]);
				}
			} catch (JSONException e) {
				errorCode = -3;
				errorMsg = ZDLog.getStackTraceString(e);
				is = null;
			}		
			
		}else{
			errorCode = message.what;
			errorMsg = message.obj.toString();
		}
		return is;
	}
	//获得补给相关信息 return：int[] 剩余秒数、是否已加速、是否已偷取
	private int[] getSupplyTime(String scode, String tid, String uid){
		int[] is = null;
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("t_id", tid));
		_params.add(new BasicNameValuePair("u_id", uid));
		String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_get_system_supply;
		Message message = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
		if(message.what == 1){
			try {
				JSONArray _result_arr = (JSONArray)message.obj;
				JSONObject _result_jo = (JSONObject)_result_arr.get(0);
				long s = _result_jo.getLong("next_draw_time");
				long cu = CurrentUser.getUserTimeDis();
				long now = System.currentTimeMillis();
				// next_draw_time is adjusted by the stored time offset before subtracting the
				// local clock. Example: 1,000,060,000 + 0 - 1,000,000,000 ms gives 60 s. The
				// result is negative once the time has passed.
				int i1 = (int) ((s+cu-now)/1000);
				int i2 = _result_jo.getInt("has_speeded");
				int i3 = _result_jo.getInt("has_strealed");
				//加速次数达到上限时视为已加速
				if(i2 == 0){
					int x = _result_jo.getInt("speed_up_times");
					// Twelve or more speed-ups count as already sped up.
					if(x >= 12){
						i2 = 1;
					}
				}
				//剩余比例过低时视为已偷取
				if(i3 == 0){
					int x = _result_jo.getInt("left_percent");
					// A left_percent of 70 or less counts as already stolen.
					if(x <= 70){
						i3 = 1;
					}
				}
				is = new int[3];
				is[0] = i1;
				is[1] = i2;
				is[2] = i3;
			} catch (JSONException e) {
				errorCode = -3;
				errorMsg = ZDLog.getStackTraceString(e);
			}		
			
		}else{
			errorCode = message.what;
			errorMsg = message.obj.toString();
		}
		return is;
	}
}
