/*
 * Base callback that routes a finished request's result according to a fixed type: no result, a
 * single object, or a list. handleResult casts the result unchecked and calls the matching
 * onPostExecute overload. The wrapping constructor copies another callback's type and forwards
 * every hook to it. Without a wrapped callback, every hook does nothing.
 */
package com.dalroren.game.net;

import java.util.List;

public abstract class HttpClientCallback<T> {
	public static final int CALL_BACK_TYPE_NO = 0x01;
	public static final int CALL_BACK_TYPE_OBJECT = 0x02;
	public static final int CALL_BACK_TYPE_ARRAY = 0x03;
	/**
	 * Package-private so WorkRunnable can read it to choose list or single-object parsing.
	 */
	int callbackType;
	private HttpClientCallback<T> mCallback;

	public HttpClientCallback(int type) {

		switch (type) {
		case CALL_BACK_TYPE_NO:
		case CALL_BACK_TYPE_OBJECT:
		case CALL_BACK_TYPE_ARRAY:
			break;
		default:
			throw new IllegalArgumentException("illeagal arg :" + type);
		}
		callbackType = type;
	}
	
	/**
	 * callback must be non-null; reading its callbackType throws NullPointerException otherwise.
	 */
	public HttpClientCallback(HttpClientCallback<T> callback){
		this(callback.callbackType);
		mCallback = callback;
	}

	@SuppressWarnings("unchecked")
	public void handleResult(Object obj) {
		switch (callbackType) {
		case CALL_BACK_TYPE_NO:
			onPostExecute();
			break;
		case CALL_BACK_TYPE_OBJECT:
			// The cast is unchecked, so a value of the wrong type fails only when a typed override
			// uses it.
			onPostExecute(obj == null ? null : (T) obj);
			break;
		case CALL_BACK_TYPE_ARRAY:
			onPostExecute(obj == null ? null : (List<T>) obj);
			break;
		}

	}

	/**
	 * Passes null, so OBJECT and ARRAY callbacks receive null.
	 */
	public void handleResult() {
		handleResult(null);
	}

	public void onError(int errcode, String errmsg) {
		if (null != mCallback) {
			mCallback.onError(errcode, errmsg);
		}
	}

	public void onPreExecute() {
		if (null != mCallback) {
			mCallback.onPreExecute();
		}
	}

	protected void onPostExecute(List<T> t) {
		if (null != mCallback) {
			mCallback.onPostExecute(t);
		}
	}

	protected void onPostExecute(T t) {
		if (null != mCallback) {
			mCallback.onPostExecute(t);
		}
	}

	protected void onPostExecute() {
		if (null != mCallback) {
			mCallback.onPostExecute();
		}
	}

}
