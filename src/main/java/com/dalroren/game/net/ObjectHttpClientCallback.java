/*
 * Object-style HTTP callback that ties a request's lifecycle to a BaseActivity's loading dialog,
 * showing it before execution and dismissing it on a single-object result or on error. On error,
 * the error code is also passed to showDialog. The activity must be set before the request starts.
 */
package com.dalroren.game.net;

import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.utils.ZDLog;

import java.util.List;

public class ObjectHttpClientCallback<T> extends HttpClientCallback<T> {

	private BaseActivity mActivity;

	/**
	 * The no-argument constructor leaves the activity null, so setBaseActivity must be called
	 * before use or onPreExecute throws.
	 */
	public ObjectHttpClientCallback() {
		this(null);
	}

	public ObjectHttpClientCallback(BaseActivity activity) {
		super(CALL_BACK_TYPE_OBJECT);
		setBaseActivity(activity);
	}

	public void setBaseActivity(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onError(int errcode, String errmsg) {
		mActivity.dismissLoadingProgressDialog();
		ZDLog.e("http callback : errcode = " + errcode + ",errmsg = " + errmsg);
		mActivity.showDialog(errcode);
	}

	@Override
	public void onPreExecute() {
		if (mActivity == null)
			throw new IllegalArgumentException(
					"BaseActivity is null.u don't set BaseActivity before using.");
		mActivity.showLoadingProgressDialog();
	}

	@Override
	protected void onPostExecute(List<T> t) {
		// Only the single-object result is supported for this callback type; the list and
		// no-argument variants throw IllegalAccessError.
		throw new IllegalAccessError(
				"onPostExecute(List<T> t) no callback,onPostExecute(T t) instead.");
	}

	@Override
	protected void onPostExecute(T t) {
		mActivity.dismissLoadingProgressDialog();
	}

	@Override
	protected void onPostExecute() {
		throw new IllegalAccessError(
				"onPostExecute() no callback,onPostExecute(T t) instead.");
	}
}
