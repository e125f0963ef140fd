// Stand-in for Google Mobile Ads' RewardedVideoAd: fills at once; show() reports opened, started,
// completed, the reward (rewardAmount) and closed. Callbacks run on the main looper. lastRequest is the
// request last loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

	public static int rewardAmount = 10;

	public static AdRequest lastRequest;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private RewardedVideoAdListener listener;

	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		lastRequest = request;
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewardedVideoCompleted();
				listener.onRewarded(new RewardItem(rewardAmount));
				listener.onRewardedVideoAdClosed();
			}
		});
	}

	public void pause(Context context) {
	}

	public void resume(Context context) {
	}
}
