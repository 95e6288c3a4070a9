/*
 * One lazily created instance runs every request on a single background thread, in the order
 * submitted. It hands each response to the processor's parse step there, then posts the deliver
 * step to the main looper.
 */
package com.cyridor.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs requests one at a time off the UI thread and delivers each result on the UI thread.
 */
final class HttpExecutor {
	/**
	 * The code parseResponse gets when the request itself failed.
	 */
	static final int REQUEST_FAILED = 1;

	private static HttpExecutor instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	static synchronized HttpExecutor getInstance() {
		if (instance == null) {
			instance = new HttpExecutor();
		}
		return instance;
	}

	void execute(final HttpUriRequest request, final ResponseProcessor processor) {
		worker.execute(new Runnable() {

			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				try {
					HttpResponse response = client.execute(request);
					processor.parseResponse(response, 0);
				} catch (Exception e) {
					// Any exception, including one thrown by the first parseResponse call, leads
					// to a second call with a null response and REQUEST_FAILED.
					processor.parseResponse(null, REQUEST_FAILED);
				} finally {
					// Each request gets its own client, shut down here on success and failure
					// alike.
					client.getConnectionManager().shutdown();
				}
				// deliver is posted only after parsing and shutdown have finished, so the UI side
				// never sees a half-parsed result.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						processor.deliver();
					}
				});
			}
		});
	}
}
