package com.cyridor.startup;

/**
 * Created first when the main screen starts.
 */
public class Bootstrap {
}
