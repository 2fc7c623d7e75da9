/*
 * Wraps the private preferences file fullAd_sp, which holds the cached config JSON, the info type,
 * the isShow and showType flags and numbered counts. There is one instance per process, made from
 * the first context passed in. Every setter commits synchronously, so the value is on disk when
 * the setter returns.
 */
package splash.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
	private static PrefsHelper instance = null;
	private final SharedPreferences preferences; // 与 AdController.launchMainActivity 同一个文件

	private PrefsHelper(Context context) {
		preferences = context.getSharedPreferences("fullAd_sp", Context.MODE_PRIVATE);
	}

	public static PrefsHelper getInstance(Context context) {
		if (instance == null)
			instance = new PrefsHelper(context);
		return instance;
	}

	public final SharedPreferences getPreferences() {
		return preferences;
	}

	public final String getIsShow() {
		// There are no setters for isShow or showType here; until another writer stores them they
		// read as "0" and "1".
		return preferences.getString("isShow", "0");
	}

	public final String getShowType() {
		return preferences.getString("showType", "1");
	}

	public final String getConfigJson() {
		return preferences.getString("configJson", "");
	}

	public final void setConfigJson(String json) {
		preferences.edit().putString("configJson", json).commit();
	}

	public final int getInfoType() {
		return preferences.getInt("infoType", 0);
	}

	public final void setInfoType(int infoType) {
		preferences.edit().putInt("infoType", infoType).commit();
	}

	/**
	 * Writes count0, count1 and so on from the array in one commit. E.g. {5, 2} stores count0=5
	 * and count1=2 and leaves count2 and higher as they were.
	 */
	public final void setCounts(int[] counts) {
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < counts.length; i++)
			editor.putInt("count" + i, counts[i]);
		editor.commit();
	}
}
