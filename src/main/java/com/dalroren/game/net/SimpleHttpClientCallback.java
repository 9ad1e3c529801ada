/*
 * Drives a loading dialog on a BaseActivity around an HTTP call: onPreExecute shows it, the
 * no-argument onPostExecute hides it, and onError hides it, logs the code and message, then shows
 * the activity's dialog for that code. The typed onPostExecute variants throw IllegalAccessError,
 * so results are not delivered through this callback.
 */
package com.dalroren.game.net;

import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.utils.ZDLog;

import java.util.List;

public class SimpleHttpClientCallback extends HttpClientCallback<Object>{

	private BaseActivity mActivity;

	public SimpleHttpClientCallback(){
		this(null);
	}
	
	public SimpleHttpClientCallback(BaseActivity activity){
		super(CALL_BACK_TYPE_NO);
		setBaseActivity(activity);
	}
	
	public void setBaseActivity(BaseActivity activity){
		this.mActivity = activity;
	}
	
	@Override
	public void onError(int errcode, String errmsg) {
		mActivity.dismissLoadingProgressDialog();
		ZDLog.e("http callback : errcode = "+errcode+",errmsg = "+errmsg);
		mActivity.showDialog(errcode);
	}

	@Override
	public void onPreExecute() {
		// The activity must be set by the constructor or setBaseActivity before the call starts.
		if(mActivity == null){
			throw new IllegalArgumentException("BaseActivity is null."
					+ "u don't set BaseActivity before using.");
		}
		mActivity.showLoadingProgressDialog();
	}

	@Override
	protected void onPostExecute(List<Object> t) {
		throw new IllegalAccessError("onPostExecute(List<T> t) no callback,"
				+ "onPostExecute() instead.");
	}

	@Override
	protected void onPostExecute(Object t) {
		throw new IllegalAccessError("onPostExecute(T t) no callback,"
				+ "onPostExecute() instead.");
	}

	@Override
	protected void onPostExecute() {
		mActivity.dismissLoadingProgressDialog();
	}
	
}
