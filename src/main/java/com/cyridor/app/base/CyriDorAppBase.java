/*
 * Creates the app-wide settings, error notifier and server service once in onCreate and hands them
 * out through final getters, so every screen shares one instance of each. The getters return null
 * until onCreate has run.
 */
package com.cyridor.app.base;

import android.app.Application;

import com.cyridor.app.settings.AppSettings;
import com.cyridor.net.ErrorNotifier;
import com.cyridor.net.ResourceStrings;
import com.cyridor.net.ServerService;
import com.cyridor.social.SocialManager;

/**
 * Starts the parts every screen shares: the settings, the error notifier and the server service
 * that reports to it, and the social providers.
 */
public class CyriDorAppBase extends Application {

	private AppSettings appSettings;
	private ErrorNotifier errorNotifier;
	private ServerService serverService;

	@Override
	public void onCreate() {
		super.onCreate();
		appSettings = new AppSettings();
		// The notifier is built before the server service because the service takes it as the
		// listener for its error flags.
		errorNotifier = new ErrorNotifier(this, new ResourceStrings(this));
		serverService = new ServerService(errorNotifier);
		SocialManager.initialize();
	}

	public final AppSettings getAppSettings() {
		return appSettings;
	}

	public final ErrorNotifier getErrorNotifier() {
		return errorNotifier;
	}

	public final ServerService getServerService() {
		return serverService;
	}
}
