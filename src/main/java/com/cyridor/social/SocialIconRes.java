package com.cyridor.social;

/**
 * Used for providing icon resource a particular provider allows.
 *
 */
public final class SocialIconRes {
	
	/**
	 * Resource ID of the FacebookProvider icon.
	 */
	public static final int FACEBOOK_ICON = 2131230747;
	
	/**
	 * Resource ID of the TwitterProvider icon.
	 */
	public static final int TWITTER_ICON = 2131230751;
	
	/**
	 * Resource ID of the InstagramProvider icon.
	 */
	public static final int INSTAGRAM_ICON = 2131230749;
	
	/**
	 * Resource ID of the GooglePlusProvider icon.
	 */
	public static final int GOOGLE_PLUS_ICON = 2131230748;
	
}
