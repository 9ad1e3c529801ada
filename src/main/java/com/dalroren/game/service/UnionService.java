/*
 * Sends union-related requests to the game server, each keyed by the session code s_code, and
 * reports outcomes through HttpClientCallback. Most methods only build a form-parameter list and
 * hand it, with a result class or null, to the shared HttpClient instance. getMyUnionInfo and
 * getUnionSalary instead run their own AsyncTask. In those two, the request runs in
 * doInBackground, the outcome is stored in fields, and onPostExecute on the main thread passes it
 * to the callback's handleResult or onError. Both tasks write the instance's errorCode and
 * errorMsg fields, while info is written only by parseJson.
 */
package com.dalroren.game.service;

import android.os.AsyncTask;
import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.UnionInfo2;
import com.dalroren.game.domain.UnionMemberInfo;
import com.dalroren.game.domain.VerifyUnionPlayer;
import com.dalroren.game.net.HttpClient;
import com.dalroren.game.net.HttpClientCallback;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionService{
	
	/**
	 * Filled by parseJson on the worker thread and read by getMyUnionInfo's onPostExecute. It
	 * stays null until a non-empty response is parsed, and otherwise keeps the last parsed union.
	 */
	private UnionInfo2 info;
	/**
	 * Written by the background step of either task just before it returns false, then read in
	 * onPostExecute. The value is either the HttpClient message's what value or
	 * HttpCode.JSON_ERROR.
	 */
	private int errorCode;
	private String errorMsg;

	public void getMyUnionInfo(final String scode,final HttpClientCallback<UnionInfo2> callback){
		
		// The String parameter carries only the session code passed to execute below; the Boolean
		// result selects between handleResult and onError.
		new AsyncTask<String, Integer, Boolean>() {

			@Override
			public void onPreExecute() {
				
				// A null callback is allowed: the request still runs and its outcome is dropped.
				if(null != callback)
					callback.onPreExecute();
			}

			@Override
			public void onPostExecute(Boolean result) {
				if(null != callback){
					// A true result can still deliver null, or an earlier union, when the server
					// returned an empty array, because parseJson then returns without assigning
					// info.
					if(result)
						callback.handleResult(info);
					else
						callback.onError(errorCode, errorMsg);
				}
				
			}

			@Override
			protected Boolean doInBackground(String... params) {
				
				ZDLog.d("[UnionService.getMyUnionInfo] code : " + params[0]);
				
				List<NameValuePair> _params = new ArrayList<NameValuePair>();
				
				_params.add(new BasicNameValuePair("s_code",params[0]));
				String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_get_own_union;
				
				Boolean b; 
				
				// A what value of 1 marks success, and obj is then cast to the parsed JSONArray.
				// Any other value is passed on as the error code, with obj's text as the message.
				Message _msg = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
					
					if(_msg.what == 1){
						try {
							// A missing key or wrong type inside the response throws
							// JSONException, which becomes HttpCode.JSON_ERROR with the stack
							// trace as the message.
							parseJson((JSONArray) _msg.obj);
							b = true;
						} catch (JSONException e) {
							errorCode = HttpCode.JSON_ERROR;
							errorMsg = ZDLog.getStackTraceString(e);
							b = false;
						}
						
					}else{
						errorCode = _msg.what;
						errorMsg = _msg.obj.toString();
						b = false;
					}
					
					return b;
			}
		}.execute(scode);
	}

	private void parseJson(JSONArray object) throws JSONException {
		// Only the first array element is read, and it must hold an um_info object and an um_list
		// array. Null or empty input returns early and leaves info untouched.
		if(null == object || object.length() == 0)
			return;
		
		// info is replaced before any field is read, so a JSONException partway through leaves a
		// partly filled object in info, even though the task then reports an error.
		info = new UnionInfo2();
		
		JSONObject _result_jo = object.getJSONObject(0);
		
		JSONObject _union_info = _result_jo.getJSONObject("um_info");
		
		// IDs arrive as strings and go through BigInteger, so a value beyond long range, such as
		// "18446744073709551616", is kept without overflow.
		info.setUnion_id(new BigInteger(_union_info.getString("union_id")));
		info.setLevel(_union_info.getInt("level"));
		info.setUnion_name(_union_info.getString("union_name"));
		info.setMember_amount(_union_info.getInt("member_amount"));
		info.setNotice(_union_info.getString("notice"));
		info.setPosition(_union_info.getInt("position"));
		info.setContribution(_union_info.getInt("contribution"));
		
		JSONArray _result_arr_member = _result_jo.getJSONArray("um_list");
		
		List<UnionMemberInfo> list = new ArrayList<UnionMemberInfo>();
		
		// Members keep the server's order. An empty um_list yields an empty list, not null.
		for(int i = 0; i < _result_arr_member.length(); i++){
			
			JSONObject _union_member_jo = _result_arr_member.getJSONObject(i);
			
			UnionMemberInfo memberInfo = new UnionMemberInfo();
			
			memberInfo.setU_id(new BigInteger(_union_member_jo.getString("u_id")));
			memberInfo.setT_Id(_union_member_jo.getInt("t_id"));
			memberInfo.setLevel(_union_member_jo.getInt("level"));
			memberInfo.setUm_role(_union_member_jo.getInt("um_role"));
			memberInfo.setContribution(_union_member_jo.getInt("contribution"));
			memberInfo.setuName(_union_member_jo.getString("u_name"));
			
			list.add(memberInfo);
		}
		
		// The list is attached only after every member has parsed, so a failing member entry
		// leaves info without a member list.
		info.setMenberInfos(list);
	}
	
	/**
	 * 分页获取帮会列表
	 * @param scode
	 * @param start
	 * @param limit
	 * @param callback
	 */
	public void getUnionList(String scode,int start,int limit,HttpClientCallback<UnionInfo2> callback){
		
		// start and limit are sent as decimal strings, so start 20 and limit 10 go out as "20" and
		// "10". UnionInfo2.class is the result type handed to HttpClient.
		ZDLog.d("[UnionService.getUnionList] code : " + scode + ",start : " + start + ",limit : " + limit);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("start", start + ""));
		_params.add(new BasicNameValuePair("limit", limit + ""));
		
		HttpClient.getInstance().runHttpPost(UnionInfo2.class, UrlConstant.url_list_union, _params, callback);
	}
	
	/**
	 * 申请加入帮会
	 * @param scode
	 * @param unionId
	 * @param callback
	 */
	public void joinUnion(String scode,BigInteger unionId,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.joinUnion] code : " + scode + ",unionId : " + unionId);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		// unionId.toString() throws NullPointerException if unionId is null, so each call that
		// takes a union id needs a non-null one.
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		
		// Passes null in place of a result class, as do the other action calls here. Only the
		// list, search and applicant calls name a type.
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_require_join_union, _params, callback);
	} 
	
	/**
	 * 帮派搜索
	 * @param scode
	 * @param name
	 * @param callback
	 */
	public void searchUnion(String scode,String name,HttpClientCallback<UnionInfo2> callback){
		
		ZDLog.d("[UnionService.searchUnion] code : " + scode + ",unionName : " + name);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_name", name));
		
		HttpClient.getInstance().runHttpPost(UnionInfo2.class, UrlConstant.url_search_union_by_name, _params, callback);
	}
	
	/**
	 * 创建帮派
	 * @param scode
	 * @param name
	 * @param callback
	 */
	public void createUnion(String scode,String name,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.createUnion] code : " + scode + ",unionName : " + name);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_name", name));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_create_union, _params, callback);
	}
	
	/**
	 * 更新帮派公告
	 * @param scode
	 * @param unionId
	 * @param notice
	 * @param callback
	 */
	public void modifyNotice(String scode,BigInteger unionId,String notice,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.modifyNotice] code : " + scode + ",unionId : " + unionId + ",notice : " + notice);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		_params.add(new BasicNameValuePair("notice", notice));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_updata_union_notice, _params, callback);
	}
	
	/**
	 * 禅让官职
	 * @param scode
	 * @param unionId
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public void cancelBoss(String scode,BigInteger unionId,BigInteger uid,int tid,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.cancelBoss] code : " + scode + ",unionId : " + unionId + ",uid : " + uid + ",tid : " + tid);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		// The target member is identified by both u_id and t_id, sent after s_code and union_id.
		// acceptUnion, refuseUnion and the three static calls build the same four parameters.
		_params.add(new BasicNameValuePair("t_id", tid + ""));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_transfer_captain, _params, callback);
	}
	
	/**
	 * 遣散帮派
	 * @param scode
	 * @param unionId
	 * @param callback
	 */
	public void dismissUnion(String scode,BigInteger unionId,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.dismissUnion] code : " + scode + ",unionId : " + unionId);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_disband_union, _params, callback);
	}
	
	/**
	 * 离开帮派
	 * @param scode
	 * @param unionId
	 * @param callback
	 */
	public void exitUnion(String scode,BigInteger unionId,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.cancelBoss] code : " + scode + ",unionId : " + unionId);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_exit_union, _params, callback);
	}
	
	/**
	 * 获取申请该帮会的申请玩家列表
	 * @param scode
	 * @param unionId
	 * @param callback
	 */
	public void applyUnion(String scode,BigInteger unionId,HttpClientCallback<VerifyUnionPlayer> callback){
		
		ZDLog.d("[UnionService.applyUnion] code : " + scode + ",unionId : " + unionId);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		
		HttpClient.getInstance().runHttpPost(VerifyUnionPlayer.class, UrlConstant.url_list_jua_user, _params, callback);
	}
	
	/**
	 * 接受玩家入帮请求
	 * @param scode
	 * @param unionId
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public void acceptUnion(String scode,BigInteger unionId,BigInteger uid,int tid,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.acceptUnion] code : " + scode + ",unionId : " + unionId + ",uid : " + uid + ",tid : " + tid);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", tid + ""));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_accept_join_union, _params, callback);
	}
	
	/**
	 * 拒绝玩家入帮请求
	 * @param scode
	 * @param unionId
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public void refuseUnion(String scode,BigInteger unionId,BigInteger uid,int tid,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.refuseUnion] code : " + scode + ",unionId : " + unionId + ",uid : " + uid + ",tid : " + tid);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", tid + ""));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_refuse_join_union, _params, callback);
	}
	
	/**
	 * 任命副团长
	 * @param scode
	 * @param unionId
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public static void riseViceBoss(String scode,BigInteger unionId,BigInteger uid,int tid,HttpClientCallback<?> callback){
		
		// Static because it touches no instance field, so this method, fallMember and takeOutUnion
		// can be called without a UnionService object.
		ZDLog.d("[UnionService.riseViceBoss] code : " + scode + ",unionId : " + unionId + ",uid : " + uid + ",tid : " + tid);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", tid + ""));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_appoint_vice_captain, _params, callback);
	}
	
	/**
	 * 副团长取消副团长职位
	 * @param scode
	 * @param unionId
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public static void fallMember(String scode,BigInteger unionId,BigInteger uid,int tid,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.fallMember] code : " + scode + ",unionId : " + unionId + ",uid : " + uid + ",tid : " + tid);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", tid + ""));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_forfeit_vice_captain, _params, callback);
	}
	
	/**
	 * 团长或副团长踢出帮会成员
	 * @param scode
	 * @param unionId
	 * @param uid
	 * @param tid
	 * @param callback
	 */
	public static void takeOutUnion(String scode,BigInteger unionId,BigInteger uid,int tid,HttpClientCallback<?> callback){
		
		ZDLog.d("[UnionService.takeOutUnion] code : " + scode + ",unionId : " + unionId + ",uid : " + uid + ",tid : " + tid);
		
		List<NameValuePair> _params = new ArrayList<NameValuePair>();
		_params.add(new BasicNameValuePair("s_code", scode));
		_params.add(new BasicNameValuePair("union_id", unionId.toString()));
		_params.add(new BasicNameValuePair("u_id", uid.toString()));
		_params.add(new BasicNameValuePair("t_id", tid + ""));
		
		HttpClient.getInstance().runHttpPost(null, UrlConstant.url_kick_out_union_member, _params, callback);
	}
	
	/**
	 * 获取帮会工资
	 * @param scode
	 * @param unionId
	 * @param callback
	 */
	public void getUnionSalary(final String scode,final BigInteger unionId,final HttpClientCallback<Integer> callback){
		
		new AsyncTask<String, Integer, Boolean>() {

			// Held on the task rather than the service and read back in this task's onPostExecute.
			// It is set from the first response even if the second request later fails.
			private int salary;

			@Override
			public void onPreExecute() {
				if(null != callback)
					callback.onPreExecute();
			}

			@Override
			public void onPostExecute(Boolean result) {
				if(null != callback){
					if(result)
						callback.handleResult(salary);
					else
						callback.onError(errorCode, errorMsg);
				}
					
			}

			@Override
			protected Boolean doInBackground(String... params) {
				
				// params[0] is scode and params[1] is the union id as a decimal string, in the
				// order passed to execute at the end.
				ZDLog.d("[UnionService.getUnionSalary] code : " + params[0] + ",id : " + params[1]);
				
				List<NameValuePair> _params = new ArrayList<NameValuePair>();
				
				// Only s_code goes to the first request; union_id is appended to this same list
				// later.
				_params.add(new BasicNameValuePair("s_code", params[0]));
				
				String _url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_get_union_pay;
					
				Message _msg = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
				
				Boolean b;
				
					if(_msg.what == 1){
						
						try {
							JSONArray _array = (JSONArray) _msg.obj;
							// The amount comes from bill_num in the first array element. A missing
							// key throws JSONException, so the draw request is never sent.
							salary = ((JSONObject) _array.get(0)).getInt("bill_num");
							
							_url = UrlConstant.URL_SERVER_BASE + UrlConstant.url_draw_union_pay;
							
							// Because the list from the first request is reused, the second
							// request sends s_code followed by union_id.
							_params.add(new BasicNameValuePair("union_id", params[1]));
							
							Message _result_msg = HttpClient.requestHttpAndReturnResponse(false, _url, _params, true);
							
							if(_result_msg.what == 1){
								// Local worth changes only after the draw succeeds, and only index
								// 1 gains the salary. For example, worth[1] of 500 with a bill_num
								// of 120 becomes 620, and all six entries are written back through
								// setWorth.
								int[] _worth = CurrentUser.getWorth();
								_worth[1] += salary;
								CurrentUser.setWorth(_worth[0], _worth[1], _worth[2], _worth[3], _worth[4], _worth[5]);
								
								b = true;
							}else{
								
								// A failed draw leaves worth unchanged but still reports the
								// draw's own what value and message.
								errorCode = _result_msg.what;
								errorMsg = _result_msg.obj.toString();
								b = false;
							}
						} catch (JSONException e) {
							errorCode = HttpCode.JSON_ERROR;
							errorMsg = ZDLog.getStackTraceString(e);
							b = false;
						}
						
					}else{
						
						errorCode = _msg.what;
						errorMsg = _msg.obj.toString();
						b = false;
					}
					
					return b;
			}
		}.execute(scode,unionId.toString());
	}
}
