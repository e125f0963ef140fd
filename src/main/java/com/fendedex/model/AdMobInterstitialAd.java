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

	private AtomicInteger failureCount = new AtomicInteger();

	private AdListener adListener = new AdListener() {

		@Override
		public void onAdClosed() {
			logger.info("onAdClosed()");
			AdRequest request = new AdRequest.Builder().build();
			interstitialAd.loadAd(request);
			AdManager.getInstance().onAdClosed();
			super.onAdClosed();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			logger.info("onAdFailedToLoad() {}", errorCode);
			super.onAdFailedToLoad(errorCode);
			if (failureCount.get() < 50) {
				AdRequest adRequest = new AdRequest.Builder().build();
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
			builder.addTestDevice(android_id);
		}
		AdRequest adRequest = builder.build();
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
		failureCount.set(0);
		if (interstitialAd != null && !interstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
		super.refresh(activity);
	}

}
