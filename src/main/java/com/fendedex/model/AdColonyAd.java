package com.fendedex.model;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdColonyAd extends AdNetwork implements AdColonyRewardListener {

	private static final Logger logger = LoggerFactory
			.getLogger(AdColonyAd.class);

	private AdColonyInterstitialListener listener;

	private final String zoneId;

	private AdColonyInterstitial interstitial;

	public AdColonyAd(final Activity activity, String appid, String zoneId) {
		this.zoneId = zoneId;
		logger.info("adcolony:{} zoneid:{}", appid, zoneId);
		AdColony.configure(activity, appid, zoneId);
		AdColony.setRewardListener(this);
		listener = new AdColonyInterstitialListener() {

			@Override
			public void onRequestFilled(AdColonyInterstitial iad) {
				interstitial = iad;
			}

			@Override
			public void onClicked(AdColonyInterstitial arg0) {
				super.onClicked(arg0);
				logger.info("onClicked:{}", arg0);
			}

			@Override
			public void onClosed(AdColonyInterstitial arg0) {
				super.onClosed(arg0);
				logger.info("onClosed:{}", arg0);
				AdManager.getInstance().onAdClosed();
			}

			@Override
			public void onExpiring(AdColonyInterstitial arg0) {
				super.onExpiring(arg0);
				logger.info("onExpiring:{}", arg0);
				AdColony.requestInterstitial(zoneId, listener);
			}

			@Override
			public void onIAPEvent(AdColonyInterstitial arg0, String arg1,
					int arg2) {
				super.onIAPEvent(arg0, arg1, arg2);
				logger.info("onIAPEvent:{} {} {}", arg0, arg1, arg2);
			}

			@Override
			public void onLeftApplication(AdColonyInterstitial arg0) {
				super.onLeftApplication(arg0);
				logger.info("onLeftApplication:{}", arg0);
			}

			@Override
			public void onOpened(AdColonyInterstitial arg0) {
				super.onOpened(arg0);
				logger.info("onOpened:{}", arg0);
				AdManager.getInstance().onAdOpened();
			}

			@Override
			public void onRequestNotFilled(AdColonyZone arg0) {
				super.onRequestNotFilled(arg0);
				logger.info("onRequestNotFilled:{}", arg0);
			}

		};

		AdColony.requestInterstitial(zoneId, listener);
	}

	@Override
	public boolean isReady() {
		boolean ready = interstitial != null && !interstitial.isExpired();
		return ready;
	}

	@Override
	public void show() {
		AdManager.getInstance().onAdOpened();
		interstitial.show();
	}

	@Override
	public void refresh(Activity activity) {
		if (interstitial == null || interstitial.isExpired()) {
			AdColony.requestInterstitial(zoneId, listener);
		}
	}

	@Override
	public void onReward(AdColonyReward arg0) {
		AdManager.getInstance().onAdClosed();
		if (arg0.success())
			AdManager.getInstance().addReward(arg0.getRewardAmount());
	}

}
