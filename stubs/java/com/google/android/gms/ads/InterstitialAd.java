// Stand-in for Google Mobile Ads' InterstitialAd: fills at once; show() reports opened then closed.
// Callbacks run on the main looper. lastRequest is the request last loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private AdListener listener = new AdListener() {
	};

	private boolean loaded;

	public static AdRequest lastRequest;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
