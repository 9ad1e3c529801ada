/*
 * Shows a loading dialog while a request whose result is a list is running. The activity's loading
 * dialog opens when the request is queued and closes when the list arrives. On error the dialog is
 * closed, the code and message are logged, and the activity shows its dialog for that error code.
 * The activity must be set before the request starts.
 */
package com.dalroren.game.net;

import com.dalroren.game.endworldnew.BaseActivity;
import com.dalroren.game.utils.ZDLog;

import java.util.List;

public class ArrayHttpClientCallback<T> extends HttpClientCallback<T> {

	private BaseActivity mActivity;

	public ArrayHttpClientCallback() {
		this(null);
	}

	public ArrayHttpClientCallback(BaseActivity activity) {
		super(CALL_BACK_TYPE_ARRAY);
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
		// onPreExecute runs before the task is queued, so throwing here keeps the request from
		// being sent at all.
		if (mActivity == null) {
			throw new IllegalArgumentException("BaseActivity is null." +
					"u don't set BaseActivity before using.");
		}
		mActivity.showLoadingProgressDialog();
	}

	@Override
	protected void onPostExecute(List<T> t) {
		mActivity.dismissLoadingProgressDialog();
	}

	@Override
	protected void onPostExecute(T t) {
		// This callback is always constructed with the array type, so handleResult only reaches
		// the List overload; the other two overloads throw.
		throw new IllegalAccessError("onPostExecute(T t) no callback," +
				"onPostExecute(List<T> t) instead.");
	}

	@Override
	protected void onPostExecute() {
		throw new IllegalAccessError("onPostExecute() no callback," +
				"onPostExecute(List<T> t) instead.");
	}
}
