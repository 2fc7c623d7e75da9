/*
 * Contract for building the splash's ad view; the one implementation here may return null when
 * there is no ad item.
 */
package splash.ads.appearance;

import android.content.Context;
import android.view.View;

public interface AppearanceView { // 广告外观
	View createView(Context context);
}
