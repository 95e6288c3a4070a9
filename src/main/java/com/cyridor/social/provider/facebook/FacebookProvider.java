package com.cyridor.social.provider.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.cyridor.social.SocialIconRes;
import com.cyridor.social.SocialNetwork;
import com.cyridor.social.content.ShareContent;
import com.cyridor.social.event.ProviderEvent;
import com.cyridor.social.event.ProviderListener;
import com.cyridor.social.provider.SocialProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth provider made to work with the Facebook API.
 * 
 * All {@link SocialProvider} classes are states that launch Activities
 * that must be performed in order to do tasks that involve launching Activities
 * (ex. ask to log in, ask to post, etc.). In turn, the Activities can set this
 * <code>SocialProvider</code> to the corresponding {@link SocialNetwork}
 * which can be obtained by using {@link SocialManager#getProvider()}.
 * 
 */
public final class FacebookProvider extends SocialProvider implements Session.StatusCallback, FacebookDialog.Callback {
	
	/**
	 * Tag for the Facebook handler class.
	 */
	public static String TAG = "FacebookHandler";
	
	/**
	 * Permissions being asked to the user on login.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	/**
	 * The Facebook session for which user data was received.
	 */
	Session session;
	
	/**
	 * If session is open, the user name is stored through a
	 * {@link GraphUserCallback}. {@code null} if no session open or a token was
	 * not returned properly.
	 */
	String userName;
	
	/**
	 * Posts to end stream.
	 */
	private List<ShareContent> posts;
	
	/**
	 * Array list of Facebook activities used to handle reading new data.
	 */
	private ArrayList<ProviderListener> listeners = new ArrayList<ProviderListener>();
	
	/**
	 * Facebook lifecycle helpers for handling all regular Facebook calls to
	 * user state.
	 */
	private HashMap<ProviderListener, UiLifecycleHelper> helpers = new HashMap<ProviderListener, UiLifecycleHelper>();
	
	/**
	 * The current state of the Facebook {@link Session}. <br>
	 * <em>-1</em> is no state, <em>0</em>
	 * is an open session and <em>1</em> is a closed session.
	 */
	private int sessionState = 1;
	
	/**
	 * Set when the object request of a batch fails, so its dependent action does not report
	 * the same failure again.
	 */
	private boolean objectFailed;
	
	/**
	 * Object callback for FacebookProvider.
	 */
	Request.Callback objectCallback = new Request.Callback() {
		
		@Override
		public void onCompleted(Response response) {
			// Only failures are reported here. Success is reported once, by actionCallback, after
			// the action built on this object.
			FacebookRequestError error = response.getError();
			if(error != null) {
				Log.i(TAG, error.getErrorMessage());
				objectFailed = true;
				notifyListeners(ProviderEvent.FAILED_POST);
			}
		}
	};
	
	/**
	 * Action callback for FacebookProvider.
	 */
	Request.Callback actionCallback = new Request.Callback() {
		
		@Override
		public void onCompleted(Response response) {
			FacebookRequestError error = response.getError();
			// The batch runs the object's callback just before this one.
			boolean reported = objectFailed;
			objectFailed = false;
			if(error != null) {
				Log.i(TAG, error.getErrorMessage());
				if(!reported)
					notifyListeners(ProviderEvent.FAILED_POST);
			}
			else {
				String actionId = null;
				try {
					// Success is announced only after the id is read. If the graph object is
					// absent or has no id, the catch blocks below only log.
					actionId = response.getGraphObject().getInnerJSONObject().getString("id");
					notifyListeners(ProviderEvent.SUCCESSFUL_POST);
				}
				catch(NullPointerException e) {
					Log.i(TAG, "NullPointerException error " + e.getMessage());
				}
				catch(JSONException e) {
					Log.i(TAG, "JSON error " + e.getMessage());
				}
				
				// actionId stays null when the lookup above threw.
				Log.i(TAG, "actionId:" + actionId);
			}
		}
	};
	
	/**
	 * Sends to every listener currently between its onCreate and onDestroy dispatch.
	 */
	private void notifyListeners(ProviderEvent event) {
		for(ProviderListener listener : listeners) {
			listener.onProviderEvent(event);
		}
	}
	
	/**
	 * Publish post to Facebook properly using Batch Request method.
	 * 
	 * @param facebookPost
	 *            post made with the Facebook API in mind
	 */
	private void publish(final FacebookPost facebookPost) {

		try {
			
			// Both requests go into one batch so the action can use the new object's id on the
			// server without a round trip back to the app.
			RequestBatch requestBatch = new RequestBatch();
			
			// REQUEST 1 - Create Object
			// object data required to create the new Open Graph object
			JSONObject object = new JSONObject();
			object.put("title", facebookPost.getTitle());
			object.put("description", facebookPost.getDescription());
			object.put("image", facebookPost.getImageUrl());
			object.put("url", facebookPost.getUrl());
			object.put("data", facebookPost.getData());
			
			// parameters for a regular Graph API call to the me/objects endpoint
			Bundle objectParams = new Bundle();
			// The whole object travels as a single JSON string in the "object" parameter.
			objectParams.putString("object", object.toString());
			
			// The me/objects/{object_type} endpoint requires an HTTP POST
			Request objectRequest =
				new Request(Session.getActiveSession(), "me/objects/" + facebookPost.getObjectType(), objectParams, HttpMethod.POST,
							objectCallback);
						
			// Give this request a name so we can reference its result in the subsequent request
			objectRequest.setBatchEntryName("objectCreate");
			
			// Order matters. The object request is added first under the name objectCreate, which
			// the action's {result=objectCreate:$.id} refers to.
			requestBatch.add(objectRequest);
			
			// REQUEST 2 - Create Action using the Object created in REQUEST 1.
			// parameters for a regular Graph API call to the me/{action_type} endpoint
			Bundle actionParams = new Bundle();
			// Mark the action as explicitly shared
			actionParams.putString("fb:explicitly_shared", "true");
			// {result=objectCreate:$.id} tells the server to pull the "id" property of the result from the REQUEST 1 (our object creation call).
			actionParams.putString(facebookPost.getObjectType().substring(facebookPost.getObjectType().indexOf(':') + 1), "{result=objectCreate:$.id}");
			
			// The parameter set just above is named after the text following the object type's
			// first colon, or after the whole type when it has no colon.
			Request actionRequest =
				new Request(Session.getActiveSession(), "me/" + facebookPost.getActionName(), actionParams, HttpMethod.POST, actionCallback);
				
			// By depending on the objectCreate request, the "id" property from the response can be extracted  and used as a parameter value
			// for this request.
			requestBatch.add(actionRequest);
			// Sent before the batch starts, so listeners always see BEGAN_POST ahead of any
			// SUCCESSFUL_POST or FAILED_POST.
			notifyListeners(ProviderEvent.BEGAN_POST);
			requestBatch.executeAsync();
			
		}
		catch(JSONException e) {
			// Thrown only while building the object, before BEGAN_POST, so listeners get no event
			// at all.
			Log.i(TAG, "JSON error " + e.getMessage());
		}
	}
	
	@Override
	public final String getIconText() {
		return Character.toString('\uf09a');
	}
	
	/**
	 * Preferably called onActivityResult from the Activity to this provider.
	 * 
	 * @param activity
	 *            activity used for login, etc.
	 * @param requestCode
	 *            request code being used
	 * @param resultCode
	 *            result code being used
	 * @param data
	 *            data being passed in
	 */
	@Override
	public final void onActivityResult(ProviderListener activity, int requestCode, int resultCode, Intent data) {
		// Listeners that never went through onCreate have no helper and are ignored.
		UiLifecycleHelper helper = helpers.get(activity);
		if(helper != null) {
			helper.onActivityResult(requestCode, resultCode, data, this);
			Log.d(TAG, "Called listener onActivityResult.");
		}
	}
	
	/**
	 * Must be used when the lifecycle of a class calls for this method.
	 * 
	 * @param activity
	 *            activity used for login, etc.
	 * @param savedInstanceState
	 *            saved instance state being used by the activity
	 */
	@Override
	public final void onCreate(ProviderListener activity, Bundle savedInstanceState) {
		// only add to state map if not already existing (or item being dispatched on is null).
		if(activity != null && !listeners.contains(activity)) {
			// helper used to dispatch events to an instance
			UiLifecycleHelper helper = null;
			
			// set helper if of the fragment class type (etc.)
			if(activity instanceof Fragment)
				helper = new UiLifecycleHelper(((Fragment) activity).getActivity(), this);
			// set helper if of the activity class type (etc.)
			else if(activity instanceof Activity)
				helper = new UiLifecycleHelper((Activity) activity, this);
			else
				return;
				
			// A listener is registered only once a helper exists. Other listener types return
			// above and never receive events.
			listeners.add(activity);
			helpers.put(activity, helper);
			
			// Runs once per listener. A repeated onCreate for the same listener fails the contains
			// check, so its helper keeps the first saved state.
			helper.onCreate(savedInstanceState);
			Log.d(TAG, "Added new FacebookActivity.");
			
		}
	}
	
	@Override
	public final void post(final ProviderListener activity, ShareContent content) {
		
		// Only FacebookPost content is accepted. Any other ShareContent throws ClassCastException
		// here.
		final FacebookPost facebookPost = (FacebookPost) content;
		
		// Turns on request logging globally on every post. Nothing here turns it off.
		Settings.addLoggingBehavior(LoggingBehavior.REQUESTS);
		Session session = Session.getActiveSession();
		// Without an open session the call does nothing and sends no event.
		if(session != null && session.isOpened()) {
			
			Session.StatusCallback callback = new Session.StatusCallback() {
				
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					// **********************************************
					// DO THE POSTING
					// **********************************************
					
					// The SDK keeps this callback on the session, so it is removed at its first call
					// and posts only when the permission request ends open and granted.
					session.removeCallback(this);
					if(exception == null && state.isOpened() && session.getPermissions().containsAll(PERMISSIONS))
						publish(facebookPost);
				}
			};
			
			// whether permissions are being requested
			boolean request = false;
			// Listeners that are neither Fragment nor Activity cannot show the permission prompt.
			// They publish with whatever permissions the session already has.
			if(activity instanceof Fragment || activity instanceof Activity) {
				
				// activity to request permission from is defined
				Activity context = activity instanceof Fragment ? ((Fragment) activity).getActivity() : (Activity) activity;
				
				List<String> permissions = session.getPermissions();
				
				// check if permission not found in permissions
				if(!permissions.containsAll(PERMISSIONS)) {
					
					// request permission
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(context, PERMISSIONS);
					// publish runs from this callback once the permission request reports it granted.
					newPermissionsRequest.setCallback(callback);
					session.requestNewPublishPermissions(newPermissionsRequest);
					request = true;
				}
			}
			
			// Publishes at once when the permission is already granted or could not be requested.
			if(!request)
				publish(facebookPost);
		}
	}
	
	@Override
	public final void setPosts(List<ShareContent> posts) {
		this.posts = posts;
	}
	
	@Override
	public final boolean restoreSession(Context context, long userId) {
		
		// Tokens are stored per user under "<userId>:fb_access_token" and
		// "<userId>:fb_access_expires", so user 42 uses "42:fb_access_token". saveSession writes
		// the same keys.
		boolean modified = false;
		
		// open default preferences of given context
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// get access token of Facebook
		String facebookToken = preferences.getString(Long.toString(userId) + ":fb_access_token", null);
		// get expiration of access token
		long facebookExpiration = preferences.getLong(Long.toString(userId) + ":fb_access_expires", 0);
		
		// the token itself is not logged
		Log.d(TAG, Long.toString(userId) + ":fb_access_token = " + (facebookToken != null ? "<hidden>" : null));
		// A missing expiry reads as 0, which prints as the epoch and fails the expiry check below.
		Log.d(TAG, Long.toString(userId) + ":fb_access_expires = " + new Date(facebookExpiration).toString());
		
		// current access token has not exceeded its expiration yet
		if(facebookToken != null && facebookExpiration > System.currentTimeMillis()) {
			
			FacebookToken storedToken = new FacebookToken(facebookToken, facebookExpiration);
			
			// open Facebook session
			// only if not already open
			if(Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
				AccessToken openToken =
					AccessToken.createFromExistingAccessToken(	storedToken.getToken(),
																new Date(storedToken.getExpiration()),
																null,
																AccessTokenSource.FACEBOOK_APPLICATION_NATIVE,
																null);
				// open Facebook session using existing parameters
				Session.openActiveSessionWithAccessToken(context, openToken, null);
				// true only when a session was actually opened. An already open session, or a
				// missing or expired token, gives false.
				modified = true;
			}
		}
		
		return modified;
	}
	
	@Override
	public final boolean login(ProviderListener activity) {
		boolean success = false;
		Activity context = null;
		
		if(activity instanceof Fragment) {
			context = ((Fragment) activity).getActivity();
		}
		else if(activity instanceof Activity) {
			context = (Activity) activity;
		}
		// A Fragment not attached to an Activity returns a null context, so login reports false.
		if(context != null) {
			LoginButton button = new LoginButton(context);
			// Clicking a LoginButton that is never added to a layout starts the SDK login flow
			// without showing a button.
			button.performClick();
			success = true;
		}
		return success;
	}
	
	@Override
	public final int getIconResId() {
		return SocialIconRes.FACEBOOK_ICON;
	}
	
	@Override
	public final void onDestroy(ProviderListener activity) {
		UiLifecycleHelper helper = helpers.get(activity);
		
		if(helper != null) {
			helper.onDestroy();
			// The listener and its helper are removed together, which keeps listeners and helpers
			// in step.
			listeners.remove(activity);
			helpers.remove(activity);
			Log.d(TAG, "Removed FacebookActivity.");
		}
	}
	
	@Override
	public final void onSaveInstanceState(ProviderListener activity, Bundle outState) {
		UiLifecycleHelper helper = helpers.get(activity);
		
		if(helper != null) {
			helper.onSaveInstanceState(outState);
			Log.d(TAG, "Called listener onSaveInstanceState.");
		}
	}
	
	@Override
	public final boolean saveSession(Context context, long userId) {
		
		// Saving also logs out. After the token is written, the active session is closed and its
		// token cleared, so restoreSession is the way back in.
		boolean modified = false;
		
		// get active session for Facebook
		Session facebookSession = Session.getActiveSession();
		// set access token
		FacebookToken sessionToken = null;
		// check for non-null session
		if(facebookSession != null && facebookSession.isOpened())
			sessionToken = new FacebookToken(facebookSession.getAccessToken(), facebookSession.getExpirationDate().getTime());
			
		// open default preferences of given context
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// get editor
		SharedPreferences.Editor editor = preferences.edit();
		
		// access token found
		if(sessionToken != null) {
			
			editor.putString(Long.toString(userId) + ":fb_access_token", sessionToken.getToken());
			editor.putLong(Long.toString(userId) + ":fb_access_expires", sessionToken.getExpiration());
			
			// the token itself is not logged
			Log.d(TAG, Long.toString(userId) + ":fb_access_token = "
				+ (sessionToken.getToken() != null ? "<hidden>" : null));
			Log.d(TAG, Long.toString(userId) + ":fb_access_expires = "
				+ new Date(sessionToken.getExpiration()).toString());
			// commit() writes synchronously before the session is closed below, so the stored
			// token survives the logout.
			editor.commit();
			
			
			// close Facebook session and clear token
			Session.getActiveSession().closeAndClearTokenInformation();
			
			modified = true;
		}
		// no access token to save
		else {
			
			// With no open session the stored pair is reset to null and 0, so a later
			// restoreSession for this user does nothing.
			editor.putString(Long.toString(userId) + ":fb_access_token", null);
			editor.putLong(Long.toString(userId) + ":fb_access_expires", 0);
			
			editor.commit();
		}
		
		// true means a token was stored and the session was closed.
		return modified;
	}
	
	@Override
	public final List<ShareContent> getPosts() {
		return posts;
	}
	
	@Override
	public final void onResume(ProviderListener activity) {
		UiLifecycleHelper helper = helpers.get(activity);
		
		if(helper != null) {
			
			Session session = Session.getActiveSession();
			// Feeds the current open or closed state to call() on every resume. call() ignores it
			// unless it differs from sessionState, so repeated resumes do not repeat events.
			if(session != null && (session.isOpened() || session.isClosed()))
				call(session, session.getState(), null);
				
			helper.onResume();
			Log.d(TAG, "Called listener OnResume.");
		}
	}
	
	/**
	 * Maps the SDK state to 0 for open, 1 for closed and -1 for anything else. Because
	 * sessionState starts at 1, a session first seen closed sends no SESSION_STATE_CHANGED.
	 */
	@Override
	public final void call(final Session session, SessionState state, final Exception exception) {
		// session state
		int newState = -1;
		
		// session is open
		if(state.isOpened()) {
			newState = 0;
			Log.d(TAG, "Session state is logged in.");
		}
		// session is closed
		else if(state.isClosed()) {
			newState = 1;
			Log.d(TAG, "Session state is logged out.");
		}
		
		// state is not same
		if(newState != sessionState) {
			
			// state is open
			if(newState == 0) {
				
				// **********************************************
				// GRAB PROFILE DATA
				// **********************************************
				
				// generate user request
				Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
					
					@Override
					public void onCompleted(GraphUser user, Response response) {
						
						// A reply for a session that is no longer active is ignored, so a late
						// response after logout cannot overwrite userName.
						if(session == Session.getActiveSession() && user != null) {
							// ** GET FACEBOOK SESSION AND USER NAME **
							FacebookProvider.this.session = Session.getActiveSession();
							userName = user.getName();
							
							notifyListeners(ProviderEvent.RECEIVED_USER_DATA);
						}
						
						// request had error
						if(response.getError() != null) {
							
						}
					}
				});
				// The profile request is async, so SESSION_STATE_CHANGED below reaches listeners
				// before RECEIVED_USER_DATA.
				request.executeAsync();
			}
			
			// **********************************************
			// DO THE UI
			// **********************************************
			
			// save session state
			sessionState = newState;
			
			Log.d(TAG, "Session state changed!");
			// Sent for every distinct transition, including into -1 while a session is opening.
			notifyListeners(ProviderEvent.SESSION_STATE_CHANGED);
		}
	}
	
	@Override
	public final void onPause(ProviderListener activity) {
		UiLifecycleHelper helper = helpers.get(activity);
		
		if(helper != null) {
			helper.onPause();
			Log.d(TAG, "Called listener OnPause.");
		}
	}
	
	@Override
	public final boolean isLoggedIn() {
		// Reads the SDK's active session, not the session field, which is set only after user data
		// arrives.
		return Session.getActiveSession() != null && Session.getActiveSession().isOpened();
	}
	
	@Override
	public final int getBackgroundColor() {
		return Color.parseColor("#e5e8f1");
	}
	
	@Override
	public final int getBrandColor() {
		return Color.parseColor("#3b5998");
	}
	
	@Override
	public final int getTextColor() {
		return Color.parseColor("#ffffff");
	}
	
	@Override
	public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle extras) {
		// Dialog results are only logged. No ProviderEvent is sent for them.
		Log.i(TAG, "Success!");
	}
	
	@Override
	public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle extras) {
		Log.e(TAG, String.format("Error: %s", error.toString()));
	}
	
}
