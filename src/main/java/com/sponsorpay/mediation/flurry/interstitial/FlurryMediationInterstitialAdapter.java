/*
 * Wraps a Flurry interstitial ad for the mediation base class and listens to it itself. The
 * constructor sets up shared targeting and starts a fetch. Each fetch builds a new
 * FlurryAdInterstitial and records the screen orientation at that moment. The fetching flag blocks
 * overlapping fetches: loadAd sets it, and onFetched or onError clears it. Showing the ad locks
 * the activity to the recorded orientation and saves its previous requested orientation. onClose
 * restores that orientation and then fetches the next ad.
 */
package com.sponsorpay.mediation.flurry.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.sponsorpay.mediation.SPMediationConfigurator;
import com.sponsorpay.mediation.flurry.FlurryMediationAdapter;
import com.sponsorpay.mediation.flurry.utils.NetworkHelper;
import com.sponsorpay.publisher.interstitial.mediation.SPInterstitialMediationAdapter;

import java.lang.ref.WeakReference;

public class FlurryMediationInterstitialAdapter extends
		SPInterstitialMediationAdapter<FlurryMediationAdapter> implements
		FlurryAdInterstitialListener {
	/**
	 * loadAd replaces this on every fetch, so the readiness checks and displayAd always act on the
	 * latest instance.
	 */
	private FlurryAdInterstitial ad;

	private FlurryAdTargeting targeting;

	private WeakReference<Context> contextRef;

	/**
	 * True from fetchAd until onFetched or onError. While it is set, loadAd does nothing, so an
	 * in-flight ad is never replaced.
	 */
	private boolean fetching = false;

	/**
	 * Configuration.orientation read at fetch time. ORIENTATION_LANDSCAPE becomes
	 * SCREEN_ORIENTATION_LANDSCAPE at show time; any other value, undefined included, becomes
	 * portrait.
	 */
	private int orientation;

	private WeakReference<Activity> shownActivity;

	private int shownOrientation;

	public FlurryMediationInterstitialAdapter(
			FlurryMediationAdapter mediationAdapter, Context context) {
		super(mediationAdapter);

		targeting = new FlurryAdTargeting();

		contextRef = new WeakReference<Context>(context);

		// Enable test ads when the Flurry adapter asks for them
		targeting.setEnableTestAds(mediationAdapter.shouldEnabledTestAds());

		// The fetch starts right away, so targeting and contextRef must already be assigned above.
		loadAd();
	}

	@Override
	protected boolean a(Activity currentActivity) {
		// When offline, this returns false before touching the activity's orientation, so there is
		// nothing for onClose to restore.
		if (!NetworkHelper.isDeviceOnline(currentActivity)) {
			b("NO_INTERNET_CONNECTION");

			return false;
		}

		// Lock the activity to the orientation captured when the ad was
		// fetched, until the ad is closed.
		shownActivity = new WeakReference<Activity>(currentActivity);
		// Saved before the override so onClose can put the activity back exactly as it was.
		shownOrientation = currentActivity.getRequestedOrientation();
		currentActivity
				.setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ad.displayAd();

		return true;
	}

	@Override
	protected void a(Context context) {
		// A ready ad is reported at once through b(). Otherwise a fetch starts only if none is
		// running, and the result arrives later via onFetched or onError.
		if (ad.isReady()) {
			b();
		} else {
			if (!fetching) {
				loadAd();
			}
		}
	}

	private String getAdSpaceName() {
		return SPMediationConfigurator.getConfiguration(a(),
				"interstitial.ad.name.space", String.class);
	}

	@Override
	public void onAppExit(FlurryAdInterstitial interstitial) {
		// Do nothing
	}

	@Override
	public void onClicked(FlurryAdInterstitial interstitial) {
		d();
	}

	@Override
	public void onClose(FlurryAdInterstitial interstitial) {
		// Restores the saved orientation only if the activity is still alive.
		Activity activity = shownActivity.get();
		if (activity != null) {
			activity.setRequestedOrientation(shownOrientation);
		}
		e();

		// Starts the next fetch; fetching was already cleared by onFetched.
		loadAd();
	}

	@Override
	public void onDisplay(FlurryAdInterstitial interstitial) {
		c();
	}

	@Override
	public void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType errorType,
			int errorCode) {
		a("FILL_FAILED");
		// Cleared so a later a(Context) call can retry the fetch.
		fetching = false;
	}

	@Override
	public void onFetched(FlurryAdInterstitial interstitial) {
		b();
		fetching = false;
	}

	@Override
	public void onRendered(FlurryAdInterstitial interstitial) {

	}

	@Override
	public void onVideoCompleted(FlurryAdInterstitial interstitial) {

	}

	private void loadAd() {
		if (!fetching) {
			ad = new FlurryAdInterstitial(contextRef.get(), getAdSpaceName());
			ad.setTargeting(targeting);
			ad.setListener(this);

			orientation = contextRef.get().getResources().getConfiguration().orientation;

			ad.fetchAd();

			fetching = true;
		}
	}
}
