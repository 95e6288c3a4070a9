package com.cyridor.social;

import com.cyridor.social.provider.SocialProvider;
import com.cyridor.social.provider.facebook.FacebookProvider;
import com.cyridor.social.googleplus.GooglePlusHandler;
import com.cyridor.social.instagram.InstagramHandler;
import com.cyridor.social.twitter.TwitterHandler;

/**
 * Enumeration for all social networks that this application currently supports.
 * This enumeration links itself to a {@link SocialProvider}.
 * 
 * 
 */
public enum SocialNetwork {
	
	/**
	 * Each constant builds its provider once, when the enum class loads. Every lookup then gets
	 * that one instance per network for the whole process.
	 */
	FACEBOOK(	new FacebookProvider()),
	TWITTER(new TwitterHandler()),
	INSTAGRAM(new InstagramHandler()),
	GOOGLE_PLUS(new GooglePlusHandler());
	
	/**
	 * The provider of authentication that plugs in with this social network.
	 */
	private SocialProvider provider;
	
	// constructor for assigning a provider to a social network
	private SocialNetwork(SocialProvider provider) {
		this.provider = provider;
	}
	
	/**
	 * Get the provider of authentication associated to the provider.
	 * 
	 * @return provider associated to this network.
	 */
	public final SocialProvider getProvider() {
		// Never null for the constants declared above, since each passes a newly built provider.
		return this.provider;
	}
}
