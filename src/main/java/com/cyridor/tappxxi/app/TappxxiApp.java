/*
 * Sets the server host before the base application's onCreate runs, and initializes the analytics
 * tracker afterwards.
 */
package com.cyridor.tappxxi.app;

import com.analytics.sdk.AnalyticsSdk;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.config.ServerConfig;

public class TappxxiApp extends CyriDorAppBase {
	
	@Override
	public void onCreate() {
		ServerConfig.setServerHost( "live.service.example");
		super.onCreate();

		// Initialize the analytic tracker
		AnalyticsSdk.initialize( this, "YOUR_APP_ID" );
		
		
	}
}
