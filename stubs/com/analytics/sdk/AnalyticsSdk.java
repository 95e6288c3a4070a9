/*
 * Stand-in for the analytics SDK, which no registry serves: it keeps what the app starts it with
 * and sends nothing anywhere.
 */
package com.analytics.sdk;

import android.content.Context;

public final class AnalyticsSdk {
	private static Context context;
	private static String appId;

	public static void initialize(Context context, String appId) {
		AnalyticsSdk.context = context;
		AnalyticsSdk.appId = appId;
	}

	public static String getAppId() {
		return appId;
	}
}
