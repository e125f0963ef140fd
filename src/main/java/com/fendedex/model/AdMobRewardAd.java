/*
 * Wraps one AdMob rewarded-video unit and acts as its own listener. requestAd starts a load unless
 * one is in flight, which the loading flag tracks under lock; the load callbacks clear the flag,
 * and a failure schedules a delayed retry. Closing the video reports to the AdManager and requests
 * the next one, while the rewarded callback credits the amount. pause and refresh hand the
 * activity to the SDK's pause and resume.
 */
package com.fendedex.model;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AdMobRewardAd extends AdNetwork implements RewardedVideoAdListener {

	private static final Logger logger = LoggerFactory
			.getLogger(AdMobRewardAd.class);

	private RewardedVideoAd rewardedVideoAd;
	
	/**
	 * True from a load request until its loaded or failed callback; read and written only inside
	 * lock.
	 */
	private boolean loading;
	
	private final Object lock = new Object();
	
	/**
	 * Set back to zero on each successful load; once it passes the limit, failures schedule no
	 * more retries.
	 */
	private AtomicInteger retryCount = new AtomicInteger();
	
	/**
	 * Kept for the device id lookup in test mode and for posting retries to the UI thread.
	 */
	private Activity activity;

	private String adUnitId;
	
	public AdMobRewardAd(Activity activity, String appid, String unitId) {
		this.activity = activity;
		this.adUnitId = unitId;
		logger.info("ads context 1:{}", this.activity);
		// A null app id skips MobileAds initialization.
		if (appid != null) {
			MobileAds.initialize(this.activity, appid);
		}
		this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		this.rewardedVideoAd.setRewardedVideoAdListener(this);
		requestAd();
	}

	@Override
	public boolean isReady() {
		return rewardedVideoAd.isLoaded();
	}

	@Override
	public void show() {
		rewardedVideoAd.show();
	}

	private void requestAd() {
		synchronized (lock) {
			// skip while a request is still in flight
			if (!loading) {
				loading = true;
				
				// These extras travel with the request to the AdMob adapter.
				Bundle extras = new Bundle();
				extras.putBoolean("_noRefresh", true);
				AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(
						AdMobAdapter.class, extras);
				
		        
		        logger.info("ads context 2:{}", this.activity);
				if (AdManager.getInstance().isTestMode()) {
					String android_id = Settings.Secure.getString(this.activity.getContentResolver(),
							Settings.Secure.ANDROID_ID);
					// the ad library knows a test device by the upper-case MD5 of its Android id
					builder.addTestDevice(HashUtils.md5(android_id.getBytes()).toUpperCase());
				}
				logger.info("ad AD_UNIT_ID:{}", this.adUnitId);
				rewardedVideoAd.loadAd(this.adUnitId, builder.build());
			}
		}
	}

	@Override
	public void onRewarded(RewardItem reward) {
		AdManager.getInstance().addReward(reward.getAmount());
	}

	@Override
	public void onRewardedVideoAdClosed() {
		AdManager.getInstance().onAdClosed();
		// Loads the next video once this one closes, so isReady can turn true again.
		requestAd();
	}

	@Override
	public void pause(Activity activity) {
		rewardedVideoAd.pause(activity);
	}

	@Override
	public void refresh(Activity activity) {
		// Refresh only resumes the SDK instance with this activity; it does not request a new ad.
		rewardedVideoAd.resume(activity);
	}
	
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// The flag is cleared before the retry is scheduled, so the retried requestAd is not
		// skipped.
		synchronized (lock) {
			this.loading = false;
		}
		logger.warn("onRewardedVideoAdFailedToLoad({})", errorCode);
		// retry a limited number of times, two seconds apart, on the UI thread
		if (retryCount.getAndIncrement() < 10) {
			// getAndIncrement compares the old count, so counts 0 through 9 retry: at most ten
			// retries follow a run of failures until a load succeeds.
			new Thread() {
				@Override
				public void run(){
					try {
						Thread.sleep(2000L);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								requestAd();
							}
						});
					} catch (InterruptedException e) {
						logger.warn("Exception", e);
					}
				}
			}.start();
		}
        logger.info("onRewardedVideoAdFailedToLoad({})", errorCode);
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
        logger.info("onRewardedVideoAdLeftApplication()");
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		synchronized (lock) {
			this.loading = false;
		}
		retryCount.set(0);
        logger.info("onRewardedVideoAdLoaded()");
	}

	@Override
	public void onRewardedVideoAdOpened() {
		AdManager.getInstance().onAdOpened();
        logger.info("onRewardedVideoAdOpened()");
	}

	@Override
	public void onRewardedVideoCompleted() {
	}

	@Override
	public void onRewardedVideoStarted() {
        logger.info("onRewardedVideoStarted()");
	}
	
}
