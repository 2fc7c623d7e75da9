/*
 * Runs SplashActivity through Robolectric's lifecycle and checks which starts show the ad view and
 * which go straight to the game. Countdown steps run only when idle advances the main looper's
 * clock, and getNextStartedActivity shows whether the game was launched. Meta-data and preferences
 * are seeded before launch, because AdConfig and PrefsHelper read them when first built.
 */
package splash.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.feelingtouch.swat2.Swat2Actitvity;

import splash.ads.core.AdItem;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SplashActivityTest extends AppTest {
	private ActivityController<SplashActivity> launch() {
		// setup takes the activity through create, start and resume, so it is showing when launch
		// returns.
		return Robolectric.buildActivity(SplashActivity.class).setup();
	}

	private ViewGroup content(SplashActivity splash) {
		// Null when the activity set no content view, which the tests that skip the splash rely
		// on.
		return (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertGameOpened(SplashActivity splash) {
		Intent next = nextStarted();
		assertEquals(Swat2Actitvity.class.getName(), next.getComponent().getClassName());
		// Leaving for the game must also finish the splash.
		assertTrue(splash.isFinishing());
	}

	/** The README's start: the splash as Android launches it, then the game it opens. */
	@Test
	public void start() throws Exception {
		SplashActivity splash = launch().get();
		ViewGroup view = content(splash);
		assertNotNull("first start shows the splash", view);
		System.out.println("Splash: layout mode " + AdController.getInstance(null).getConfig().getLayoutMode()
				+ ", ad " + ((AdItem) AdController.getInstance(null).getConfig().getAssetItems().get(0)).getName()
				+ " with " + view.getChildAt(1).getClass().getSimpleName());
		// The first start turns isFirstStart off, so later starts take the preference-driven path.
		assertFalse(prefs().getBoolean("isFirstStart", true));
		// Three seconds cover all three countdown steps, so by now the splash has launched the
		// game.
		idle(3000);
		Intent next = nextStarted();
		assertTrue(splash.isFinishing());
		Swat2Actitvity game = Robolectric.buildActivity(Swat2Actitvity.class, next).setup().get();
		ViewGroup gameView = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Game: " + ((TextView) gameView.getChildAt(0)).getText() + " | "
				+ ((TextView) gameView.getChildAt(1)).getText());
		// Waits for the config fetch the splash queued before printing what was cached.
		drain();
		System.out.println("Config fetched: " + prefs().getString("configJson", "none"));
	}

	@Test
	public void firstStartModes() {
		// On a first start, start_mode alone decides. Mode 3 shows the splash in layout mode 0
		// without opening anything yet, while mode 5 in the next test opens the game at once.
		meta("start_mode", 3);
		SplashActivity splash = launch().get();
		assertNotNull(content(splash));
		assertEquals(0, AdController.getInstance(null).getConfig().getLayoutMode());
		assertNull(nextStarted());
	}

	@Test
	public void firstStartOtherModeOpensGame() {
		meta("start_mode", 5);
		SplashActivity splash = launch().get();
		assertNull(content(splash));
		assertGameOpened(splash);
	}

	@Test
	public void failedSetupClosesSplash() {
		// With no meta-data AdConfig's constructor throws, and the splash is expected to finish
		// without content.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		SplashActivity splash = launch().get();
		assertNull(content(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterStartPicksModeFromInfoTypeAndShowType() {
		// A later start with isShow "0", where infoType 6 with showType "2" is expected to give
		// layout mode 12.
		prefs().edit().putBoolean("isFirstStart", false).putString("isShow", "0").putInt("infoType", 6)
				.putString("showType", "2").commit();
		SplashActivity splash = launch().get();
		assertNotNull(content(splash));
		assertEquals(12, AdController.getInstance(null).getConfig().getLayoutMode());
	}

	@Test
	public void laterStartWithoutIsShowOpensGame() {
		// isShow "1" on a later start skips the splash entirely.
		prefs().edit().putBoolean("isFirstStart", false).putString("isShow", "1").commit();
		SplashActivity splash = launch().get();
		assertNull(content(splash));
		assertGameOpened(splash);
	}

	@Test
	public void skipOpensGameAndQueuesFetch() throws Exception {
		// The served body is "{}", so finding it cached shows the fetch ran after Skip; the ?x=1
		// query plays no part in the server's lookup.
		meta("config_url", serve(java.util.Map.of("/c", "{}".getBytes())) + "/c?x=1");
		SplashActivity splash = launch().get();
		// Child 1 of the frame is the countdown view, whose click launches the main activity.
		content(splash).getChildAt(1).performClick();
		assertGameOpened(splash);
		drain();
		assertEquals("{}", prefs().getString("configJson", null));
	}

	@Test
	public void backKeyOpensGame() {
		SplashActivity splash = launch().get();
		// onKeyDown must report the back key as handled and open the game.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertGameOpened(splash);
	}

	@Test
	public void pauseHoldsCountdown() {
		ActivityController<SplashActivity> controller = launch();
		// After one second the first step has run and the count is 2.
		idle(1000);
		// Pausing removes the pending step, so ten idle seconds change nothing.
		controller.pause();
		idle(10000);
		assertNull(nextStarted());
		controller.resume();
		controller.pause();
		// The extra pause and resume leave one step queued, because resume removes before posting.
		controller.resume();
		// The two remaining steps need 2000 ms from the last resume, so 1900 ms is not enough and
		// 100 more is.
		idle(1900);
		assertNull(nextStarted());
		idle(100);
		assertGameOpened(controller.get());
	}

	@Test
	public void adTapOpensLinkAndReportsIt() {
		final AtomicInteger tasks = new AtomicInteger();
		// AsyncTasks are counted instead of run, so the click report is seen without any network;
		// exactly one task is expected.
		ShadowPausedAsyncTask.overrideExecutor(r -> tasks.incrementAndGet());
		SplashActivity splash = launch().get();
		// Child 0 is the picture; its click opens the first bundled item's link, which is built
		// from its file name.
		content(splash).getChildAt(0).performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.example.alpha", view.getDataString());
		assertEquals(1, tasks.get());
	}
}
