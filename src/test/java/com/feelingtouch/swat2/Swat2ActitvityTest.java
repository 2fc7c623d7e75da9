/*
 * Drives the game activity under Robolectric with the UnityAds test class, whose static flags make
 * a video complete, be skipped, close early, fail to fetch or not be ready. A counting callback
 * records each reported outcome. The tests check both the point total in DATA and that each show
 * reports exactly once. AppTest resets DATA, the activity instance and those flags before every
 * test.
 */
package com.feelingtouch.swat2;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornevel.paycallback;
import com.unity3d.ads.android.UnityAds;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import splash.ads.AppTest;

public class Swat2ActitvityTest extends AppTest {
	private final ActivityController<Swat2Actitvity> game = Robolectric.buildActivity(Swat2Actitvity.class);
	private int successes, failures;
	private final paycallback counting = new paycallback() {
		public void onsuccess() {
			successes++;
		}

		public void onfail() {
			failures++;
		}
	};

	private ViewGroup content() {
		// The content frame's first child is the activity's layout: child 0 is the point text and
		// child 1 is the button.
		return (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Reads a private static field of UnityAds by reflection, to see which activity and listener
	 * it holds.
	 */
	private static Object sdk(String field) throws Exception {
		Field f = UnityAds.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void buttonPlaysVideoAndGrantsPoint() {
		game.setup();
		content().getChildAt(1).performClick();
		// The button's own callback only redraws, so the point and the toast are expected to come
		// from show_unityads itself.
		assertEquals(1, DATA.get_instance().get_point());
		assertEquals("Points: 1", ((TextView) content().getChildAt(0)).getText().toString());
		assertEquals("Watch Video success, and reward 1 point", ShadowToast.getTextOfLatestToast());
		// A second show with another callback reports to that callback exactly once, as a success.
		game.get().ads.show_unityads(counting);
		assertEquals(1, successes);
		assertEquals(0, failures);
	}

	@Test
	public void unfinishedVideosFailOnceWithoutPoint() {
		game.setup();
		// Each failure flag is set for one show and cleared before the next, so the four shows
		// fail for four different reasons. The last toast comes from the not-ready case.
		UnityAds.skipped = true;
		game.get().ads.show_unityads(counting);
		UnityAds.skipped = false;
		UnityAds.closedEarly = true;
		game.get().ads.show_unityads(counting);
		UnityAds.closedEarly = false;
		UnityAds.fetchFails = true;
		game.get().ads.show_unityads(counting);
		UnityAds.fetchFails = false;
		UnityAds.ready = false;
		game.get().ads.show_unityads(counting);
		assertEquals(4, failures);
		assertEquals(0, successes);
		assertEquals(0, DATA.get_instance().get_point());
		assertEquals("Fetch AD failed,you can try later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoWithoutCallbackGrantsPoint() {
		game.setup();
		// The overload without a callback still grants the point.
		game.get().ads.show_unityads();
		assertEquals(1, DATA.get_instance().get_point());
	}

	@Test
	public void resumeRebindsSdk() throws Exception {
		game.setup();
		// Points the SDK elsewhere and clears its listener, so that only the activity's onResume
		// can restore them; pausing first makes resume run again.
		UnityAds.changeActivity(new Activity());
		UnityAds.setListener(null);
		game.pause().resume();
		assertSame(game.get(), sdk("activity"));
		assertSame(game.get().ads, sdk("listener"));
	}
}
