/*
 * Adapts the SponsorPay (Fyber) brand-engagement video offer to AdNetwork. onResume starts
 * SponsorPay and requests an offer intent; when one arrives it is stored in pendingIntent, which
 * isReady checks and show launches with request code 1991. When no offer is available, a
 * background thread waits 20 seconds and requests again on the UI thread. retryCount is both the
 * retry counter and the lock around pendingIntent updates. onActivityResult reports the close to
 * AdManager, and the currency callback turns coin deltas into rewards.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FyberAd extends AdNetwork implements SPCurrencyServerListener,SPBrandEngageRequestListener{
	private static final Logger logger = LoggerFactory.getLogger(FyberAd.class);
	private Activity activity;
	private String appId;
	private String appToken;
	private Intent pendingIntent;
	/**
	 * Reset to zero on each resume and whenever an offer arrives; its monitor also guards
	 * pendingIntent and the retry start.
	 */
	private AtomicInteger retryCount = new AtomicInteger();
	public FyberAd(Activity activity , String fyberId ,String fyberToken){
		this.activity = activity;
		this.appId = fyberId;
		this.appToken = fyberToken;
	}
	@Override
	public void onResume(Activity activity){
		super.onResume(activity);
		if (logger.isInfoEnabled())
			logger.info("onResume onResume() {} {}",appId,appToken);
		synchronized (retryCount) {
			retryCount.set(0);
			// SponsorPay is started again on every resume, with null as its second argument,
			// before the offer request.
			final String credentialsToken = SponsorPay.start(appId, null, appToken,activity);
			final long currentTimeMillis = System.currentTimeMillis();
			// This object serves as both listeners, so the answer comes back through the offer and
			// currency callbacks below.
			final boolean requested = SponsorPayPublisher.getIntentForMBEActivity(activity, this,this);
			logger.debug("costtime f2:{}", System.currentTimeMillis()-currentTimeMillis);
			logger.info("sponsorPayRet:{} flag:{}",credentialsToken,requested);
			try {
				com.sponsorpay.publisher.mbe.player.caching.SPCacheManager.resumeDownloads(activity.getApplicationContext());
			} catch (Exception e) {
				logger.warn("Exception",e);
			}
		}
	}
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		try {
			com.sponsorpay.publisher.mbe.player.caching.SPCacheManager.pauseDownloads(activity.getApplicationContext());
		} catch (Exception e) {
			logger.warn("Exception",e);
		}
	}
	@Override
	public boolean isReady() {
		return pendingIntent!=null;
	}
	@Override
	public void show() {
		synchronized (retryCount) {
			// The intent is single-use: it is cleared whether or not it was launched, so isReady
			// stays false until a new offer arrives.
			if (pendingIntent != null) {
				AdManager.getInstance().onAdShown();
				activity.startActivityForResult(pendingIntent, 1991);
			}
			pendingIntent = null;
		}
	}
	@Override
	public void onActivityResult(Activity activity , int requestCode, int resultCode, Intent data){
		// 1991 is the request code used in show()
		if (resultCode==Activity.RESULT_OK&&requestCode == 1991) {
			// Only a finished engagement is logged; any RESULT_OK return with this request code
			// reports the close.
			if ("CLOSE_FINISHED".equalsIgnoreCase(data.getStringExtra("ENGAGEMENT_STATUS"))){
				logger.info("onActivityResult success");
			}
			AdManager.getInstance().onAdClosed();
		}
	}
	@Override
	public void onSPBrandEngageError(String errorMessage) {
		logger.warn("error:{}",errorMessage);
	}
	@Override
	public void onSPBrandEngageOffersAvailable(Intent pendingIntent) {
		synchronized (retryCount) {
			logger.info("SPBrandEngage - intent available");
			this.pendingIntent = pendingIntent;
			retryCount.set(0);
		}
	}
	@Override
	public void onSPBrandEngageOffersNotAvailable() {
		logger.info("SPBrandEngage - no offers for the moment");
		synchronized (retryCount) {
			// request offers again after a delay, up to 100 times
			Thread thread = new Thread(){
				@Override
				public void run() {
					// The limit is read inside the new thread, and the counter is incremented even
					// after it is reached, so after 100 rounds no further request is made until a
					// resume or a new offer resets it.
					if (retryCount.get()<100) {
						try {
							// An interrupted sleep is only logged, and the request still follows
							// at once.
							Thread.sleep(20*1000);
						} catch (Exception e) {
							logger.warn("Exception",e);
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// This object is the listener again, so another no-offer answer
								// starts a further round.
								final boolean requested = SponsorPayPublisher.getIntentForMBEActivity(activity, FyberAd.this,FyberAd.this);
								logger.info("onSPBrandEngageOffersNotAvailable not ok yer {}",requested);
							}
						});
					}
					retryCount.incrementAndGet();
				}
			};
			thread.start();
		}
	}
	@Override
	public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response) {
		logger.info("onSPCurrencyDeltaReceived:{}",response);
		// intValue truncates the fraction: a delta of 2.7 coins adds a reward of 2.
		BigDecimal deltaOfCoins = new BigDecimal(response.getDeltaOfCoins());
		AdManager.getInstance().addReward(deltaOfCoins.intValue());
	}
	@Override
	public void onSPCurrencyServerError(SPCurrencyServerErrorResponse response) {
		logger.warn("onSPCurrencyServerError:{}",response);
	}
	
	@Override
	public void onStart(Activity activity){
		super.onStart(activity);
		
	}
	
	@Override
	public void onStop(Activity activity){
		super.onStop(activity);
		
	}
	
	
}
