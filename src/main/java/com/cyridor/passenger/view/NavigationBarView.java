/*
 * A navigation bar that inflates its layout and then animates its title and two side buttons in
 * and out with alpha and slide animations. It also drives a progress bar. Values passed to
 * setProgress are scaled from 0..progressMax onto the bar's own max, and updates apply only while
 * progressVisible is set. ViewCallback sections are collected by addSection and all refreshed
 * together by resetSections. Call setProgressMax and setProgressVisible before feeding progress.
 */
package com.cyridor.passenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyridor.passenger.view.callback.ViewCallback;
import com.cyridor.tappxxi.app.R;

import java.util.ArrayList;

public class NavigationBarView extends FrameLayout {

    private Button rightButton;
    private Button leftButton;
    private TextView title;
    private int progressMax;
    /**
     * Gates both setProgress and hideProgress. It is changed only through setProgressVisible.
     */
    private boolean progressVisible;
    /**
     * Duplicates are kept, so a section added twice is refreshed twice per resetSections.
     */
    private ArrayList<ViewCallback> sections = new ArrayList<ViewCallback>();

    public NavigationBarView(Context context) {
        super(context);
        initViews(context);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_navigation_bar, this);

        // In the layout editor the child lookups are skipped, so title and both buttons stay null.
        // Any animation method or button getter then has nothing to work on.
        if (!isInEditMode()) {
            title = (TextView) findViewById(R.id.navigationBarTitle);
            leftButton = (Button) findViewById(R.id.navigationBarButtonLeft);
            rightButton = (Button) findViewById(R.id.navigationBarButtonRight);
        }
    }

    public final void fadeOutTitle() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(300);
        // Fill-after is set on both the alpha animation and the set, so the title stays
        // transparent after the 300 ms fade instead of snapping back.
        alphaAnimation.setFillAfter(true);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(alphaAnimation);
        as.setFillAfter(true);

        title.startAnimation(as);
    }

    public final void setProgress(int progress) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (progressVisible) {
            // Multiplying before dividing keeps integer precision. Example: bar max 100,
            // progressMax 40, progress 10 gives 100*10/40 = 25. progressMax must be nonzero while
            // visible, otherwise the division throws ArithmeticException.
            progressBar.setProgress(progressBar.getMax() * progress / progressMax);
        }
    }

    public final void addSection(ViewCallback section) {
        sections.add(section);
    }

    public final void fadeInTitle(boolean quick) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(300);
        // The 300 ms fade starts after a 100 ms delay when quick and a 300 ms delay otherwise, so
        // it ends at 400 or 600 ms.
        if (!quick) {
            alphaAnimation.setStartOffset(300);
        } else {
            alphaAnimation.setStartOffset(100);
        }
        alphaAnimation.setFillAfter(true);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(alphaAnimation);
        as.setFillAfter(true);

        title.startAnimation(as);
    }

    public final void hideProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is set to GONE only while progressVisible is false, so call
        // setProgressVisible(false) first. No method in this class makes the bar visible again.
        if (!progressVisible) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void setProgressMax(int max) {
        progressMax = max;
    }

    public final void showLeftButton(boolean quick) {
        // The button starts 25 pixels to the right of its place and slides left. When not quick,
        // the slide waits 200 ms and the fade waits 300 ms. When quick, the slide starts at once
        // and the fade waits 100 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(25.0f, 0, 0, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(300);
        if (!quick) {
            translateAnimation.setStartOffset(200);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(300);
        if (!quick) {
            alphaAnimation.setStartOffset(300);
        } else {
            alphaAnimation.setStartOffset(100);
        }
        alphaAnimation.setFillAfter(true);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(translateAnimation);
        as.addAnimation(alphaAnimation);
        as.setFillAfter(true);

        // The button is made visible and enabled before the animation starts, so it takes taps
        // during the fade-in.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setEnabled(true);
        leftButton.startAnimation(as);
    }

    public final void hideLeftButton() {
        // The translation goes from 0 to 0, so only the fade is seen.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(300);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(translateAnimation);
        as.addAnimation(alphaAnimation);
        as.setFillAfter(true);

        // Disabling the button first blocks taps during the 300 ms fade-out.
        leftButton.setEnabled(false);
        as.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // This check keeps a newer animation in charge. If a show animation replaced this
                // one before it ended, getAnimation returns the newer one and the button is not
                // hidden.
                if (leftButton.getAnimation() == animation) {
                    leftButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        leftButton.startAnimation(as);
    }

    public final void showRightButton(boolean quick) {
        // Mirrors showLeftButton, but the slide starts 25 pixels to the left.
        TranslateAnimation translateAnimation = new TranslateAnimation(-25.0f, 0, 0, 0);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setDuration(300);
        if (!quick) {
            translateAnimation.setStartOffset(200);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setDuration(300);
        if (!quick) {
            alphaAnimation.setStartOffset(300);
        } else {
            alphaAnimation.setStartOffset(100);
        }
        alphaAnimation.setFillAfter(true);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(translateAnimation);
        as.addAnimation(alphaAnimation);
        as.setFillAfter(true);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setEnabled(true);
        rightButton.startAnimation(as);
    }

    public final void hideRightButton() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(300);

        AnimationSet as = new AnimationSet(true);
        as.addAnimation(translateAnimation);
        as.addAnimation(alphaAnimation);
        as.setFillAfter(true);

        rightButton.setEnabled(false);
        as.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // As on the left side, a newer animation started in the meantime keeps the button
                // visible.
                if (rightButton.getAnimation() == animation) {
                    rightButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        rightButton.startAnimation(as);
    }

    public final void setProgressVisible(boolean visible) {
        progressVisible = visible;

    }

    public final void resetSections() {
        // Sections are refreshed in the order they were added.
        for (ViewCallback v : sections) {
            v.onRefresh();
        }
    }

    public final Button getLeftButton() {
        return leftButton;
    }

    public final Button getRightButton() {
        return rightButton;
    }

}
