/*
 * Background task that reports an ad tap by requesting a statistics URL built from the target, the
 * tracking parameter set to 1 and the ad type. Errors are only printed.
 */
package splash.ads;

import android.os.AsyncTask;

import splash.ads.util.HttpUtil;

final class StatsTask extends AsyncTask { // 统计任务
	final String trackParam;
	final String targetUrl;
	final String adType;

	StatsTask(String targetUrl, String trackParam, String adType) {
		this.targetUrl = targetUrl;
		this.trackParam = trackParam;
		this.adType = adType;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String url = "http://adconfig.example/adstats/statistics?url=" + targetUrl + "&" + trackParam
				+ "=1&ad_type=" + adType;
		try {
			HttpUtil.request(url);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
