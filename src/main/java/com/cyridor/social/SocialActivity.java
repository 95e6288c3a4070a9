/*
 * Forwards each lifecycle step of the activity to SocialManager so the social providers follow the
 * screen; subclasses supply onProviderEvent.
 */
package com.cyridor.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyridor.social.event.ProviderListener;

/**
 * An Activity whose lifecycle reaches every social provider through SocialManager.
 */
public abstract class SocialActivity extends Activity implements ProviderListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Create, resume and activity-result calls reach the providers after the framework's own
		// handling.
		SocialManager.dispatchCreate(this, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocialManager.dispatchResume(this);
	}

	@Override
	protected void onPause() {
		// Pause, save and destroy reach the providers first, while the activity is still fully in
		// its current state. On save, this lets them write into outState before the framework adds
		// its own state.
		SocialManager.dispatchPause(this);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SocialManager.dispatchSaveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SocialManager.dispatchActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		SocialManager.dispatchDestroy(this);
		super.onDestroy();
	}
}
