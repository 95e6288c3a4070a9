/*
 * Receives a server call's outcome together with the method name and the payload the caller gave.
 */
package com.cyridor.net;

import org.json.JSONObject;

public interface ResultCallback {
	public void onSuccess(String method, Object payload, JSONObject data);

	/**
	 * Returns the flags that are to be reported to the user as removed.
	 */
	public int onFailure(String method, Object payload, int flags);
}
