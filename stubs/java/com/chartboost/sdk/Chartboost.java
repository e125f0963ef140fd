// Stand-in for the Chartboost SDK: once started with an app id and signature, rewarded videos and
// interstitials are always cached; showing reports display, (for a video) completion, and dismissal
// to the delegate on the main looper.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Chartboost {

	public interface ChartboostDelegate {
		void didDisplay(String location);

		void didCompleteRewardedVideo(String location);

		void didDismiss(String location);
	}

	private static ChartboostDelegate delegate;

	private static boolean started;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		started = appId != null && appSignature != null;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static boolean hasRewardedVideo(String location) {
		return started;
	}

	public static boolean hasInterstitial(String location) {
		return started;
	}

	public static void showRewardedVideo(String location) {
		show(location, true);
	}

	public static void showInterstitial(String location) {
		show(location, false);
	}

	private static void show(final String location, final boolean rewarded) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				delegate.didDisplay(location);
				if (rewarded) {
					delegate.didCompleteRewardedVideo(location);
				}
				delegate.didDismiss(location);
			}
		});
	}
}
