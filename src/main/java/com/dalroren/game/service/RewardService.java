/*
 * Handles the supply-reward flows: reading a player's level, balance and supply timer, drawing the
 * reward, stealing from a supply, and speeding it up. Each public method starts an Android
 * AsyncTask. Its doInBackground chains blocking private request helpers, and its onPostExecute
 * hands an int array to the callback or reports the error. A helper signals failure by returning
 * null after writing errorCode and errorMsg, and the failure branch reads those back on the main
 * thread. Arguments reach the background step as strings in the order s_code, t_id, u_id.
 */
package com.dalroren.game.service;

import android.os.AsyncTask;
import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.jni.JNIEngine;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpClientCallback;
import com.dalroren.game.net.HttpCode;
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

public class RewardService {
	/**
	 * Instance state shared by every task started from this object. Only helpers that are about to
	 * return null write it, and values stay until the next failure overwrites them.
	 */
	private int errorCode;
	private String errorMsg;
	
	//获取等级、币值以及可领取时间
	public void getProperty(String scode,final BigInteger uid,final int tid,final HttpClientCallback<int[]> callback){
		// result is written in doInBackground off the main thread and read in onPostExecute, which
		// Android runs afterward on the main thread. A null uid throws before the task starts,
		// because toString is called when the arguments are built.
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
				// isCurrentUser is false here, so CurrentUser is left untouched. A null from
				// either helper ends the chain, and its error fields are what onError receives.
				int[] worth = getWorth(params[0],params[1],params[2],false);
				if(worth == null) return false;
				
				int[] supplyTime = getSupplyTime(params[0],params[1],params[2]);
				if(supplyTime == null)return false;
				
				result = new int[5];
				// Layout is level, balance, seconds left, speeded flag, stolen flag. Worth {120,
				// 3400, 7, 50, 2, 30} with supply {59, 0, 1} gives {7, 3400, 59, 0, 1}.
				result[0] = worth[2];
				result[1] = worth[1];
				result[2] = supplyTime[0];
				result[3] = supplyTime[1];
				result[4] = supplyTime[2];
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
				result = new int[4];
				// The draw is made before the timer is read, so the returned timer is read after
				// drawing. getReward sends only s_code.
				Integer t = getReward(params[0]);
				if(t == null) return false;
				result[1] = t;
				
				int[] supplyTime = getSupplyTime(params[0],params[1],params[2]);
				if(supplyTime == null)return false;
				
				// Unlike getProperty, seconds left go to index 0 and the drawn amount to index 1,
				// followed by the speeded and stolen flags. steelSupply and speedSupply use the
				// same four-slot layout.
				result[0] = supplyTime[0];
				result[2] = supplyTime[1];
				result[3] = supplyTime[2];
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
					// The native engine is notified before the callback receives the result.
					JNIEngine.nativeStealSupplySuccess();
					callback.handleResult(result);
				}
				else callback.onError(errorCode, errorMsg);
			}
			@Override
			protected Boolean doInBackground(String... params) {
				result = new int[4];
				// The stolen amount goes to index 1. The timer read next uses the same tid and uid
				// as the steal.
				Integer t = steel(params[0],params[1],params[2]);
				if(t == null) return false;
				result[1] = t;
				
				int[] supplyTime = getSupplyTime(params[0],params[1],params[2]);
				if(supplyTime == null)return false;
				// This read is for the current user, not the passed tid and uid, and isCurrentUser
				// is true so CurrentUser's worth and union id are refreshed. Its array never
				// enters the result, but a failure here still fails the task.
				int[] worth = getWorth(params[0],""+CurrentUser.getT_id(),CurrentUser.getU_id().toString(),true);
				if(worth == null) return false;
				result[0] = supplyTime[0];
				result[2] = supplyTime[1];
				result[3] = supplyTime[2];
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
				result = new int[4];
				// speed returns speed_up_time, stored at index 1. The timer is read after the
				// speed-up request.
				Integer t = speed(params[0],params[1],params[2]);
				if(t == null) return false;
				result[1] = t;
				
				int[] supplyTime = getSupplyTime(params[0],params[1],params[2]);
				if(supplyTime == null)return false; 
				result[0] = supplyTime[0];
				result[2] = supplyTime[1];
				result[3] = supplyTime[2];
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
		// On success the Message has what == 1 and the result JSONArray in obj. Any other what is
		// kept as the error code, with obj's text as the message.
		Message message = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
		if(message.what == 1){
			try {
				JSONArray _result_arr = (JSONArray)message.obj;
				JSONObject _result_jo = (JSONObject)_result_arr.get(0);
				integer = _result_jo.getInt("bill_num");
			} catch (JSONException e) {
				errorCode = HttpCode.JSON_ERROR;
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
		// Same request and error handling as steel, against the speed-up endpoint, reading
		// speed_up_time.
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
				errorCode = HttpCode.JSON_ERROR;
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
		// Same pattern as steel, but only s_code is sent, to the draw endpoint.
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
				errorCode = HttpCode.JSON_ERROR;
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
		int[] worth = null;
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
			
				// Order is empiric_num, bill_num, level, gold_num, img_seq, energy; the public
				// methods read fixed indexes from it.
				worth = new int[]{_worth_jo.getInt("empiric_num"),_worth_jo.getInt("bill_num"),_worth_jo.getInt("level"),_worth_jo.getInt("gold_num"),_worth_jo.getInt("img_seq"), _worth_jo.getInt("energy")};
				if(isCurrentUser){
					String id = _worth_jo.getString("union_id");
					// When StringUtils.isEmpty holds for union_id, null is stored instead of
					// parsing a BigInteger.
					CurrentUser.setUnion_id(StringUtils.isEmpty(id)?null:new BigInteger(id));
					CurrentUser.setWorth(worth[0], worth[1],worth[2],worth[3],worth[4], worth[5]);
				}
			} catch (JSONException e) {
				errorCode = HttpCode.JSON_ERROR;
				errorMsg = ZDLog.getStackTraceString(e);
				// worth is already assigned by the time the union_id lookup can throw. Resetting
				// it keeps a failed read from returning an array the caller would treat as
				// success.
				worth = null;
			}		
			
		}else{
			errorCode = message.what;
			errorMsg = message.obj.toString();
		}
		return worth;
	}
	//获得补给相关信息 return：int[] 剩余秒数、是否已加速、是否已偷取
	private int[] getSupplyTime(String scode, String tid, String uid){
		int[] supplyTime = null;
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
				long nextDrawTime = _result_jo.getLong("next_draw_time");
				long timeDis = CurrentUser.getUserTimeDis();
				long now = System.currentTimeMillis();
				// next_draw_time plus the stored offset, minus local time, is divided down to
				// seconds: 1,000,000 + 5,000 - 946,000 = 59,000 ms gives 59. Division truncates
				// toward zero, so -1,500 ms gives -1 once the draw time has passed.
				int secondsLeft = (int) ((nextDrawTime+timeDis-now)/1000);
				int hasSpeeded = _result_jo.getInt("has_speeded");
				int hasStolen = _result_jo.getInt("has_strealed");
				//加速次数达到上限时视为已加速
				if(hasSpeeded == 0){
					// speed_up_times is read only while has_speeded is 0, so a missing key throws
					// only then. A count of 12 or more counts as speeded.
					int speedUpTimes = _result_jo.getInt("speed_up_times");
					if(speedUpTimes >= 12){
						hasSpeeded = 1;
					}
				}
				//剩余比例过低时视为已偷取
				if(hasStolen == 0){
					// left_percent is read only while has_strealed is 0. A value of 70 or less
					// counts as stolen; 71 does not.
					int leftPercent = _result_jo.getInt("left_percent");
					if(leftPercent <= 70){
						hasStolen = 1;
					}
				}
				supplyTime = new int[3];
				supplyTime[0] = secondsLeft;
				supplyTime[1] = hasSpeeded;
				supplyTime[2] = hasStolen;
			} catch (JSONException e) {
				errorCode = HttpCode.JSON_ERROR;
				errorMsg = ZDLog.getStackTraceString(e);
			}		
			
		}else{
			errorCode = message.what;
			errorMsg = message.obj.toString();
		}
		return supplyTime;
	}
}
