package com.cyridor.social.provider.facebook;

import com.cyridor.social.content.ShareContent;

import org.json.JSONObject;

/**
 * Extends upon {@link ShareContent} so that additional values can be added to
 * it.
 * 
 */
public final class FacebookPost extends ShareContent {
	
	/**
	 * The image URL stored to pull pictures through.
	 */
	private String imageUrl;
	
	/**
	 * The type of object to be sent to action.
	 */
	private String objectType;
	
	/**
	 * The action name stored to open graph. (Ex. <em>news.reads</em>)
	 */
	private String actionName;
	
	/**
	 * Generate a new post given all properties.
	 * 
	 * @param title
	 *            title of post
	 * @param description
	 *            description of object being posted
	 * @param image
	 *            image URL to be used on stream
	 * @param url
	 *            URL destination of object being posted
	 * @param imageUrl
	 *            image stream URL
	 * @param actionName
	 *            action to be performed in the post
	 * @param objectType
	 *            type of objects to be posted
	 * @param extra
	 *            extra data to be added
	 */
	public FacebookPost(String title, String description, String image, String url, String imageUrl, String actionName, String objectType,
						JSONObject extra) {
		// Title, description, image, URL and extra are kept by ShareContent. Only the three
		// Facebook-specific fields live here.
		super(title, description, image, url, extra);
		this.imageUrl = imageUrl;
		this.actionName = actionName;
		// FacebookProvider.publish uses the part after the first colon, or the whole type when it
		// has none, as a request parameter name, so "ns:meal" gives "meal".
		this.objectType = objectType;
	}
	
	/**
	 * Get image URL to be used in content stream
	 */
	public final String getImageUrl() {
		return imageUrl;
	}
	
	/**
	 * Get the action of the Facebook post to POST.
	 * 
	 * @return posted action
	 */
	public final String getActionName() {
		// Appended to "me/" to form the endpoint of the action request.
		return actionName;
	}
	
	/**
	 * Get the object type of the Facebook post.
	 * 
	 * @return posted object type
	 */
	public final String getObjectType() {
		// Used whole in the object endpoint path, and after its first colon for the action parameter.
		return objectType;
	}
	
}
