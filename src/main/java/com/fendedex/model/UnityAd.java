package com.fendedex.model;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

class UnityAd extends AdNetwork implements UnityAds.IUnityAdsListener {

	private final Activity activity;

	public UnityAd(Activity activity, String gameId) {
		this.activity = activity;
		UnityAds.initialize(activity, gameId, this);
	}

	@Override
	public boolean isReady() {
		return UnityAds.isReady();
	}

	@Override
	public void show() {
		UnityAds.show(activity);
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		AdManager.getInstance().onAdOpened();
	}

	@Override
	public void onUnityAdsFinish(String placementId, boolean completed) {
		if (completed) {
			AdManager.getInstance().addReward(AdNetworks.getAdWeight(AdNetworks.UNITY_TYPE));
		}
		AdManager.getInstance().onAdClosed();
	}
}
