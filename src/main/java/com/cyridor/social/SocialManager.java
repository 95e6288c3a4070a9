package com.cyridor.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyridor.social.content.ShareContent;
import com.cyridor.social.event.ProviderListener;
import com.cyridor.social.provider.SocialProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface for getting all providers at the same time without having to
 * specifically use each one.
 * 
 */
public final class SocialManager {
	
	/**
	 * The OAuth provider for each social network
	 * ({@link SocialProvider}). Should only be
	 * available if the {@link #initialize()} method is called.
	 */
	private static HashMap<SocialNetwork, SocialProvider> providers;
	
	/**
	 * Get the corresponding social provider for the given
	 * {@link SocialNetwork}.
	 * 
	 * @param network
	 *            network to be requested for provider
	 * @return {@link SocialProvider} being represented by {@link SocialNetwork}
	 *         if the application has been initialized, otherwise null.
	 */
	public static SocialProvider getProvider(SocialNetwork network) {
		// Before initialize() runs the map is null, so this returns null instead of throwing. A
		// network with no entry also gives null.
		if(isInitialized())
			return providers.get(network);
		return null;
	}
	
	/**
	 * Creates {@link SocialProvider} objects for each supported
	 * {@link SocialNetwork}.
	 */
	public static void initialize() {
		// create and fill empty providers map
		providers = new HashMap<SocialNetwork, SocialProvider>();
		// There is one entry per enum constant, and each value is the instance the constant
		// already holds. This map and SocialNetwork.getProvider() therefore share objects. Calling
		// initialize() again rebuilds the map but keeps the same providers and their state.
		for(SocialNetwork n : SocialNetwork.values())
			providers.put(n, n.getProvider());
	}
	
	/**
	 * Dispatches item state changes to each provider via iterator.
	 * 
	 * @param listener
	 *            item being destroyed (used by
	 *            {@link com.facebook.UiLifecycleHelper}, etc.)
	 */
	protected static void dispatchDestroy(ProviderListener listener) {
		// Every dispatch method does nothing until initialize() has run. Lifecycle events sent
		// earlier are dropped, not queued.
		if(isInitialized())
			// iterate through and dispatch any events
			for(Map.Entry<SocialNetwork, SocialProvider> p : providers.entrySet())
				p.getValue().onDestroy(listener);
	}
	
	/**
	 * Dispatches item state changes to each provider via iterator.
	 * 
	 * @param listener
	 *            item being activity result-ed (used by
	 *            {@link com.facebook.UiLifecycleHelper}, etc.)
	 * @param requestCode
	 *            request code being activity result-ed
	 * @param resultCode
	 *            result code being activity result-ed
	 * @param data
	 *            intent (cast) being activity result-ed
	 */
	protected static void dispatchActivityResult(	ProviderListener listener,
													int requestCode,
													int resultCode,
													Intent data) {
												
		// Forwarded to every provider, not only the one that started the activity.
		// FacebookProvider ignores listeners it holds no helper for.
		if(isInitialized())
			// iterate through and dispatch any events
			for(Map.Entry<SocialNetwork, SocialProvider> p : providers.entrySet())
				p.getValue().onActivityResult(listener, requestCode, resultCode, data);
	}
	
	/**
	 * Dispatches item state changes to each provider via iterator.
	 * 
	 * @param listener
	 *            item being created (used by {@link com.facebook.UiLifecycleHelper}, etc.)
	 * @param savedInstanceState
	 *            saved instance state being passed to item (used by
	 *            {@link com.facebook.UiLifecycleHelper}, etc.)
	 */
	protected static void dispatchCreate(ProviderListener listener, Bundle savedInstanceState) {
		// Each provider decides whether to register the listener. FacebookProvider keeps only
		// Fragment or Activity listeners.
		if(isInitialized())
			// iterate through and dispatch any events
			for(Map.Entry<SocialNetwork, SocialProvider> p : providers.entrySet())
				p.getValue().onCreate(listener, savedInstanceState);
	}
	
	/**
	 * Save posts so that when a provider is created, it can perform it when
	 * possible.
	 * 
	 * @param network
	 *            network to save posts to
	 * @param content
	 *            content to perform on logged in
	 */
	public static void setPosts(SocialNetwork network, List<ShareContent> content) {
		// Silently ignored when the manager is uninitialized or the network has no provider.
		if(isInitialized()) {
			SocialProvider provider = providers.get(network);
			if(provider != null)
				provider.setPosts(content);
		}
	}
	
	/**
	 * Restore a session given the user id that will be stored into.
	 * 
	 * @param network
	 *            network to be restored
	 * @param context
	 *            context which calls method
	 * @param userId
	 *            id of user that is being restored
	 */
	public static boolean restoreSession(SocialNetwork network, Context context, long userId) {
		// false covers a session not restored, an uninitialized manager and an unmapped network
		// alike, so callers cannot tell these apart.
		if(isInitialized()) {
			SocialProvider provider = providers.get(network);
			if(provider != null)
				return provider.restoreSession(context, userId);
		}
		return false;
	}
	
	/**
	 * Dispatches item state changes to each provider via iterator.
	 * 
	 * @param listener
	 *            item being resumed (used by {@link com.facebook.UiLifecycleHelper}, etc.)
	 */
	protected static void dispatchResume(ProviderListener listener) {
		if(isInitialized())
			// iterate through and dispatch any events
			for(Map.Entry<SocialNetwork, SocialProvider> p : providers.entrySet())
				p.getValue().onResume(listener);
	}
	
	/**
	 * Dispatches item state changes to each provider via iterator.
	 * 
	 * @param listener
	 *            item being saved (used by {@link com.facebook.UiLifecycleHelper}, etc.)
	 * @param outState
	 *            saved instance state being saved to item (used by
	 *            {@link com.facebook.UiLifecycleHelper}, etc.)
	 */
	protected static void dispatchSaveInstanceState(ProviderListener listener, Bundle outState) {
		// Providers may write into outState, so this must run before the Bundle is handed back to
		// the framework.
		if(isInitialized())
			// iterate through and dispatch any events
			for(Map.Entry<SocialNetwork, SocialProvider> p : providers.entrySet())
				p.getValue().onSaveInstanceState(listener, outState);
	}
	
	/**
	 * Dispatches item state changes to each provider via iterator.
	 * 
	 * @param listener
	 *            item being paused (used by {@link com.facebook.UiLifecycleHelper}, etc.)
	 */
	protected static void dispatchPause(ProviderListener listener) {
		if(isInitialized())
			// iterate through and dispatch any events
			for(Map.Entry<SocialNetwork, SocialProvider> p : providers.entrySet())
				p.getValue().onPause(listener);
	}
	
	/**
	 * Get whether the given {@link SocialProvider} objects have been created.
	 * 
	 * @return whether the providers map has been created
	 */
	public static boolean isInitialized() {
		// A non-null map is the only initialization flag. Nothing here sets it back to null.
		return SocialManager.providers != null;
	}
	
	/**
	 * Save a providers' state onto disk given the user-id that will be stored
	 * into.
	 * 
	 * @param network
	 *            network to be saved
	 * @param context
	 *            context which calls method
	 * @param userId
	 *            id of user that is being saved
	 */
	public static boolean saveSession(SocialNetwork network, Context context, long userId) {
		// As with restoreSession, false also results from an uninitialized manager or an unmapped
		// network.
		if(isInitialized()) {
			SocialProvider provider = providers.get(network);
			if(provider != null)
				return provider.saveSession(context, userId);
		}
		return false;
	}
	
}
