/*
 * Opens the main Tappxxi activity under Robolectric and exercises its navigation bar: button
 * fades, progress scaling and section order. Time moves only by idling the main looper.
 */
package com.cyridor.passenger.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import com.cyridor.passenger.view.callback.ViewCallback;
import com.cyridor.tappxxi.app.R;
import com.cyridor.tappxxi.app.Tappxxi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The navigation bar on the main screen of the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarViewTest {
	NavigationBarView bar;

	@Before
	public void openMainScreen() {
		// setup drives the activity through create, start and resume before the bar is looked up.
		bar = Robolectric.buildActivity(Tappxxi.class).setup().get().getNavigationBar();
	}

	private void runFor(int millis) {
		// Advances the main looper's clock, running animations and delayed work due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void hiddenButtonIsGoneAfterTheFadeAndShowBringsItBack() {
		bar.showLeftButton(true);
		// Each 1000 ms run is taken as long enough for a fade to finish.
		runFor(1000);
		bar.hideLeftButton();
		// The button must be disabled as soon as the hide starts, before the fade ends.
		assertFalse(bar.getLeftButton().isEnabled());
		runFor(1000);
		assertEquals(View.GONE, bar.getLeftButton().getVisibility());
		bar.showLeftButton(true);
		runFor(1000);
		assertEquals(View.VISIBLE, bar.getLeftButton().getVisibility());
		assertTrue(bar.getLeftButton().isEnabled());

		// Robolectric runs a whole animation within one idle, so the hide is ended by hand after
		// the show has replaced it.
		bar.hideRightButton();
		Animation hide = bar.getRightButton().getAnimation();
		bar.showRightButton(true);
		// Time 0 starts the replaced animation and 60000 lies past its end, so the second call
		// completes it. The button must still end visible and enabled, so a superseded hide may
		// not hide it.
		hide.getTransformation(0, new Transformation());
		hide.getTransformation(60000, new Transformation());
		runFor(1000);
		assertEquals(View.VISIBLE, bar.getRightButton().getVisibility());
		assertTrue(bar.getRightButton().isEnabled());
	}

	@Test
	public void progressIsScaledAndHiddenOnlyWhenNotVisible() {
		ProgressBar progress = (ProgressBar) bar.findViewById(R.id.progressBar);
		bar.setProgressVisible(true);
		bar.setProgressMax(4);
		bar.setProgress(3);
		// Max 4 and value 3 must show 75 on the widget, i.e. 3 * 100 / 4.
		assertEquals(75, progress.getProgress());

		bar.hideProgress();
		// hideProgress must leave the bar shown while it is marked visible.
		assertEquals(View.VISIBLE, progress.getVisibility());
		bar.setProgressVisible(false);
		// While not visible, setProgress must leave the value at 75.
		bar.setProgress(1);
		assertEquals(75, progress.getProgress());
		bar.hideProgress();
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void sectionsRefreshInTheOrderTheyWereAdded() {
		final List<String> refreshed = new ArrayList<String>();
		for (final String name : new String[] { "first", "second", "third" }) {
			// Each callback adds its own name, so the list records the refresh order.
			bar.addSection(new ViewCallback() {

				@Override
				public void onRefresh() {
					refreshed.add(name);
				}
			});
		}
		bar.resetSections();
		assertEquals(List.of("first", "second", "third"), refreshed);
	}
}
