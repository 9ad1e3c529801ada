/*
 * Shared helpers for the game's HTTP service classes: building URLs from the server base
 * constants, building form-parameter lists, and reporting errors. Errors are mapped to HttpCode
 * values and handled on the UI thread of MyActivity.mainActivity. There, the caller's
 * OnExceptionListener receives them, or, with no listener, the main activity's progress dialog is
 * closed and an error dialog for the code is shown. MyActivity.mainActivity must be set before any
 * of these helpers run.
 */
package com.dalroren.game.service;

import com.dalroren.game.constant.ParamConstant;
import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.endworldnew.MyActivity;
import com.dalroren.game.net.HttpCode;
import com.dalroren.game.utils.ZDLog;

import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public abstract class BaseHttpService implements UrlConstant, ParamConstant{
	
	/** http请求异常 **/
	protected void handleException(int code, String msg, OnExceptionListener listener) {
		// Copied into finals so the Runnable, which runs later on the UI thread, can capture them.
		final int errCode = code;
		final String errmsg = msg;
		final OnExceptionListener l = listener;
		MyActivity.mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ZDLog.e("handleException : code - " + errCode + ",msg - " + errmsg);
				if (l == null) {
					MyActivity.mainActivity.dismissLoadingProgressDialog();
					MyActivity.mainActivity.showDialog(errCode);
				} else
					l.onError(errCode, errmsg);
			}
		});
	}

	protected void handleException(Exception e, OnExceptionListener listener) {
		// 1 marks "not classified"; every non-null Exception reaches at least the last branch and
		// is reported, so only a null e leaves code at 1 and is dropped.
		int code = 1;
		String msg = null;
		// Refused connections and unknown hosts both map to NETWORK_CONNECT_REFUSE; socket and
		// connect timeouts both map to NETWORK_TIMEOUT.
		if (e instanceof HttpHostConnectException) {
			code = HttpCode.NETWORK_CONNECT_REFUSE;
			msg = ZDLog.getStackTraceString(e);
		} else if (e instanceof UnknownHostException) {
			code = HttpCode.NETWORK_CONNECT_REFUSE;
			msg = ZDLog.getStackTraceString(e);
		} else if (e instanceof SocketTimeoutException) {
			code = HttpCode.NETWORK_TIMEOUT;
			msg = ZDLog.getStackTraceString(e);
		} else if (e instanceof ConnectTimeoutException) {
			code = HttpCode.NETWORK_TIMEOUT;
			msg = ZDLog.getStackTraceString(e);
		} else if (e instanceof JSONException) {
			code = HttpCode.JSON_ERROR;
			msg = ZDLog.getStackTraceString(e);
		} else if (e instanceof Exception) {
			code = HttpCode.EXCEPTION_ERROR;
			msg = ZDLog.getStackTraceString(e);
		}
		if (code != 1)
			handleException(code, msg, listener);
	}
	
	protected String build_url(String url_suffix){
		StringBuffer _buffer=new StringBuffer();		
		_buffer.append(URL_SERVER_BASE).append(url_suffix);	
		return _buffer.toString();		
	}
	
	/**
	 * Example: suffix "x" yields URL_SERVER_BASE + url_field_endworld + "x", with no separator
	 * added between the parts.
	 */
	protected String build_endworld_url(String url_suffix){
		StringBuffer _buffer=new StringBuffer();		
		_buffer.append(URL_SERVER_BASE)
				.append(url_field_endworld)
				.append(url_suffix);
		return _buffer.toString();		
	}
	
	protected List<org.apache.http.NameValuePair> build_param_with_stu(String s_code, int type_id, BigInteger u_id){
		
		List<org.apache.http.NameValuePair> _params=new ArrayList<org.apache.http.NameValuePair>();		
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("t_id", String.valueOf(type_id)));
		// u_id must be non-null, since toString is called on it.
		_params.add(new BasicNameValuePair("u_id", u_id.toString()));
				
		return _params;		
	}
	
	/**
	 * Reads indexes 0 to 3 as strength, vitality, dexterity and agility; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected List<org.apache.http.NameValuePair> build_use_attr_points(String s_code, int[] iArrayHeroProperty){
		
		List<org.apache.http.NameValuePair> _params=new ArrayList<org.apache.http.NameValuePair>();		
		_params.add(new BasicNameValuePair("s_code", s_code));
		_params.add(new BasicNameValuePair("strength", String.valueOf(iArrayHeroProperty[0])));
		_params.add(new BasicNameValuePair("vitality", String.valueOf(iArrayHeroProperty[1])));
		_params.add(new BasicNameValuePair("dexterity", String.valueOf(iArrayHeroProperty[2])));
		_params.add(new BasicNameValuePair("agility", String.valueOf(iArrayHeroProperty[3])));
		
		return _params;		
		
	}
	
	protected void dismiss_progress_dialog(){
		MyActivity.mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MyActivity.mainActivity.dismissLoadingProgressDialog();
			}
		});
	}
	
	public interface OnExceptionListener {
		public void onError(int errCode, String errMsg);
	}
	
	

}
