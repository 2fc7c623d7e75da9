/*
 * Entry screen that shows a splash ad or goes straight on to the host app's main activity. On
 * creation it initialises the SDK, obtains the AdController and loads cached ads. On the first
 * start, the configured start mode picks a full-screen layout (mode 14) or a half layout (mode 0).
 * On later starts, the stored isShow flag and info type decide. A view that can't be built, or the
 * back key, leads to launchMainActivity, which finishes this activity through the static instance.
 */
package splash.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import splash.ads.core.PrefsHelper;
import splash.ads.util.internal.SdkInitializer;

@SuppressWarnings("rawtypes")
public class SplashActivity extends Activity {
	private AdController controller = null;
	/**
	 * Latest splash created, kept so that AdController can finish it through finishSplash.
	 */
	private static SplashActivity instance = null;

	public static void finishSplash() {
		if (instance != null)
			instance.finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		SdkInitializer.init(getApplicationContext());
		// The activity becomes the controller's Context only on the first creation; later splashes
		// reuse the first one's.
		controller = AdController.getInstance(instance);
		// A controller whose setup failed has already tried to open the main activity.
		if (controller.getFetcher() == null) {
			finish();
			return;
		}
		controller.loadAds();
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		// The flag is cleared before the start mode is handled, so only the very first launch uses
		// the start mode, even if it leaves without an ad.
		boolean isFirstStart = prefs.getPreferences().getBoolean("isFirstStart", true);
		if (isFirstStart)
			prefs.getPreferences().edit().putBoolean("isFirstStart", false).commit();
		if (isFirstStart)
			switch (controller.getConfig().getStartMode()) {
			case 2:
				controller.getConfig().setLayoutMode(14);
				View fullView = controller.createView();
				if (fullView != null) {
					setContentView(fullView);
				} else {
					controller.launchMainActivity();
				}
				break;
			case 3:
				controller.getConfig().setLayoutMode(0);
				View halfView = controller.createView();
				if (halfView != null) {
					setContentView(halfView);
				} else {
					controller.launchMainActivity();
				}
				break;
			default:
				controller.launchMainActivity();
				break;
			}
		else {
			String isShow = prefs.getIsShow();
			// An isShow of "0", which parseAdObject also stores when the field is missing, shows
			// an ad; any other value skips it.
			if (isShow.equals("0")) {
				int infoType = prefs.getInfoType();
				// Type 6 builds a mode from 1 followed by showType, e.g. showType 2 gives 12. Any
				// other non-zero type uses 14, and type 0 uses 0.
				int layoutMode = infoType == 6 ? Integer
						.parseInt("1" + prefs.getShowType())
						: (infoType != 0 ? 14 : 0);
				controller.getConfig().setLayoutMode(layoutMode);
				View view = controller.createView();
				if (view != null) {
					setContentView(view);
				} else {
					controller.launchMainActivity();
				}
			} else
				controller.launchMainActivity();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		System.out.println(3);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for the main activity rather than only closing the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			controller.launchMainActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		controller.pauseView();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.resumeView();
	}
}
