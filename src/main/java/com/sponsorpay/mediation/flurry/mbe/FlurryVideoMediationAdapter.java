/*
 * Wraps a Flurry interstitial as a rewarded-video source for the brand-engage mediation base
 * class, listening to it itself. It follows the same fetch/show cycle as the interstitial adapter,
 * with three differences. Targeting also carries the current user id as a cookie. Availability is
 * reported as an SPTPNVideoValidationResult. onError treats fetch failures differently from other
 * errors. The fetching flag guards loadAd against overlapping fetches. The orientation saved at
 * show time is restored on close, just before the next fetch.
 */
package com.sponsorpay.mediation.flurry.mbe;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.flurry.FlurryMediationAdapter;
import com.sponsorpay.publisher.mbe.mediation.SPBrandEngageMediationAdapter;
import com.sponsorpay.publisher.mbe.mediation.SPTPNVideoValidationResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FlurryVideoMediationAdapter extends
		SPBrandEngageMediationAdapter<FlurryMediationAdapter> implements
		FlurryAdInterstitialListener {

	private FlurryAdInterstitial ad;

	private FlurryAdTargeting targeting;

	private WeakReference<Context> contextRef;

	private boolean fetching = false;

	private int orientation;

	private WeakReference<Activity> shownActivity;

	private int shownOrientation;

	public FlurryVideoMediationAdapter(FlurryMediationAdapter mediationAdapter,
			Context context) {
		super(mediationAdapter);

		targeting = new FlurryAdTargeting();

		contextRef = new WeakReference<Context>(context);

		// Pass along the user's id as a user cookie
		HashMap<String, String> cookies = new HashMap<String, String>();
		// The user id is read once here. Every fetch reuses this targeting object, so later
		// credential changes do not reach it.
		cookies.put("user_id", SponsorPay.getCurrentCredentials().getUserId());

		// Enable test ads when the Flurry adapter asks for them
		targeting.setEnableTestAds(mediationAdapter.shouldEnabledTestAds());

		targeting.setUserCookies(cookies);

		loadAd();
	}

	@Override
	public void videosAvailable(Context context) {
		// A ready ad reports success at once. Otherwise a fetch starts only if none is running,
		// and its callback reports the outcome.
		if (ad.isReady()) {
			a(SPTPNVideoValidationResult.SPTPNValidationSuccess);
		} else {
			if (!fetching) {
				loadAd();
			}

		}
	}

	@Override
	public void startVideo(Activity currentActivity) {
		// Only show an ad that has already been fetched
		if (ad.isReady()) {
			// Lock the activity to the orientation captured when the ad was
			// fetched, until the ad is closed.
			shownActivity = new WeakReference<Activity>(currentActivity);
			// Saved before the override so onClose can restore it.
			shownOrientation = currentActivity.getRequestedOrientation();
			currentActivity.setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ad.displayAd();
		}
	}

	private String getAdSpaceName() {
		// The ad space name comes from the configuration keyed by f(), under "ad.name.space".
		return SPMediationConfigurator.getConfiguration(f(), "ad.name.space",
				String.class);
	}

	@Override
	public void onAppExit(FlurryAdInterstitial interstitial) {

	}

	@Override
	public void onClicked(FlurryAdInterstitial interstitial) {

	}

	@Override
	public void onClose(FlurryAdInterstitial interstitial) {
		// Restores the activity's orientation only if it has not been collected.
		Activity activity = shownActivity.get();
		if (activity != null) {
			activity.setRequestedOrientation(shownOrientation);
		}
		d();

		loadAd();
	}

	@Override
	public void onDisplay(FlurryAdInterstitial interstitial) {
		c();
	}

	@Override
	public void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType errorType,
			int errorCode) {
		// A FETCH error means nothing could be loaded and is reported as no video available. Any
		// other error type goes to e(). Both paths clear fetching.
		if (errorType.equals(FlurryAdErrorType.FETCH)) {
			a(SPTPNVideoValidationResult.SPTPNValidationNoVideoAvailable);
		} else {
			e();
		}

		fetching = false;
	}

	@Override
	public void onFetched(FlurryAdInterstitial interstitial) {
		a(SPTPNVideoValidationResult.SPTPNValidationSuccess);
		fetching = false;
	}

	@Override
	public void onRendered(FlurryAdInterstitial interstitial) {

	}

	@Override
	public void onVideoCompleted(FlurryAdInterstitial interstitial) {
		// Completion is reported separately from onClose, which finishes the session with d().
		b();
	}

	private void loadAd() {
		if (!fetching) {
			ad = new FlurryAdInterstitial(contextRef.get(), getAdSpaceName());
			ad.setTargeting(targeting);
			ad.setListener(this);
			ad.fetchAd();

			// Read after fetchAd, unlike the interstitial adapter, but before any callback can
			// show the ad.
			orientation = contextRef.get().getResources().getConfiguration().orientation;

			fetching = true;
		}
	}
}
