/*
 * Wraps one AdMob interstitial unit: the constructor builds a single request, marking this device
 * as a test device when the AdManager is in test mode, and loads it. The listener reloads after
 * each close, retries failed loads up to a cap and reports opens and closes to the AdManager.
 * refresh re-arms the retries and reloads only when nothing is loaded.
 */
package com.fendedex.model;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdMobInterstitialAd extends AdNetwork {

	private static final Logger logger = LoggerFactory
			.getLogger(AdMobInterstitialAd.class);

	private InterstitialAd interstitialAd;

	// built once, with the test device in test mode, and reused for every reload
	private AdRequest adRequest;

	private AtomicInteger failureCount = new AtomicInteger();

	/**
	 * Created with the instance, before the constructor sets interstitialAd and adRequest; the
	 * callbacks use both, and they are set before the first loadAd call.
	 */
	private AdListener adListener = new AdListener() {

		@Override
		public void onAdClosed() {
			logger.info("onAdClosed()");
			// Starts the next load right away so an ad can be ready for the following show.
			interstitialAd.loadAd(adRequest);
			AdManager.getInstance().onAdClosed();
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			logger.info("onAdFailedToLoad() {}", errorCode);
			super.onAdFailedToLoad(errorCode);
			// The check runs before the increment, so counts 0 through 49 each retry once: at most
			// 50 reloads follow a run of failures until a load succeeds or refresh resets the
			// count.
			if (failureCount.get() < 50) {
				interstitialAd.loadAd(adRequest);
			}
			failureCount.incrementAndGet();
		}

		@Override
		public void onAdLeftApplication() {
			logger.info("onAdLeftApplication()");
			super.onAdLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			logger.info("onAdLoaded()");
			failureCount.set(0);
			super.onAdLoaded();
		}

		@Override
		public void onAdOpened() {
			logger.info("onAdOpened()");
			super.onAdOpened();
			AdManager.getInstance().onAdOpened();
		}

	};

	public AdMobInterstitialAd(final Activity activity, String unitid) {
		logger.debug("unit_id:{}", unitid);
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdListener(adListener);
		interstitialAd.setAdUnitId(unitid);
		AdRequest.Builder builder = new AdRequest.Builder();
		if (AdManager.getInstance().isTestMode()) {
			String android_id = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// the ad library knows a test device by the upper-case MD5 of its Android id
			builder.addTestDevice(HashUtils.md5(android_id.getBytes()).toUpperCase());
		}
		adRequest = builder.build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public boolean isReady() {
		return interstitialAd.isLoaded();
	}

	@Override
	public void show() {
		interstitialAd.show();
	}

	@Override
	public void refresh(Activity activity) {
		// Clearing the count first re-arms the automatic retries after they have reached the cap.
		failureCount.set(0);
		if (interstitialAd != null && !interstitialAd.isLoaded()) {
			interstitialAd.loadAd(adRequest);
		}
		super.refresh(activity);
	}

}
