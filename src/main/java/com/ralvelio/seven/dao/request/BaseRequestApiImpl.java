/*
 * Carries out HTTP requests for the request layer as form POSTs or query-string GETs, all through
 * one private send routine. The callback methods pass the result of send to deliver, which turns a
 * null body into a failure call. requestSync and request hand the body, or null, straight back to
 * the caller. Each connection gets a 10 s connect and a 15 s read timeout. A connection is closed
 * before send returns. The single shared instance keeps no state between calls.
 */
package com.ralvelio.seven.dao.request;

import android.content.Context;

import com.ralvelio.seven.dao.BaseRequestApi;
import com.ralvelio.seven.dao.DataCallback;
import com.ralvelio.seven.util.Logger;
import com.ralvelio.seven.vo.RequestVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP requests over HttpURLConnection. Each call runs on the calling thread and, for the
 * callback variants, reports on that thread: the reply body as a String on success, the text
 * "request error" on failure.
 */
public class BaseRequestApiImpl implements BaseRequestApi {

	private static final String TAG = "BaseRequestApiImpl";

	private static final BaseRequestApiImpl instance = new BaseRequestApiImpl();

	private BaseRequestApiImpl() {
	}

	public static BaseRequestApiImpl getInstance() {
		return instance;
	}

	/** 以表单形式POST参数 */
	@Override
	public void requestNormal(Context context, String url, String[] params, String[] values, DataCallback callback) {
		// The pairs become a form body, and the reply reaches exactly one of the two callback
		// methods.
		deliver(send(url, encode(params, values), true), callback);
	}

	/** 参数拼接在地址后面(GET) */
	@Override
	public void requestMosaicUrl(Context context, String url, String[] keys, String[] values, DataCallback callback) {
		// Same encoding as requestNormal, but the pairs are appended to the address and sent as a
		// GET.
		deliver(send(url, encode(keys, values), false), callback);
	}

	@Override
	public String requestSync(Context context, String url, String[] params, String[] values) {
		// No callback here: a failed request comes back as null, so callers must check for it.
		return send(url, encode(params, values), true);
	}

	/** The body at the RequestVo's address, or null when it cannot be had. */
	@Override
	public Object request(RequestVo requestVo) {
		// An empty query leaves the address unchanged, so the request's URL is fetched as it
		// stands.
		return send(requestVo.getRequestUrl(), "", false);
	}

	private void deliver(String body, DataCallback callback) {
		if (body != null) {
			callback.processDataSuccess(body);
		} else {
			callback.processDataFail("request error");
		}
	}

	/** key=value pairs joined by "&"; null keys are left out, a null value is sent empty. */
	private String encode(String[] keys, String[] values) {
		StringBuilder query = new StringBuilder();
		try {
			for (int i = 0; keys != null && i < keys.length; i++) {
				if (keys[i] == null) {
					continue;
				}
				// A missing value is sent as empty: keys {"a","b"} with values {"1"} give
				// "a=1&b=".
				String value = values != null && i < values.length && values[i] != null ? values[i] : "";
				// The separator goes only between written pairs, so a skipped null key leaves no
				// stray "&".
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(keys[i], "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (IOException e) {
			// The pairs encoded before the exception are still returned.
			Logger.error(TAG, e);
		}
		return query.toString();
	}

	/** The body of a 200 reply, or null. */
	private String send(String url, String query, boolean post) {
		HttpURLConnection connection = null;
		try {
			String address = post || query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query;
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			if (post) {
				byte[] form = query.getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// Uses the byte length of the UTF-8 form, not its character count, so multibyte
				// values are counted right.
				connection.setFixedLengthStreamingMode(form.length);
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			// Any status other than 200, such as 204 or 404, is logged and gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error(TAG, "HTTP " + connection.getResponseCode() + " : " + address);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the reply declares.
			return new String(body.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// Malformed addresses, timeouts and I/O errors all end here as null, which deliver
			// reports as a failure.
			Logger.error(TAG, e);
			return null;
		} finally {
			if (connection != null) {
				// Also runs after the early return for a non-200 status.
				connection.disconnect();
			}
		}
	}
}
