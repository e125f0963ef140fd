// Stand-in for Facebook Audience Network's rewarded video: loadAd() fills at once; show() reports the
// impression, the completed video and the close. Callbacks run on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {

	public interface RewardedVideoAdListener {
		void onLoggingImpression(RewardedVideoAd ad);

		void onRewardedVideoCompleted();

		void onRewardedVideoClosed();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	private RewardedVideoAdListener listener;

	private boolean loaded;

	public RewardedVideoAd(Context context, String placementId) {
	}

	public void setAdListener(RewardedVideoAdListener listener) {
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
				listener.onLoggingImpression(RewardedVideoAd.this);
				listener.onRewardedVideoCompleted();
				listener.onRewardedVideoClosed();
			}
		});
		return true;
	}
}
