/*
 * Wraps one AdColony interstitial zone: the constructor configures the SDK, registers this object
 * for rewards and requests an ad. The fill callback stores the interstitial that isReady and show
 * then use. Expiry and refresh request a replacement, and open, close and reward events go to the
 * AdManager singleton.
 */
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

	/**
	 * Null until the first fill arrives; each later fill replaces it.
	 */
	private AdColonyInterstitial interstitial;

	public AdColonyAd(final Activity activity, String appid, String zoneId) {
		this.zoneId = zoneId;
		logger.info("adcolony:{} zoneid:{}", appid, zoneId);
		AdColony.configure(activity, appid, zoneId);
		AdColony.setRewardListener(this);
		// Assigned before the first request at the end of the constructor, because onExpiring and
		// refresh pass this same field.
		listener = new AdColonyInterstitialListener() {

			@Override
			public void onRequestFilled(AdColonyInterstitial iad) {
				interstitial = iad;
			}

			@Override
			public void onClicked(AdColonyInterstitial ad) {
				super.onClicked(ad);
				logger.info("onClicked:{}", ad);
			}

			@Override
			public void onClosed(AdColonyInterstitial ad) {
				super.onClosed(ad);
				logger.info("onClosed:{}", ad);
				AdManager.getInstance().onAdClosed();
			}

			@Override
			public void onExpiring(AdColonyInterstitial ad) {
				super.onExpiring(ad);
				logger.info("onExpiring:{}", ad);
				AdColony.requestInterstitial(zoneId, listener);
			}

			@Override
			public void onIAPEvent(AdColonyInterstitial ad, String productId,
					int engagementType) {
				super.onIAPEvent(ad, productId, engagementType);
				logger.info("onIAPEvent:{} {} {}", ad, productId, engagementType);
			}

			@Override
			public void onLeftApplication(AdColonyInterstitial ad) {
				super.onLeftApplication(ad);
				logger.info("onLeftApplication:{}", ad);
			}

			@Override
			public void onOpened(AdColonyInterstitial ad) {
				super.onOpened(ad);
				logger.info("onOpened:{}", ad);
				AdManager.getInstance().onAdOpened();
			}

			@Override
			public void onRequestNotFilled(AdColonyZone zone) {
				super.onRequestNotFilled(zone);
				logger.info("onRequestNotFilled:{}", zone);
			}

		};

		AdColony.requestInterstitial(zoneId, listener);
	}

	/**
	 * False before the first fill, and false once the held ad has expired even if no replacement
	 * has arrived yet.
	 */
	@Override
	public boolean isReady() {
		return interstitial != null && !interstitial.isExpired();
	}

	/**
	 * Callers must check isReady first, since interstitial stays null until a fill arrives.
	 */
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

	/**
	 * The reward callback also counts as the ad closing; the amount is credited only when the
	 * reward succeeded.
	 */
	@Override
	public void onReward(AdColonyReward reward) {
		AdManager.getInstance().onAdClosed();
		if (reward.success())
			AdManager.getInstance().addReward(reward.getRewardAmount());
	}

}
