package com.fendedex.model;

import android.app.Activity;

import com.facebook.ads.RewardedVideoAd;

class FacebookRewardedAd extends AdNetwork implements RewardedVideoAd.RewardedVideoAdListener {

	private final RewardedVideoAd rewardedVideoAd;

	public FacebookRewardedAd(Activity activity, String placementId) {
		rewardedVideoAd = new RewardedVideoAd(activity, placementId);
		rewardedVideoAd.setAdListener(this);
		rewardedVideoAd.loadAd();
	}

	@Override
	public boolean isReady() {
		return rewardedVideoAd.isAdLoaded();
	}

	@Override
	public void show() {
		rewardedVideoAd.show();
	}

	@Override
	public void onLoggingImpression(RewardedVideoAd ad) {
		AdManager.getInstance().onAdOpened();
	}

	@Override
	public void onRewardedVideoCompleted() {
		AdManager.getInstance().addReward(AdNetworks.getAdWeight(AdNetworks.FACEBOOK_REWARD_TYPE));
	}

	@Override
	public void onRewardedVideoClosed() {
		AdManager.getInstance().onAdClosed();
		rewardedVideoAd.loadAd();
	}
}
