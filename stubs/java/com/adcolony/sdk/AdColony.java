// Stand-in for the AdColony SDK: every interstitial request is filled at once (on the main looper).
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

	public static int rewardAmount = 10;

	static final Handler handler = new Handler(Looper.getMainLooper());

	static AdColonyRewardListener rewardListener;

	public static boolean configure(Activity activity, String appId, String... zoneIds) {
		return appId != null;
	}

	public static void setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
	}

	public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFilled(new AdColonyInterstitial(listener));
			}
		});
		return true;
	}
}
