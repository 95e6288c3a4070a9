/*
 * Handles the reply to one request started by JsonTcService. parseResponse must run first: it
 * reads the body, parses it as JSON into result, and records error flags. deliver then reads that
 * result. On zero flags it passes the data to callback.onSuccess. Otherwise it brackets
 * callback.onFailure with onFlagsAdded and onFlagsRemoved on the service's StatusListener.
 */
package com.cyridor.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseHandler implements ResponseProcessor {
	String method;
	Object payload;
	ResultCallback callback;
	HttpRequest request;
	JsonResult result;
	final JsonTcService service;

	public JsonResponseHandler(JsonTcService service, String method, Object payload, ResultCallback callback, HttpRequest request) {
		this.service = service;
		result = new JsonResult();
		this.method = method;
		this.payload = payload;
		this.callback = callback;
		this.request = request;
	}

	@Override
	public final int parseResponse(HttpResponse httpResponse, int errorCode) {
		result.errorFlags = 0;
		// 32768 is the default outcome for a nonzero incoming errorCode, a null response, a
		// non-200 status or an IOException. Only a JSONException changes it, to 16384.
		int flags = 32768;
		if ((errorCode == 0) && (httpResponse != null) && (httpResponse.getStatusLine().getStatusCode() == 200)) {
			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				httpResponse.getEntity().writeTo(outputStream);
				// toString decodes the bytes with the platform default charset.
				String text = outputStream.toString();
				outputStream.close();
				Log.d("JSONTCService resp", text);
				result = new JsonResult(new JSONObject(text));
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				flags = 16384;
			}
		}
		result.errorFlags = (flags | result.errorFlags);
		return flags;
	}

	@Override
	public final void deliver() {
		if (result.errorFlags == 0) {
			callback.onSuccess(method, payload, result.data);
		} else {
			// The listener is told of the flags before the callback runs. Whatever flags onFailure
			// returns are then reported as removed, and with an ErrorNotifier that removal step is
			// what shows toasts.
			service.listener.onFlagsAdded(result.errorFlags);
			int removed = callback.onFailure(method, payload, result.errorFlags);
			service.listener.onFlagsRemoved(removed);
		}
	}
}
