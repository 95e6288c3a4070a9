/*
 * Exercises the social providers on Robolectric, with the main screen Tappxxi and EventRecorder, a
 * second SocialActivity that keeps every provider event it gets. Before each test the SDK statics
 * are cleared, both activities are set up, and a navigation bar section counts refreshes. After
 * each test the screen is torn down, the recorder is removed through dispatchDestroy, and the
 * Facebook provider is told the session closed. Facebook tokens live in default shared preferences
 * under keys that begin with the user id. openSession stores a token valid for an hour, restores
 * it and idles the main looper so that queued callbacks run.
 */
package com.cyridor.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cyridor.passenger.view.SocialNetworkOptionView;
import com.cyridor.passenger.view.callback.ViewCallback;
import com.cyridor.social.content.ShareContent;
import com.cyridor.social.event.ProviderEvent;
import com.cyridor.social.event.ProviderListener;
import com.cyridor.social.provider.SocialProvider;
import com.cyridor.social.provider.facebook.FacebookPost;
import com.cyridor.social.provider.facebook.FacebookProvider;
import com.cyridor.tappxxi.app.R;
import com.cyridor.tappxxi.app.Tappxxi;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.facebook.SessionState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The social providers with the started app's screen as their listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	/** A second screen that only records the events it is sent. */
	public static class EventRecorder extends SocialActivity {
		final List<ProviderEvent> events = new ArrayList<ProviderEvent>();

		@Override
		public void onProviderEvent(ProviderEvent event) {
			events.add(event);
		}
	}

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * The provider comes from SocialManager and is the same object as network.getProvider(), so it
	 * outlives each test, and its state is reset in closeScreensAndSession.
	 */
	final FacebookProvider facebook = (FacebookProvider) SocialManager.getProvider(SocialNetwork.FACEBOOK);
	/**
	 * The share text checked in shareOptionPostsItsContent is the first two arguments joined by a
	 * newline.
	 */
	final FacebookPost post = new FacebookPost("Ride to the airport", "18 minutes with Ana", "car.png", "https://example.org/ride/1",
			"https://example.org/car.png", "ns:take", "ns:ride", new JSONObject());
	ActivityController<Tappxxi> controller;
	Tappxxi screen;
	EventRecorder recorder;
	int refreshes;

	/**
	 * The SDK keeps its session and context in statics, which outlive each test's application.
	 */
	private static void resetFacebookSdk() throws Exception {
		Session.setActiveSession(null);
		// getDeclaredField throws NoSuchFieldException if Session declares no field by this name,
		// and every test would then fail in setup.
		Field context = Session.class.getDeclaredField("staticContext");
		context.setAccessible(true);
		context.set(null, null);
	}

	@Before
	public void openScreens() throws Exception {
		resetFacebookSdk();
		controller = Robolectric.buildActivity(Tappxxi.class).setup();
		screen = controller.get();
		screen.getNavigationBar().addSection(new ViewCallback() {

			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		recorder = Robolectric.buildActivity(EventRecorder.class).setup().get();
	}

	@After
	public void closeScreensAndSession() throws Exception {
		// Only the screen goes through its full teardown; the recorder never leaves the resumed
		// state, so it is removed from SocialManager by the dispatchDestroy call.
		controller.pause().stop().destroy();
		SocialManager.dispatchDestroy(recorder);
		resetFacebookSdk();
		// Passes a CLOSED state with no session and no error, so a session opened in this test is
		// not still open in the next.
		facebook.call(null, SessionState.CLOSED, null);
	}

	private void storeToken(long userId, String token, long expires) {
		// For user 7 the keys are "7:fb_access_token" and "7:fb_access_expires". commit writes
		// synchronously, so a restore that follows can read them, and a null token removes that
		// key.
		preferences.edit().putString(userId + ":fb_access_token", token).putLong(userId + ":fb_access_expires", expires).commit();
	}

	private void openSession() {
		// The expiry is an hour (3600000 ms) ahead; an expiry one second in the past makes the
		// restore return false, as facebookSessionIsRestoredAndSavedPerUser shows.
		storeToken(1, "token-1", System.currentTimeMillis() + 3600000);
		assertTrue(SocialManager.restoreSession(SocialNetwork.FACEBOOK, app, 1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachNetworkHasItsProviderIconAndPosts() {
		// Indexed by ordinal, so this array must follow the declaration order of SocialNetwork,
		// and a network added without an icon here throws ArrayIndexOutOfBoundsException.
		String[] icons = { "ic_facebook", "ic_twitter", "ic_instagram", "ic_google_plus" };
		for (SocialNetwork network : SocialNetwork.values()) {
			SocialProvider provider = SocialManager.getProvider(network);
			assertSame(network.getProvider(), provider);
			assertEquals(icons[network.ordinal()], app.getResources().getResourceEntryName(provider.getIconResId()));
			assertNotEquals(provider.getBrandColor(), provider.getTextColor());
			assertEquals(1, provider.getIconText().length());
			List<ShareContent> posts = Collections.<ShareContent> singletonList(post);
			SocialManager.setPosts(network, posts);
			// assertSame requires the provider to return the same list instance it was given.
			assertSame(posts, provider.getPosts());
		}
	}

	@Test
	public void handlersRegisterEachScreenOnceUntilItIsDestroyed() throws Exception {
		for (SocialNetwork network : new SocialNetwork[] { SocialNetwork.TWITTER, SocialNetwork.INSTAGRAM, SocialNetwork.GOOGLE_PLUS }) {
			SocialProvider handler = SocialManager.getProvider(network);
			// getDeclaredField only finds fields declared in that exact class, so each of these
			// handler classes must declare its own list named activities.
			Field field = handler.getClass().getDeclaredField("activities");
			field.setAccessible(true);
			List<?> activities = (List<?>) field.get(handler);
			handler.onCreate(screen, null);
			// Exactly one entry is expected, so a second registration of the same screen must not
			// add it again.
			assertEquals(1, Collections.frequency(activities, screen));
			handler.onDestroy(screen);
			assertFalse(activities.contains(screen));
			// These three networks must refuse login for the screen, while Facebook's login
			// returns true.
			assertFalse(handler.login(screen));
		}
	}

	@Test
	public void facebookSessionIsRestoredAndSavedPerUser() {
		for (long userId : new long[] { 7, 8 }) {
			long expires = System.currentTimeMillis() + 3600000;
			storeToken(userId, "token-" + userId, expires);
			assertTrue(SocialManager.restoreSession(SocialNetwork.FACEBOOK, app, userId));
			assertTrue(facebook.isLoggedIn());
			assertEquals("token-" + userId, Session.getActiveSession().getAccessToken());

			// Removes the token and sets the expiry to 0, so the values read below can only have
			// been written back by saveSession from the live session.
			storeToken(userId, null, 0);
			assertTrue(SocialManager.saveSession(SocialNetwork.FACEBOOK, app, userId));
			assertFalse(facebook.isLoggedIn());
			assertEquals("token-" + userId, preferences.getString(userId + ":fb_access_token", null));
			// Both longs widen to the double overload, which lets the saved expiry differ from the
			// stored one by up to 1000 ms.
			assertEquals(expires, preferences.getLong(userId + ":fb_access_expires", 0), 1000);
		}
		storeToken(9, "token-9", System.currentTimeMillis() - 1000);
		// An expired token gives false, and so does user 10, who has no stored keys at all.
		assertFalse(SocialManager.restoreSession(SocialNetwork.FACEBOOK, app, 9));
		assertFalse(SocialManager.restoreSession(SocialNetwork.FACEBOOK, app, 10));
		assertFalse(facebook.isLoggedIn());
		assertFalse(SocialManager.saveSession(SocialNetwork.FACEBOOK, app, 9));
		// The token for user 9 was stored above, so the expired restore or the failed save has to
		// leave that key empty.
		assertNull(preferences.getString("9:fb_access_token", null));
	}

	@Test
	public void screenLogsInAndHearsTheSessionOpen() {
		assertTrue(facebook.login(screen));
		// getNextStartedActivity takes the recorded intent off the queue, so each intent is read
		// only once.
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		Session.setActiveSession(null);
		openSession();
		// After the pause and resume, the recorder must have heard the state change, and the
		// counting section must have been refreshed at least once.
		controller.pause().resume();
		assertTrue(recorder.events.contains(ProviderEvent.SESSION_STATE_CHANGED));
		assertTrue(refreshes > 0);
	}

	@Test
	public void shareOptionPostsItsContent() throws Exception {
		openSession();
		// This listener drops every event, so the events checked below reach the recorder through
		// SocialManager's registered screens.
		ProviderListener notAnActivity = new ProviderListener() {

			@Override
			public void onProviderEvent(ProviderEvent event) {
			}
		};
		SocialNetworkOptionView option = new SocialNetworkOptionView(notAnActivity, facebook, post, screen);
		assertEquals("Ride to the airport\n18 minutes with Ana", ((TextView) option.findViewById(R.id.shareInfoText)).getText().toString());
		recorder.events.clear();
		option.findViewById(R.id.shareInfoText).performClick();
		// BEGAN_POST must be the first event after the click.
		assertEquals(ProviderEvent.BEGAN_POST, recorder.events.get(0));
		// No Facebook server is reachable here, so the batch ends in FAILED_POST.
		for (int i = 0; i < 1000 && !recorder.events.contains(ProviderEvent.FAILED_POST); i++) {
			// The sleep lets work on other threads go ahead, and idle then runs what it posted to
			// the main looper; 1000 rounds of 10 ms cap the wait at about ten seconds.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The event list is the failure message, so a failing run shows what did arrive.
		assertTrue(recorder.events.toString(), recorder.events.contains(ProviderEvent.FAILED_POST));

		recorder.events.clear();
		facebook.post(screen, post);
		// A post on the open session first asks for a permission through LoginActivity, which is
		// started for a result.
		Intent permissionRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), permissionRequest.getComponent().getClassName());
		// The user denies the permission, and the session later closes: nothing is posted.
		shadowOf(screen).receiveResult(permissionRequest, Activity.RESULT_CANCELED, null);
		// Saving the session also closes it, and the post must not begin after the permission is
		// denied.
		assertTrue(SocialManager.saveSession(SocialNetwork.FACEBOOK, app, 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(recorder.events.contains(ProviderEvent.BEGAN_POST));
	}
}
