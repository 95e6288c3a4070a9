package com.cyridor.net;

import com.cyridor.config.ServerConfig;

/**
 * The app's server; its address follows ServerConfig's host.
 */
public final class ServerService extends JsonTcService {

	public ServerService(StatusListener statuslistener) {
		super(statuslistener);
	}

	@Override
	protected final String getBaseUrl() {
		return "http://" + ServerConfig.getServerHost() + "/";
	}
}
