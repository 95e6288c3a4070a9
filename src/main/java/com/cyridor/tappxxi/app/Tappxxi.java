/*
 * Startup activity that constructs the app's Bootstrap, then checks Google Play Services
 * availability and shows the library's error dialog when the result is not SUCCESS, and only after
 * that runs the base activity's onCreate.
 */
package com.cyridor.tappxxi.app;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.startup.Bootstrap;

public class Tappxxi extends CyriDorBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		new Bootstrap();
		
		Context ctx = getApplicationContext();

		/**
		 * This section checks if Google Play Services is available.
		 */
		int result= GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
		// Any status other than SUCCESS shows a dialog with request code 1, and startup continues
		// either way.
		if (result != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.getErrorDialog(result, this, 1).show();
		}
		
		super.onCreate(savedInstanceState);
	}
}
