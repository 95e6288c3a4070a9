/*
 * Common screen base that loads the shared layout and, on any social provider event, has the
 * navigation bar refresh every section.
 */
package com.cyridor.app.base.activity;

import android.os.Bundle;

import com.cyridor.passenger.view.NavigationBarView;
import com.cyridor.social.SocialActivity;
import com.cyridor.social.event.ProviderEvent;
import com.cyridor.tappxxi.app.R;

/**
 * Base of the app's screens: shows the navigation bar and refreshes its sections when a social
 * provider reports an event.
 */
public class CyriDorBase extends SocialActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
	}

	/**
	 * Looks the bar up on every call instead of keeping it, so it finds the bar only after
	 * onCreate has set the layout.
	 */
	public final NavigationBarView getNavigationBar() {
		return (NavigationBarView) findViewById(R.id.navigationBar);
	}

	@Override
	public void onProviderEvent(ProviderEvent event) {
		getNavigationBar().resetSections();
	}
}
