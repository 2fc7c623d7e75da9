/*
 * Stand-in for the UnityAds SDK's listener (the ad SDK is not rebuilt here): only the events
 * that com.tornevel.unityads handles.
 */
package com.unity3d.ads.android;

public interface IUnityAdsListener {
	void onHide();

	void onShow();

	void onVideoStarted();

	void onVideoCompleted(String key, boolean skipped);

	void onFetchCompleted();

	void onFetchFailed();
}
