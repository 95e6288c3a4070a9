package com.cyridor.app.settings;

/**
 * The app's settings, created once by CyriDorAppBase. The gateways keep it; no setting is read
 * yet.
 */
public class AppSettings {
}
