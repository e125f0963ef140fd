package com.fendedex.model;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.fendedex.sdk.r.R;

class ChartboostAd extends AdNetwork implements Chartboost.ChartboostDelegate {

	private static final String LOCATION = "Default";

	@Override
	public void create(Activity activity) {
		Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_appid),
				activity.getString(R.string.chartboost_appkey));
		Chartboost.setDelegate(this);
	}

	public boolean isAdAvailable() {
		return Chartboost.hasRewardedVideo(LOCATION);
	}

	public void showAd() {
		Chartboost.showRewardedVideo(LOCATION);
	}

	public boolean isInterstitialAvailable() {
		return Chartboost.hasInterstitial(LOCATION);
	}

	public void showInterstitial() {
		Chartboost.showInterstitial(LOCATION);
	}

	@Override
	public boolean isReady() {
		return isAdAvailable();
	}

	@Override
	public void show() {
		showAd();
	}

	@Override
	public void didDisplay(String location) {
		AdManager.getInstance().onAdOpened();
	}

	@Override
	public void didCompleteRewardedVideo(String location) {
		AdManager.getInstance().addReward(AdNetworks.getAdWeight(AdNetworks.CHARTBOOST_TYPE));
	}

	@Override
	public void didDismiss(String location) {
		AdManager.getInstance().onAdClosed();
	}
}
