package com.fendedex.model;

import android.app.Activity;

import com.vungle.publisher.VunglePub;

class VungleAd extends AdNetwork implements VunglePub.VungleAdEventListener {

	public VungleAd(Activity activity, String appId) {
		VunglePub.init(activity, appId, this);
	}

	@Override
	public boolean isReady() {
		return VunglePub.isAdPlayable();
	}

	@Override
	public void show() {
		VunglePub.playAd();
	}

	@Override
	public void onAdStart() {
		AdManager.getInstance().onAdOpened();
	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView) {
		if (wasSuccessfulView) {
			AdManager.getInstance().addReward(AdNetworks.getAdWeight(AdNetworks.VUNGLE_TYPE));
		}
		AdManager.getInstance().onAdClosed();
	}
}
