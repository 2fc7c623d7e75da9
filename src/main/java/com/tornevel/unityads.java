/*
 * Wraps the Unity Ads SDK so that a rewarded video can be shown and its outcome reported through a
 * one-shot paycallback. The constructor initialises the SDK and registers this object as its
 * listener. show_unityads stores the callback and, when an ad is ready, shows it through
 * onFetchCompleted. The SDK listener methods then settle the stored callback at most once. A
 * completed, unskipped video rewards a point and calls onsuccess, while a skip, a hide or a failed
 * fetch calls onfail. Each path clears the field afterwards.
 */
package com.tornevel;

import android.app.Activity;

import com.feelingtouch.swat2.DATA;
import com.feelingtouch.swat2.Swat2Actitvity;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class unityads implements  IUnityAdsListener{

	private Activity ins;
	private boolean is_have_ad=true;
	private paycallback cb;
	private int ptime;
	public unityads(Activity in){
		ins=in;
    	UnityAds.init(ins,"YOUR_UNITY_GAME_ID", this);
    	UnityAds.setListener(this);
    	UnityAds.setDebugMode(false);
    	UnityAds.setTestMode(false);
	}
	public  void show_unityads(){
		
		System.out.println("show unity ads ");
		if (UnityAds.canShow()) {
	        	onFetchCompleted();
			}
	}
	
	/**
	 * Replaces any earlier pending callback. If no ad can be shown, the callback fails at once and
	 * is cleared.
	 */
	public  void show_unityads(paycallback callback){
		
		System.out.println("show unity ads ");
		cb=callback;
		System.out.println("show unity ads ");
		if (UnityAds.canShow()) {
        	onFetchCompleted();
		
		}
		else
		{
			
			System.out.println("cannot show");
			if (cb!=null)
			{
				 cb.onfail();
				 cb=null;
			}
		}
}
	@Override
	public void onFetchCompleted() {
		this.is_have_ad=true;
		UnityAds.show();
	}

	@Override
	public void onFetchFailed() {
		is_have_ad=false;
		Swat2Actitvity.get_instance().show_info("Fetch AD failed,you can try later");

		if (cb!=null)
		{
			 cb.onfail();
			 cb=null;
		}
		System.out.println("++++++++++++++++++onFetchFailed");
	}

	@Override
	public void onHide() {
		if (cb!=null)
		{
			 cb.onfail();
			 cb=null;
		}
		
		System.out.println("++++++++++++++++++onHide");
	}

	@Override
	public void onShow() {
		is_have_ad=true;
		System.out.println("++++++++++++++++++onShow");
	}

	@Override
	public void onVideoCompleted(String key, boolean is_skip) {
		// Only an unskipped view grants the point, raising the stored count by one, e.g. 5 becomes
		// 6. The callback is then told of success, or of failure when the video was skipped.
		if (!is_skip)
		{
			Swat2Actitvity.get_instance().show_info("Watch Video success, and reward 1 point");
			DATA.get_instance().set_point(DATA.get_instance().get_point()+1);
		}
		if (cb!=null&&!is_skip)
		{
			 cb.onsuccess();
			 cb=null;
		}
		if (cb!=null&&is_skip)
		{
			 cb.onfail();
			 cb=null;
		}
		System.out.println("++++++++++++++++++onVideoCompleted key is  "+key+" is_skip "+is_skip);
	}

	@Override
	public void onVideoStarted() {
		is_have_ad=true;
		System.out.println("++++++++++++++++++onVideoStarted");
	}
	/**
	 * Points the SDK back at the stored activity and registers this listener again.
	 */
	public void onResume() {
	    UnityAds.changeActivity(ins);
	    UnityAds.setListener(this);
	}

}
