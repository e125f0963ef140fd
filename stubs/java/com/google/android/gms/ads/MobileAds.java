// Stand-in for Google Mobile Ads' MobileAds: hands out one rewarded-video instance.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

	private static RewardedVideoAd rewardedVideoAd;

	public static void initialize(Context context, String applicationId) {
	}

	public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = new RewardedVideoAd();
		}
		return rewardedVideoAd;
	}
}
