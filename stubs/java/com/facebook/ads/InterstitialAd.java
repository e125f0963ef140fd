// Stand-in for Facebook Audience Network's interstitial: loadAd() fills at once; show() reports
// displayed then dismissed. Callbacks run on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	public interface InterstitialAdListener {
		void onInterstitialDisplayed(InterstitialAd ad);

		void onInterstitialDismissed(InterstitialAd ad);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	private InterstitialAdListener listener;

	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialDisplayed(InterstitialAd.this);
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		return true;
	}
}
