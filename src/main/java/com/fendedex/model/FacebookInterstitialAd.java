package com.fendedex.model;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

class FacebookInterstitialAd extends AdNetwork implements InterstitialAd.InterstitialAdListener {

	private final InterstitialAd interstitialAd;

	public FacebookInterstitialAd(Activity activity, String placementId) {
		interstitialAd = new InterstitialAd(activity, placementId);
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public boolean isReady() {
		return interstitialAd.isAdLoaded();
	}

	@Override
	public void show() {
		interstitialAd.show();
	}

	@Override
	public void onInterstitialDisplayed(InterstitialAd ad) {
		AdManager.getInstance().onAdOpened();
	}

	@Override
	public void onInterstitialDismissed(InterstitialAd ad) {
		AdManager.getInstance().onAdClosed();
		interstitialAd.loadAd();
	}
}
