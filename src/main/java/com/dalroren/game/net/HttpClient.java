/*
 * Runs GET and POST requests on a shared fixed thread pool and hands the outcome back to an
 * HttpClientCallback. runHttpGet and runHttpPost build a WorkRunnable, call the callback's
 * onPreExecute on the calling thread, and queue the runnable. On a pool thread, the runnable
 * builds the full URL and calls requestHttpAndReturnResponse. That method fetches through
 * HttpUtils, reads the JSON envelope's status, result and msg fields, and maps exceptions to
 * HttpCode values in a Message. The runnable's Handler then calls handleResult or onError.
 * parseObject fills instances of the target class from JSON objects by reflection.
 */
package com.dalroren.game.net;

import android.os.Handler;
import android.os.Message;

import com.dalroren.game.constant.UrlConstant;
import com.dalroren.game.utils.HttpUtils;
import com.dalroren.game.utils.ZDLog;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	/**
	 * Defaults used by the shorter overloads; both values are handed unchanged to HttpUtils, which
	 * applies them.
	 */
	private static final int DEFAULT_RETRIES = 1;
	private static final boolean DEFAULT_DES_RESULT = true;
	/**
	 * Threads per processor: a 4-core device gets a pool of 8 threads.
	 */
	private static final int DEFAULT_MAX_THREAD_COUNT = 2;

	/**
	 * Created eagerly; release() nulls it, and the next getInstance() call builds a new client
	 * with a fresh pool.
	 */
	private static HttpClient client = new HttpClient();

	private ExecutorService mThreadPool;

	/**
	 * One request. It is constructed on the thread that calls runHttpGet or runHttpPost, and that
	 * thread fixes where mHandler delivers results.
	 */
	private class WorkRunnable<T> implements Runnable {
		private static final int STATUS_SUCCESS = 1;

		/**
		 * Chooses which of mGetParams or mPostParams is used; the other one stays null.
		 */
		private boolean isGet;
		private final Class<T> clazz;
		private String mUrlSuffix;
		private List<NameValuePair> mPostParams;
		private Map<String, String> mGetParams;

		private HttpClientCallback<T> mCallback;

		private int retryCount;
		private boolean desResult;

		public void setRetryCount(int retryCount) {
			this.retryCount = retryCount;
		}

		public void setDesResult(boolean desResult) {
			this.desResult = desResult;
		}

		public void setOnHttpServiceListener(HttpClientCallback<T> callback) {
			mCallback = callback;
		}

		private WorkRunnable(Class<T> clazz, boolean isGet, String url_suffix) {
			this.isGet = isGet;
			this.clazz = clazz;
			this.mUrlSuffix = url_suffix;
		}

		public WorkRunnable(Class<T> clazz, String url_suffix,
				Map<String, String> params) {
			this(clazz, true, url_suffix);
			this.mGetParams = params;
		}

		public WorkRunnable(Class<T> clazz, String url_suffix,
				List<NameValuePair> params) {
			this(clazz, false, url_suffix);
			this.mPostParams = params;
		}

		/**
		 * An absolute URL is kept as is; any other suffix is prefixed, so "login" becomes
		 * URL_SERVER_BASE + "login".
		 */
		private String build_url(String url_suffix) {
			if (!url_suffix.startsWith("http")) {
				StringBuffer _buffer = new StringBuffer();
				_buffer.append(UrlConstant.URL_SERVER_BASE).append(url_suffix);
				url_suffix = _buffer.toString();
			}
			return url_suffix;
		}

		private String build_get_url(String url_suffix,
				Map<String, String> params) {
			// Params are appended only for relative suffixes; an absolute URL ignores the map
			// entirely. Values are URL-encoded and a trailing "&" remains, e.g. "a?x=1&y=a%26b&".
			if (!url_suffix.startsWith("http")) {
				StringBuffer _buffer = new StringBuffer();
				_buffer.append(UrlConstant.URL_SERVER_BASE).append(url_suffix);
				if (params != null && params.size() > 0) {
					_buffer.append("?");
					Set<String> _keys = params.keySet();
					for (String _key : _keys) {
						_buffer.append(_key).append("=").append(URLEncoder.encode(params.get(_key)))
								.append("&");
					}
				}
				url_suffix = _buffer.toString();
			}
			return url_suffix;
		}

		/**
		 * The no-arg Handler binds to the Looper of the thread that creates the runnable, so
		 * callbacks run there rather than on the pool thread. That thread must have a Looper, or
		 * construction throws.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what is STATUS_SUCCESS, a non-1 server status, or an HttpCode value; obj is the
				// parsed result or a message string.
				int status = msg.what;
				if (STATUS_SUCCESS == status) {
					ZDLog.i("http success return.");
					if (mCallback != null) {
						mCallback.handleResult(msg.obj);
					}
				} else {
					String errmsg = null;
					if (msg.obj instanceof Exception) {
						errmsg = ZDLog.getStackTraceString((Exception) msg.obj);
					} else {
						// requestHttpAndReturnResponse stores the server msg or a stack-trace
						// string here, so toString returns that text.
						errmsg = msg.obj.toString();
					}
					ZDLog.e(errmsg);
					if (mCallback != null) {
						mCallback.onError(status, errmsg);
					}
				}
			}
		};

		@Override
		public void run() {
			// With no callback, isArray stays false and only the first result element is parsed.
			boolean isArray = false;
			if (mCallback != null) {
				if (mCallback.callbackType == HttpClientCallback.CALL_BACK_TYPE_ARRAY) {
					isArray = true;
				} else {
					isArray = false;
				}
			}
			// GET parameters are encoded into the URL, while POST parameters go to
			// HttpUtils.do_post as a list.
			if (isGet) {
				String _url = build_get_url(mUrlSuffix, mGetParams);
				mHandler.sendMessage(HttpClient.requestHttpAndParseResponse(
						isGet, clazz, _url, null, retryCount, desResult,
						isArray));
			} else {
				String _url = build_url(mUrlSuffix);
				mHandler.sendMessage(HttpClient.requestHttpAndParseResponse(
						isGet, clazz, _url, mPostParams, retryCount, desResult,
						isArray));
			}
		}
	}

	private HttpClient() {
		int cpuNums = Runtime.getRuntime().availableProcessors();
		mThreadPool = Executors.newFixedThreadPool(cpuNums
				* DEFAULT_MAX_THREAD_COUNT);
	}

	public static HttpClient getInstance() {
		if (client == null) {
			client = new HttpClient();
		}
		return client;
	}

	/**
	 * shutdown lets already-queued requests finish but stops the pool from accepting new ones.
	 */
	public static void release() {
		if (client != null) {
			client.mThreadPool.shutdown();
			client = null;
		}
	}

	public <T> void runHttpPost(Class<T> clazz, String url_suffix,
			List<NameValuePair> params, HttpClientCallback<T> callback) {
		runHttpPost(clazz, url_suffix, params, callback, DEFAULT_RETRIES);
	}

	public <T> void runHttpPost(Class<T> clazz, String url_suffix,
			List<NameValuePair> params, HttpClientCallback<T> callback,
			boolean desResult) {
		runHttpPost(clazz, url_suffix, params, callback, DEFAULT_RETRIES,
				desResult);
	}

	public <T> void runHttpPost(Class<T> clazz, String url_suffix,
			List<NameValuePair> params, HttpClientCallback<T> callback,
			int retries) {
		runHttpPost(clazz, url_suffix, params, callback, retries,
				DEFAULT_DES_RESULT);
	}

	/**
	 * onPreExecute runs synchronously before queuing, so its setup always precedes the result. If
	 * it throws, nothing is queued.
	 */
	public <T> void runHttpPost(Class<T> clazz, String url_suffix,
			List<NameValuePair> params, HttpClientCallback<T> callback,
			int retries, boolean desResult) {
		WorkRunnable<T> runnable = new WorkRunnable<T>(clazz, url_suffix,
				params);
		runnable.setRetryCount(retries);
		runnable.setDesResult(desResult);
		if (callback != null) {
			runnable.setOnHttpServiceListener(callback);
			callback.onPreExecute();
		}
		mThreadPool.execute(runnable);
	}

	public <T> void runHttpGet(Class<T> clazz, String url_suffix,
			Map<String, String> params, HttpClientCallback<T> callback) {
		runHttpGet(clazz, url_suffix, params, callback, DEFAULT_RETRIES);
	}

	public <T> void runHttpGet(Class<T> clazz, String url_suffix,
			Map<String, String> params, HttpClientCallback<T> callback,
			boolean desResult) {
		runHttpGet(clazz, url_suffix, params, callback, DEFAULT_RETRIES,
				desResult);
	}

	public <T> void runHttpGet(Class<T> clazz, String url_suffix,
			Map<String, String> params, HttpClientCallback<T> callback,
			int retries) {
		runHttpGet(clazz, url_suffix, params, callback, retries,
				DEFAULT_DES_RESULT);
	}

	/**
	 * Same flow as runHttpPost, except the map parameters are placed in the URL.
	 */
	public <T> void runHttpGet(Class<T> clazz, String url_suffix,
			Map<String, String> params, HttpClientCallback<T> callback,
			int retries, boolean desResult) {
		WorkRunnable<T> runnable = new WorkRunnable<T>(clazz, url_suffix,
				params);
		runnable.setRetryCount(retries);
		runnable.setDesResult(desResult);
		if (callback != null) {
			runnable.setOnHttpServiceListener(callback);
			callback.onPreExecute();
		}
		mThreadPool.execute(runnable);
	}

	/**
	 * Public synchronous entry points: they block the calling thread and return the Message
	 * instead of posting it.
	 */
	public static final <T> Message requestHttpAndParseResponse(boolean isGet,
			Class<T> clazz, String _url, List<NameValuePair> params,
			boolean desResult, boolean isArray) {
		return requestHttpAndReturnResponse(isGet, clazz, _url, params,
				DEFAULT_RETRIES, desResult, isArray, true);
	}

	public static final <T> Message requestHttpAndParseResponse(boolean isGet,
			Class<T> clazz, String _url, List<NameValuePair> params,
			int retryCount, boolean desResult, boolean isArray) {
		return requestHttpAndReturnResponse(isGet, clazz, _url, params,
				retryCount, desResult, isArray, true);
	}

	/**
	 * These variants skip parsing, so on success obj is the raw JSONArray from "result".
	 */
	public static final <T> Message requestHttpAndReturnResponse(boolean isGet,
			String url, List<NameValuePair> params, boolean desResult) {
		return requestHttpAndReturnResponse(isGet, null, url, params,
				DEFAULT_RETRIES, desResult, false, false);
	}

	public static final <T> Message requestHttpAndReturnResponse(boolean isGet,
			String url, List<NameValuePair> params, int retryCount,
			boolean desResult) {
		return requestHttpAndReturnResponse(isGet, null, url, params,
				retryCount, desResult, false, false);
	}

	private static final <T> Message requestHttpAndReturnResponse(
			boolean isGet, Class<T> clazz, String _url,
			List<NameValuePair> params, int retryCount, boolean desResult,
			boolean isArray, boolean parse) {
		String response;
		Message message = new Message();
		try {
			if (isGet) {
				ZDLog.v("get-url : " + _url);
				response = HttpUtils.do_get(_url, retryCount, desResult);
				ZDLog.v("get-response : " + response);
			} else {
				ZDLog.v("post-url : " + _url);
				response = HttpUtils.do_post(_url, params, retryCount,
						desResult);
				ZDLog.v("post-response : " + response);
			}
			// Expects an envelope like {"status":1,"result":[...]}. A missing status becomes -1
			// and is treated as a failure. A missing msg throws JSONException, which maps to
			// JSON_ERROR.
			JSONObject _jo = new JSONObject(response);
			int status = _jo.optInt("status", -1);
			if (status == 1) {
				// "result" must be an array; an object or absent value throws JSONException.
				JSONArray jsonArray = _jo.getJSONArray("result");
				message.what = HttpClient.WorkRunnable.STATUS_SUCCESS;
				message.obj = parse ? parseObject(clazz, jsonArray, isArray)
						: jsonArray;
			} else {
				// The server's own status is passed on as what, so handlers see server codes and
				// HttpCode values in the same field.
				message.what = status;
				message.obj = _jo.getString("msg");
			}
		} catch (HttpHostConnectException e) {
			message.what = HttpCode.NETWORK_CONNECT_REFUSE;
			message.obj = ZDLog.getStackTraceString(e);
		} catch (UnknownHostException e) {
			message.what = HttpCode.NETWORK_CONNECT_REFUSE;
			message.obj = ZDLog.getStackTraceString(e);
		} catch (SocketException e) {
			message.what = HttpCode.NETWORK_CONNECT_REFUSE;
			message.obj = ZDLog.getStackTraceString(e);
		} catch (SocketTimeoutException e) {
			message.what = HttpCode.NETWORK_TIMEOUT;
			message.obj = ZDLog.getStackTraceString(e);
		} catch (ConnectTimeoutException e) {
			message.what = HttpCode.NETWORK_TIMEOUT;
			message.obj = ZDLog.getStackTraceString(e);
		} catch (JSONException e) {
			message.what = HttpCode.JSON_ERROR;
			message.obj = ZDLog.getStackTraceString(e);
		} catch (Exception e) {
			message.what = HttpCode.EXCEPTION_ERROR;
			message.obj = ZDLog.getStackTraceString(e);
		}
		return message;
	}

	/**
	 * Returns null for a null or empty array or a null class. Otherwise it returns a List<T> when
	 * isReturnArray is true, else one T built from index 0. The class needs an accessible no-arg
	 * constructor for newInstance.
	 */
	public static final <T> Object parseObject(Class<T> clazz, JSONArray json,
			boolean isReturnArray) throws Exception {
		Object result = null;
		if (json != null && json.length() != 0) {
			if (clazz != null) {
				int size;
				if (isReturnArray) {
					size = json.length();
				} else {
					size = 1;
				}
				List<T> list = new ArrayList<T>();
				result = list;
				for (int index = 0; index < size; index++) {

					JSONObject obj = json.getJSONObject(index);

					T object = clazz.newInstance();

					// Only fields declared on clazz itself are filled; inherited fields are
					// skipped.
					Field[] fields = clazz.getDeclaredFields();

					for (int i = fields.length - 1; i >= 0; i--) {

						Field f = fields[i];
						f.setAccessible(true);
						if (obj.has(f.getName())) {
							// Every value is read as a string and then parsed by field type, so
							// {"lv":12} and {"lv":"12"} both set an int field to 12. A non-numeric
							// value throws NumberFormatException. A field of any unlisted type
							// receives the String, which throws IllegalArgumentException unless
							// the type accepts it.
							String o = obj.optString(f.getName());
							Class<?> c = f.getType();
							if (c == String.class) {
								f.set(object, o);
							} else if (c == int.class) {
								f.setInt(object, Integer.parseInt(o));
							} else if (c == double.class) {
								f.setDouble(object, Double.parseDouble(o));
							} else if (c == float.class) {
								f.setFloat(object, Float.parseFloat(o));
							} else if (c == char.class) {
								// Only the first character is kept; an empty string sets 0.
								f.setChar(object, o == null || o.length() == 0 ? 0 : o
										.charAt(0));
							} else if (c == byte.class) {
								f.setByte(object, Byte.parseByte(o));
							} else if (c == short.class) {
								f.setShort(object, Short.parseShort(o));
							} else if (c == long.class) {
								f.setLong(object, Long.parseLong(o));
							} else if (c == BigInteger.class) {
								f.set(object, new BigInteger(o));
							} else {
								f.set(object, o);
							}
						}
					}
					list.add(object);
				}

				// In single mode the list holds exactly one element, which is returned directly.
				if (!isReturnArray) {
					result = list.get(0);
				}
			}
		}
		return result;
	}
}
