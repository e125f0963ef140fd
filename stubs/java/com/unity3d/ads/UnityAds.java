// Stand-in for the Unity Ads SDK: after initialize an ad is always ready; show() reports start and a
// completed finish to the listener on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

	public interface IUnityAdsListener {
		void onUnityAdsStart(String placementId);

		void onUnityAdsFinish(String placementId, boolean completed);
	}

	private static IUnityAdsListener listener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static boolean isReady() {
		return listener != null;
	}

	public static void show(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsStart("rewardedVideo");
				listener.onUnityAdsFinish("rewardedVideo", true);
			}
		});
	}
}
