/*
 * Sends JSON requests to a server whose base URL each subclass supplies. doGet puts the method
 * name and URL-encoded JSON in the query string. doPost wraps both in a body object with "method"
 * and "data" keys. Both methods add a millisecond tcs_ parameter and a no-cache header. Each
 * request goes to the shared HttpExecutor with a fresh JsonResponseHandler, which later reports to
 * listener.
 */
package com.cyridor.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonTcService {
	StatusListener listener;

	protected JsonTcService(StatusListener statusListener) {
		listener = statusListener;
	}

	protected abstract String getBaseUrl();

	protected final void doGet(String method, JSONObject json, ResultCallback resultCallback, Object payload) {
		Log.d("JSONTCService get", json.toString());
		try {
			StringBuilder urlBuilder = new StringBuilder(getBaseUrl());
			// Example: method "login" with {"a":1} yields
			// "?get=login&data=%7B%22a%22%3A1%7D&tcs_=" plus the current millis. The method name
			// is appended without encoding, and the timestamp makes each URL distinct.
			urlBuilder.append("?get=").append(method).append("&data=").append(URLEncoder.encode(json.toString(), "UTF-8")).append("&tcs_=")
					.append(Long.toString(System.currentTimeMillis()));
			HttpGet get = new HttpGet(urlBuilder.toString());
			get.setHeader("Cache-Control", "no-cache");
			HttpExecutor.getInstance().execute(get, new JsonResponseHandler(this, method, payload, resultCallback, get));
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure nothing is sent, and resultCallback is never called.
			e.printStackTrace();
		}
	}

	protected final void doPost(String method, JSONObject json, ResultCallback resultCallback, Object payload) {
		Log.d("JSONTCService post", json.toString());
		try {
			JSONObject body = new JSONObject();
			body.put("method", method);
			body.put("data", json);
			StringBuilder urlBuilder = new StringBuilder(getBaseUrl());
			urlBuilder.append("?tcs_=").append(Long.toString(System.currentTimeMillis()));
			HttpPost post = new HttpPost(urlBuilder.toString());
			post.setHeader("Cache-Control", "no-cache");
			// The body is the wrapper object serialized as a UTF-8 string, for example
			// {"method":"login","data":{"a":1}}.
			post.setEntity(new StringEntity(body.toString(), "UTF-8"));
			HttpExecutor.getInstance().execute(post, new JsonResponseHandler(this, method, payload, resultCallback, post));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
