/*
 * Runs GET and form-encoded POST requests through one static Apache HttpClient and returns the
 * reply body as a string. The client is built once in the static block over a thread-safe pooled
 * connection manager. Each request method tries up to the given number of times: only socket and
 * connect timeouts are retried after a half-second pause, while a non-200 status or any other
 * failure ends the call at once with an IOException. A 200 body is read fully by is_to_string and,
 * unless the caller turns it off, passed through DES.decryptDES before it is returned. addProxy
 * and removeProxy change the shared client's parameters, and destory shuts the pool down.
 */
package com.dalroren.game.utils;

import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * http 访问公用类
 *
 */
public final class HttpUtils {
	private static final String PROTOCOL_HTTP = "http";
	private static final String PROTOCOL_HTTPS = "https";
	private static final int PORT_80 = 80;
	private static final int PORT_443 = 443;
	
	/**
	 * Pool limits: up to 30 connections in all, with at most 10 to any single host, as set in the
	 * static block.
	 */
	private static final int DEFAULT_MAX_CONNECTIONS = 30;
	/**
	 * Timeouts in milliseconds, 30 s each; the socket value also bounds how long a request waits
	 * for a free pooled connection.
	 */
	private static final int DEFAULT_TIMEOUT_SOCKET = 30 * 1000;
	private static final int DEFAULT_TIMEOUT_CONNECT = 30 * 1000;
	/**
	 * One attempt per call with no retry, used by the shorter do_get and do_post overloads.
	 */
	private static final int DEFAULT_RETRIES = 1;

	private static final boolean default_decrypt_des = true;
	/**
	 * Shared by every request method and by the proxy methods, which lock on it while changing its
	 * parameters.
	 */
	private static HttpClient client;
	static {
		HttpParams params = new BasicHttpParams();
		// Here the timeout is how long a request may wait for a pooled connection, not the socket
		// read timeout set further down.
		ConnManagerParams.setTimeout(params, DEFAULT_TIMEOUT_SOCKET);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
		ConnManagerParams.setMaxTotalConnections(params, DEFAULT_MAX_CONNECTIONS);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		// With expect-continue on, a POST sends its headers first and waits for the server's 100
		// reply before sending the form body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT_CONNECT);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT_SOCKET);

		SchemeRegistry sch_reg = new SchemeRegistry();
		sch_reg.register(new Scheme(PROTOCOL_HTTP, PlainSocketFactory.getSocketFactory(), PORT_80));
		sch_reg.register(new Scheme(PROTOCOL_HTTPS, SSLSocketFactory.getSocketFactory(), PORT_443));
		// The thread-safe manager lets several threads use the shared client at once, each taking
		// its own pooled connection.
		ClientConnectionManager con_mgr = new ThreadSafeClientConnManager(params, sch_reg);
		client = new DefaultHttpClient(con_mgr, params);
	}
	
	/**
	 * Reads the platform's default proxy host and port; when no host is set, the client is left
	 * unchanged.
	 */
	public static void addProxy(){
		String proxyHost = Proxy.getDefaultHost();
		if(!StringUtils.isEmpty(proxyHost)){
			synchronized (client) {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost,Proxy.getDefaultPort()));
				// Stored in the shared client's parameters, so the setting stays in place for
				// later requests until removeProxy drops it.
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
	}
	
	/**
	 * Drops the proxy setting whether or not addProxy set one.
	 */
	public static void removeProxy(){
		synchronized (client) {
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}
	
	/**
	 * Closes the shared client's pooled connections; the client field keeps its value, and the
	 * client is only ever built in the static block.
	 */
	public static void destory() {
		if (client != null && client.getConnectionManager() != null) {
			client.getConnectionManager().shutdown();
		}
	}

	public static String do_get(String url, int retries) throws IOException {
		return do_get(url, retries, true);
	}

	/**
	 * Sends one GET per attempt, up to retries attempts. With retries 3, two socket timeouts
	 * followed by a 200 return the body after two 500 ms pauses, while three timeouts rethrow the
	 * last one after three pauses.
	 */
	public static String do_get(String url, int retries, boolean done_decrypt) throws IOException {
		if (client == null) {
			throw new IOException("client is not init");
		}
		IOException _last = null;
		HttpGet _get = new HttpGet(url);
		for (int i = 0; i < retries; i++) {
			try {
				HttpResponse _response = client.execute(_get);
				int code = _response.getStatusLine().getStatusCode();
				// An error reply's body is read off, or its connection stays taken from the pool.
				if (code != HttpStatus.SC_OK && _response.getEntity() != null) {
					_response.getEntity().consumeContent();
				}
				if (code == HttpStatus.SC_OK) {
					InputStream _is = _response.getEntity().getContent();
					// done_decrypt decides whether the body goes through DES.decryptDES.
					return is_to_string(_is, done_decrypt);
				}else if(code == HttpStatus.SC_NOT_FOUND || code==HttpStatus.SC_BAD_GATEWAY){
					// UnknownHostException is an IOException, so the IOException catch below
					// rethrows it at once and 404 and 502 are never retried.
					throw new UnknownHostException("response code : " + code);
				} else {
					throw new IOException("response code : " + code);
				}
			} catch (SocketTimeoutException e) {
				_last = e;
				sleep();
			} catch (ConnectTimeoutException e) {
				_last = e;
				sleep();
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw buildException(e);
			}
		}
		throw _last;
	}

	public static String do_get(String url) throws IOException {
		return do_get(url, DEFAULT_RETRIES);
	}
	
	public static String do_get(String url, boolean des) throws IOException {
		return do_get(url, DEFAULT_RETRIES, des);
	}

	/**
	 * Uses the same attempt loop and retry rules as do_get; des decides whether the reply is
	 * decrypted.
	 */
	public static String do_post(final String url, final List<NameValuePair> params, final int retries, boolean des) throws IOException {
		if (client == null) {
			throw new IOException("client is not init");
		}
		IOException _last = null;
		HttpPost _post = new HttpPost(url);
		// The form body is encoded as UTF-8 once, before the loop, and the same request object is
		// sent on each attempt.
		HttpEntity _entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
		_post.setEntity(_entity);
		for (int time = 0; time < retries; time++) {
			try {
				HttpResponse _response = client.execute(_post);
				int code = _response.getStatusLine().getStatusCode();
				// An error reply's body is read off, or its connection stays taken from the pool.
				if (code != HttpStatus.SC_OK && _response.getEntity() != null) {
					_response.getEntity().consumeContent();
				}
				if (code == HttpStatus.SC_OK) {
					InputStream _is = _response.getEntity().getContent();
					return is_to_string(_is, des);
				}else if(code == HttpStatus.SC_NOT_FOUND || code==HttpStatus.SC_BAD_GATEWAY){
					throw new UnknownHostException("response code : " + code);
				} else {
					throw new IOException("response code : " + code);
				}
			} catch (SocketTimeoutException e) {
				_last = e;
				sleep();
			} catch (ConnectTimeoutException e) {
				_last = e;
				sleep();
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw buildException(e);
			}
		}
		throw _last;
	}
	
	/**
	 * Decrypts the reply by default.
	 */
	public static String do_post(final String url, final List<NameValuePair> params, final int retries) throws IOException {
		return do_post(url, params, retries, true);
	}
	
	public static String do_post(final String url, final List<NameValuePair> params) throws IOException {
		return do_post(url, params, DEFAULT_RETRIES);
	}
	
	public static String do_post(final String url, final List<NameValuePair> params, boolean des) throws IOException {
		return do_post(url, params, DEFAULT_RETRIES, des);
	}

	/**
	 * Reads the stream in 1 KB chunks until read returns -1, then turns the bytes into text with
	 * the platform default charset before any decryption.
	 */
	private static String is_to_string(InputStream is, boolean done_decrypr_des) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
		ByteArrayOutputStream _baos = new ByteArrayOutputStream();
		byte[] _buf = new byte[1024];
		for (;;) {
			int _len = is.read(_buf);
			if (_len == -1) {
				break;
			}
			_baos.write(_buf, 0, _len);
		}
		String _s = new String(_baos.toByteArray());
		if(done_decrypr_des){
			_s = DES.decryptDES(_s);
		}
		return _s;
	}

	private static IOException buildException(Exception e) {
		// Keeps only the original exception's toString, so its cause and stack trace are not
		// carried over.
		return new IOException(e.toString());
	}

	/**
	 * Half-second pause between attempts; an interrupt ends the pause early and is otherwise
	 * ignored.
	 */
	private static void sleep() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
	}
}
