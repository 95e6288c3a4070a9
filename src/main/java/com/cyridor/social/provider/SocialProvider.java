package com.cyridor.social.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyridor.social.content.ShareContent;
import com.cyridor.social.event.ProviderListener;

import java.util.List;

/**
 * Abstract for activities to receive from providers.
 * 
 * 
 */
public abstract class SocialProvider {
	
	/**
	 * Get the icon text of the FontAwesome icon for this class type.
	 * 
	 * @return corresponding icon for this social provider
	 */
	public abstract String getIconText();
	
	/**
	 * For lifecycle helper. Must be called when the OAuth activity is showing.
	 * Use {@link UiLifecycleHelper#onActivityResult(int, int, android.content.Intent, com.facebook.Session.StatusCallback)}
	 * for {@link FacebookProvider}.
	 */
	public abstract void onActivityResult(ProviderListener activity, int requestCode, int resultCode, Intent data);
	
	/**
	 * For lifecycle helper. Must be called when the screen is being created.
	 * Use {@link UiLifecycleHelper#onCreate(Bundle)} for
	 * {@link FacebookProvider}.
	 * 
	 * @param activity
	 *            screen being created
	 * @param savedInstanceState
	 *            given instance state being used
	 */
	public abstract void onCreate(ProviderListener activity, Bundle savedInstanceState);
	
	/**
	 * Send the post to the authenticated content stream.
	 * 
	 * @param content
	 *            made to be sent to network streams
	 */
	public abstract void post(ProviderListener activity, ShareContent content);
	
	/**
	 * Set posts so they can be retrieved by logged in method.
	 * 
	 * @param posts
	 *            posts being set to be posted on post method
	 */
	public abstract void setPosts(List<ShareContent> posts);
	
	/**
	 * Restore a session given the user id that will be stored into.
	 * 
	 * @param context
	 *            context which calls method
	 * @param userId
	 *            id of user that is being restored
	 */
	public abstract boolean restoreSession(Context context, long userId);
	
	/**
	 * Sections classes must define the activity for logging in (otherwise, how
	 * do they expect to log in). They must return if a fragment requested login
	 * was properly processed (if they got a valid Activity or not).
	 * 
	 * @param activity
	 *            listener used to log in, <code>Fragment</code>
	 *            or <code>Activity</code>
	 * @return true if login was properly processed
	 */
	public abstract boolean login(ProviderListener activity);
	
	/**
	 * Get the resource ID of the FontAwesome icon for this class type.
	 * 
	 * @return corresponding icon for this social provider
	 */
	public abstract int getIconResId();
	
	/**
	 * For lifecycle helper. Must be called when the instance is being
	 * destroyed. Use {@link UiLifecycleHelper#onDestroy()} for
	 * {@link FacebookProvider}.
	 */
	public abstract void onDestroy(ProviderListener activity);
	
	/**
	 * For lifecycle helper. Must be called when the instance state is being
	 * saved. Use {@link UiLifecycleHelper#onSaveInstanceState(android.os.Bundle)}
	 * for {@link FacebookProvider}.
	 * 
	 * @param outState
	 *            state to be added to
	 */
	public abstract void onSaveInstanceState(ProviderListener activity, Bundle outState);
	
	/**
	 * Save a providers' state onto disk given the user-id that will be stored
	 * into.
	 * 
	 * @param context
	 *            context which calls method
	 * @param userId
	 *            id of user that is being saved
	 */
	public abstract boolean saveSession(Context context, long userId);
	
	/**
	 * Get the posts that are being used to post to the authenticated content
	 * stream.
	 * 
	 * @return posts to be posted
	 */
	public abstract List<ShareContent> getPosts();
	
	/**
	 * For lifecycle helper. Must be called when the instance is being resumed.
	 * Use {@link UiLifecycleHelper#onResume()} for
	 * {@link FacebookProvider}.
	 */
	public abstract void onResume(ProviderListener activity);
	
	/**
	 * For lifecycle helper. Must be called when the instance is being paused.
	 * Use {@link UiLifecycleHelper#onPause()} for {@link FacebookProvider}.
	 */
	public abstract void onPause(ProviderListener activity);
	
	/**
	 * Return to the caller whether the client is logged in.
	 * 
	 * @return whether the client is logged in
	 */
	public abstract boolean isLoggedIn();
	
	/**
	 * Returns a packed ARGB color int, as FacebookProvider builds with Color.parseColor, and not a
	 * resource ID. Pass it to setBackgroundColor, not to getColor.
	 */
	public abstract int getBackgroundColor();
	
	/**
	 * Packed color int for the network's accent. FacebookProvider parses it from a hex string on
	 * every call, so callers may cache it.
	 */
	public abstract int getBrandColor();
	
	/**
	 * Packed color int for text drawn over the brand color. Unlike getIconResId, none of these
	 * three color methods returns a resource ID.
	 */
	public abstract int getTextColor();
}
