/*
 * Fetches the ad config through the fetcher. Only when a JSON object comes back does it let the
 * fetcher parse it and then cache the raw text and one numeric field in preferences.
 */
package splash.ads;

import org.json.JSONObject;

import splash.ads.core.PrefsHelper;
import splash.ads.util.NumberUtil;
import splash.ads.util.internal.StringDecoder;

final class ConfigFetchTask implements Runnable { // 拉取广告配置
	private final AdFetcher fetcher;

	ConfigFetchTask(AdFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public final void run() {
		JSONObject json = fetcher.requestJson();
		if (json == null)
			return;
		fetcher.parseAdObject(json);
		PrefsHelper prefs = fetcher.controller.getPrefs();
		prefs.setConfigJson(json.toString());
		// A missing or non-numeric field is stored as 0, because optString falls back to "0" and
		// NumberUtil.parseInt returns 0 on bad text.
		prefs.setInfoType(NumberUtil.parseInt(json.optString(StringDecoder.decode(7017, 8321, 7018), "0")));
	}
}
