/*
 * Stand-in for the UnityAds SDK (the ad SDK is not rebuilt here): it keeps the activity, the
 * listener and the flags, and show() reports one video to the listener at once. Only the members
 * that com.tornevel.unityads calls, and the test hooks below.
 */
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
	/** Test hooks: whether an ad is ready, and how the next video ends. */
	public static boolean ready = true;
	public static boolean fetchFails = false;
	public static boolean closedEarly = false;
	public static boolean skipped = false;

	private static Activity activity;
	private static IUnityAdsListener listener;
	private static boolean initialized = false;
	private static boolean debugMode = false;
	private static boolean testMode = false;

	public static void init(Activity act, String gameId, IUnityAdsListener l) {
		activity = act;
		listener = l;
		initialized = true;
	}

	public static void setListener(IUnityAdsListener l) {
		listener = l;
	}

	public static void changeActivity(Activity act) {
		activity = act;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setTestMode(boolean test) {
		testMode = test;
	}

	public static boolean canShow() {
		return initialized && ready;
	}

	/**
	 * Fires all listener events before returning, unlike UnityAds, which plays the video in its
	 * own activity and calls back later.
	 */
	public static boolean show() {
		if (fetchFails) {
			listener.onFetchFailed();
			return false;
		}
		listener.onShow();
		listener.onVideoStarted();
		if (!closedEarly)
			listener.onVideoCompleted("rewardedVideo", skipped);
		listener.onHide();
		return true;
	}
}
