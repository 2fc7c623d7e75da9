/*
 * Shows the first ad item, taken from the controller's fetched items or, when there are none, from
 * the bundled assets. Tapping the picture opens the item's link in a new task and reports a
 * "click"; tapping the countdown view leaves for the main activity. This object is the Runnable
 * that drives the countdown on a main-looper handler. createView must run before resume, and pause
 * and resume only add or remove the one pending step.
 */
package splash.ads.appearance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import splash.ads.AdController;
import splash.ads.SkipCountdownView;
import splash.ads.core.AdItem;
import splash.ads.util.DensityUtil;

import java.util.List;

/**
 * One ad picture filling the view, with Skip and a 3-second countdown in the top right corner.
 */
final class SplashAppearance implements ResumableAppearance, Runnable {
	private final AdController controller;
	private final int layoutMode;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SkipCountdownView countdown = null;
	/**
	 * Seconds left. Only run() lowers it and nothing resets it, so a paused splash continues its
	 * count on resume instead of starting over.
	 */
	private int count = 3;
	private boolean paused = false;

	SplashAppearance(AdController controller, int layoutMode) {
		this.controller = controller;
		this.layoutMode = layoutMode;
	}

	@Override
	public final View createView(final Context context) {
		List items = controller.getAdItems();
		// A null list means there are no fetched ads, so the assets are used. An empty list is not
		// treated the same way and yields no view.
		if (items == null)
			items = controller.getConfig().getAssetItems();
		if (items.isEmpty())
			return null;
		final AdItem item = (AdItem) items.get(0);
		FrameLayout layout = new FrameLayout(context);
		ImageView picture = new ImageView(context);
		picture.setScaleType(ImageView.ScaleType.FIT_XY);
		picture.setImageDrawable(item.getDrawable());
		picture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				controller.sendStats(item.getLink(), "click");
			}
		});
		// -1 is MATCH_PARENT for both sides, so with FIT_XY the picture is stretched over the
		// whole frame whatever its aspect ratio.
		layout.addView(picture, new FrameLayout.LayoutParams(-1, -1));
		countdown = new SkipCountdownView(context, layoutMode);
		countdown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				controller.launchMainActivity();
			}
		});
		// A 40 dp square; e.g. at density 2.0 that is (int)(80 + 0.5) = 80 pixels.
		int size = DensityUtil.dpToPx(context, 40);
		layout.addView(countdown, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		return layout;
	}

	@Override
	public final void setPaused(boolean paused) {
		this.paused = paused;
		if (paused)
			handler.removeCallbacks(this);
	}

	@Override
	public final void resume() {
		// Removing first keeps at most one step queued, so two resume calls in a row do not make
		// the count run twice as fast.
		handler.removeCallbacks(this);
		// Nothing is scheduled before createView has made the countdown, or once the count has
		// reached 0.
		if (!paused && countdown != null && count > 0)
			handler.postDelayed(this, 1000);
	}

	/** One countdown step; the last one leaves the splash. */
	@Override
	public final void run() {
		// Starting from 3, the first two steps show 2 and 1. The third step, three seconds after
		// an unpaused resume, launches the main activity without touching the text.
		count--;
		if (count > 0) {
			countdown.setCountText(String.valueOf(count));
			handler.postDelayed(this, 1000);
		} else
			controller.launchMainActivity();
	}
}
