// Stand-in for the AdColony SDK's interstitial: show() reports opened, the reward and closed, then expires.
package com.adcolony.sdk;

public class AdColonyInterstitial {

	private final AdColonyInterstitialListener listener;

	private boolean expired;

	AdColonyInterstitial(AdColonyInterstitialListener listener) {
		this.listener = listener;
	}

	public boolean isExpired() {
		return expired;
	}

	public boolean show() {
		if (expired) {
			return false;
		}
		expired = true;
		AdColony.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onOpened(AdColonyInterstitial.this);
				if (AdColony.rewardListener != null) {
					AdColony.rewardListener.onReward(new AdColonyReward(true, AdColony.rewardAmount));
				}
				listener.onClosed(AdColonyInterstitial.this);
			}
		});
		return true;
	}
}
