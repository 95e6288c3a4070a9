/*
 * deliver takes no arguments, so an implementation must keep what parseResponse found in its own
 * fields for deliver to read.
 */
package com.cyridor.net;

import org.apache.http.HttpResponse;

/**
 * HttpExecutor calls parseResponse on its worker thread, then deliver on the UI thread.
 */
public interface ResponseProcessor {
	/**
	 * httpResponse is null and errorCode non-zero when the request failed; returns the error
	 * flags, 0 on success.
	 */
	public int parseResponse(HttpResponse httpResponse, int errorCode);

	/**
	 * HttpExecutor also posts this when the request failed.
	 */
	public void deliver();
}
