/*
 * Handler for one social provider that stores the share list set by setPosts and hands it back
 * from getPosts. It supplies a glyph, an icon resource and three colors for drawing the provider.
 * onCreate and onDestroy add and remove listeners in a private list. Login and the session save
 * and restore methods report false. Posting and the remaining lifecycle and result hooks change
 * nothing, so the working parts are styling, the stored list and listener tracking.
 */
package com.cyridor.social.twitter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.cyridor.social.SocialIconRes;
import com.cyridor.social.content.ShareContent;
import com.cyridor.social.event.ProviderListener;
import com.cyridor.social.provider.SocialProvider;

import java.util.ArrayList;
import java.util.List;

public final class TwitterHandler extends SocialProvider {

    public static String logTag = "TwitterHandler";

    /**
     * Listener list built by onCreate, with at most one entry per equal listener.
     */
    private ArrayList<ProviderListener> activities = new ArrayList<ProviderListener>();

    @Override
    public final void setPosts(List<ShareContent> shareItems) {
        // The given list itself is kept, not copied, so caller edits are visible through getPosts.
        items = shareItems;
    }

    @Override
    public final List<ShareContent> getPosts() {
        return items;
    }

    /**
     * Null before the first setPosts call.
     */
    private List<ShareContent> items;

    @Override
    public final String getIconText() {
        // Returns the single char as a one-character String.
        return Character.toString('\uf099');
    }

    @Override
    public final int getIconResId() {
        return SocialIconRes.TWITTER_ICON;
    }

    @Override
    public final boolean isLoggedIn() {
        return false;
    }

    @Override
    public final boolean login(ProviderListener activity) {
        return false;
    }

    @Override
    public final boolean restoreSession(Context context, long userId) {
        return false;
    }

    @Override
    public final void onActivityResult(ProviderListener activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final int getBackgroundColor() {
        // parseColor reads the #RRGGBB form and yields an int with alpha 0xFF.
        return Color.parseColor("#f5f8fa");
    }

    @Override
    public final int getBrandColor() {
        return Color.parseColor("#55acee");
    }

    @Override
    public final int getTextColor() {
        return Color.parseColor("#ffffff");
    }

    @Override
    public final void onCreate(ProviderListener instance, Bundle instanceState) {
        // Only non-null listeners not already present (by equals) are added, so repeated onCreate
        // calls for one listener leave a single entry.
        if (instance != null) {
            if (!activities.contains(instance)) {
                activities.add(instance);
                Log.d(logTag, "Added new TwitterActivity .");
            }
        }
    }

    @Override
    public final void onPause(ProviderListener instance) {

    }

    @Override
    public final void onResume(ProviderListener instance) {

    }

    @Override
    public final void onDestroy(ProviderListener instance) {
        // Removes the first equal entry, if any, and logs the message whether or not something was
        // removed.
        activities.remove(instance);
        Log.d(logTag, "Removed TwitterActivity.");
    }

    @Override
    public final void onSaveInstanceState(ProviderListener instance, Bundle outState) {

    }

    @Override
    public final void post(ProviderListener activity, ShareContent content) {

    }

    @Override
    public final boolean saveSession(Context context, long userId) {
        return false;
    }

}
