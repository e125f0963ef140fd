// Stand-in for the Flurry ads interstitial: a fetch for a named ad space fills at once (a blank ad
// space fails with FETCH); displayAd() reports display, video completed and close, or RENDER when
// nothing was fetched. Callbacks run on the main looper.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final String adSpace;

	private FlurryAdInterstitialListener listener;

	private boolean ready;

	public FlurryAdInterstitial(Context context, String adSpace) {
		this.adSpace = adSpace;
	}

	public void setListener(FlurryAdInterstitialListener listener) {
		this.listener = listener;
	}

	public void setTargeting(FlurryAdTargeting targeting) {
	}

	public void fetchAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adSpace == null || adSpace.trim().length() == 0) {
					listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, 0);
					return;
				}
				ready = true;
				listener.onFetched(FlurryAdInterstitial.this);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void displayAd() {
		final boolean fetched = ready;
		ready = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!fetched) {
					listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.RENDER, 0);
					return;
				}
				listener.onDisplay(FlurryAdInterstitial.this);
				listener.onVideoCompleted(FlurryAdInterstitial.this);
				listener.onClose(FlurryAdInterstitial.this);
			}
		});
	}
}
