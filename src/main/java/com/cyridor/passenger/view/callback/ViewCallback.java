/*
 * Declares one callback that takes no arguments and returns nothing, which implementers define.
 */
package com.cyridor.passenger.view.callback;

public interface ViewCallback {
	public void onRefresh();
}
