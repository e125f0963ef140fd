/*
 * Wraps a Flurry interstitial as an AdNetwork: the constructor initialises the Flurry agent and
 * fetches the first ad, and show displays it once isReady reports true. The Flurry listener
 * callbacks tell the AdManager singleton when an ad is displayed or closed, and grant a weighted
 * reward when a video completes. A new ad is fetched after each close and on refresh when none is
 * ready. onStart and onStop open and close the Flurry analytics session around the activity's
 * visible lifetime.
 */
package com.fendedex.model;

import android.app.Activity;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FlurryAd extends AdNetwork implements FlurryAdInterstitialListener {
	private static final Logger logger = LoggerFactory.getLogger(FlurryAd.class);
	private FlurryAdInterstitial interstitial;

	/**
	 * The agent is initialised with the application context rather than the activity, and fetching
	 * starts at construction, so isReady stays false until Flurry finishes that fetch.
	 */
	public FlurryAd(final Activity activity, String appid, String adSpace) {
		FlurryAgent.init(activity.getApplicationContext(), appid);
		this.interstitial = new FlurryAdInterstitial(activity, adSpace);
		interstitial.setListener(this);
		interstitial.fetchAd();
	}

	@Override
	public boolean isReady() {
		return this.interstitial.isReady();
	}
	@Override
	public void show() {
		if (logger.isInfoEnabled())
			logger.info("startAdAppShow()");
		this.interstitial.displayAd();
	}

	@Override
	public void refresh(Activity activity) {
		// a failed fetch is tried again when the game comes back
		if (!interstitial.isReady()) {
			interstitial.fetchAd();
		}
	}

	@Override
	public void onStart(Activity activity) {
		if (logger.isInfoEnabled())
			logger.info("onActivityStart()");
		// Each start is paired with onStop, which ends the session for the same activity.
		FlurryAgent.onStartSession(activity);
	}

	@Override
	public void onStop(Activity activity) {
		if (logger.isInfoEnabled())
			logger.info("onActivityStop()");
		FlurryAgent.onEndSession(activity);
	}

	@Override
	public void onAppExit(FlurryAdInterstitial ad) {
		if (logger.isInfoEnabled())
			logger.info("onAppExit()");
	}

	@Override
	public void onClicked(FlurryAdInterstitial ad) {
		if (logger.isInfoEnabled())
			logger.info("onClicked()");
	}

	@Override
	public void onClose(FlurryAdInterstitial ad) {
		if (logger.isInfoEnabled())
			logger.info("onClose()");
		// AdManager learns of the close before the next fetch is started.
		AdManager.getInstance().onAdClosed();
		// load the next interstitial right away
		interstitial.fetchAd();
	}

	@Override
	public void onDisplay(FlurryAdInterstitial ad) {
		if (logger.isInfoEnabled())
			logger.info("onDisplay()");
		AdManager.getInstance().onAdShown();
	}

	@Override
	public void onError(FlurryAdInterstitial ad, FlurryAdErrorType error, int errorCode) {
		if (logger.isInfoEnabled())
			logger.info("onError() {} {}",error,errorCode);
	}

	@Override
	public void onFetched(FlurryAdInterstitial ad) {
		if (logger.isInfoEnabled())
			logger.info("onFetched()");
	}

	@Override
	public void onRendered(FlurryAdInterstitial ad) {
		if (logger.isInfoEnabled())
			logger.info("onRendered()");
	}

	@Override
	public void onVideoCompleted(FlurryAdInterstitial ad) {
		if (logger.isInfoEnabled())
			logger.info("onVideoCompleted()");
		// The reward is the weight that AdNetworks holds for the Flurry type, not an amount
		// reported by the ad.
		AdManager.getInstance().addReward(AdNetworks.getAdWeight(AdNetworks.FLURRY_TYPE));
	}
}
