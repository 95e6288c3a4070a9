/*
 * Starts the main screen and checks what the app's startup has set up: the application class, the
 * server host, the analytics app id, the social layer, a dialog that is still showing, and the
 * navigation bar title.
 */
package com.cyridor.tappxxi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsSdk;
import com.cyridor.config.ServerConfig;
import com.cyridor.social.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TappxxiTest {

	@Test
	public void startsTheAppAndOpensTheMainScreen() {
		// setup takes the activity through create, start and resume, so anything the screen opens
		// at startup, such as the dialog, already exists.
		Tappxxi screen = Robolectric.buildActivity(Tappxxi.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof TappxxiApp);
		assertSame(RuntimeEnvironment.getApplication(), screen.getApplication());
		assertEquals("live.service.example", ServerConfig.getServerHost());
		assertEquals("YOUR_APP_ID", AnalyticsSdk.getAppId());
		assertTrue(SocialManager.isInitialized());
		// getLatestDialog returns the dialog shown most recently, which must still be on screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView title = (TextView) screen.getNavigationBar().findViewById(R.id.navigationBarTitle);
		assertEquals("Tappxxi", title.getText().toString());
	}
}
