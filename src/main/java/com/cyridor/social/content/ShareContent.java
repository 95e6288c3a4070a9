/*
 * Holds what a share shows: title, description, image, link and extra JSON, fixed at construction.
 */
package com.cyridor.social.content;

import org.json.JSONObject;

/**
 * Something the user can share on a social network.
 */
public class ShareContent {
	private final String title;
	private final String description;
	private final String image;
	private final String url;
	private final JSONObject data;

	public ShareContent(String title, String description, String image, String url, JSONObject extra) {
		this.title = title;
		this.description = description;
		this.image = image;
		this.url = url;
		// The JSONObject is stored as passed, not copied, so later changes by its creator show
		// through getData.
		this.data = extra;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	public final String getUrl() {
		return url;
	}

	public final JSONObject getData() {
		return data;
	}

	/**
	 * The text a share option shows: the title, with the description under it.
	 */
	public final String getInfoText() {
		// Title "Ride" and description "Shared" give "Ride\nShared". A null part appears as the
		// text "null", as string concatenation gives.
		return title + "\n" + description;
	}
}
