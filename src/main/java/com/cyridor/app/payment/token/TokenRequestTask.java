/*
 * Runs t.b on an AsyncTask background thread and delivers the outcome on the UI thread.
 * createToken wraps either the token or the thrown exception in a TokenResult. onPostExecute then
 * calls the matching TokenCallback method.
 */
package com.cyridor.app.payment.token;

import android.os.AsyncTask;

import com.b.t;

import org.json.JSONObject;

final class TokenRequestTask extends AsyncTask<Void, Void, TokenResult>
{
	final AsyncTokenGateway owner;
	private final JSONObject requestData;
	private final TokenCallback callback;

	TokenRequestTask(AsyncTokenGateway owner, JSONObject requestData, TokenCallback callback)
	{
		this.owner = owner;
		this.requestData = requestData;
		this.callback = callback;
	}

	private TokenResult createToken()
	{
		TokenResult r = null;
		try
		{
			JSONObject card = new JSONObject();
			// Adds device_fingerprint to the inner card object of requestData itself. A missing
			// "card" key throws, which becomes an error result.
			card.put("card", ((JSONObject) requestData.get("card")).put("device_fingerprint", "android_id"));
			t token = t.b(card);
			r = new TokenResult(token, null);
		}
		catch (Exception ex)
		{
			r = new TokenResult(null, ex);
		}
		return r;
	}

	@Override
	protected final TokenResult doInBackground(Void... params)
	{
		return createToken();
	}

	@Override
	protected final void onPostExecute(TokenResult result)
	{
		if (result.token != null) callback.onSuccess(result.token);
		else if (result.error != null) callback.onFailure();
	}
}
