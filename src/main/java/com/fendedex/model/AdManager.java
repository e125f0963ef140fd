package com.fendedex.model;

import java.util.Map;

class AdManager {

	private static final AdManager instance = new AdManager();

	AdConfig adConfig;

	boolean testMode;

	boolean adShowing;

	ResultCallback<Integer> rewardCallback;

	static AdManager getInstance() {
		return instance;
	}

	AdConfig getAdConfig() {
		return adConfig;
	}

	boolean isTestMode() {
		return testMode;
	}

	int getAdWeight(String adType) {
		Map<String, Integer> weights = adConfig == null ? null : adConfig.getWeights();
		Integer weight = weights == null ? null : weights.get(adType);
		return weight == null ? 0 : weight;
	}

	void onAdOpened() {
		adShowing = true;
	}

	void onAdShown() {
		onAdOpened();
	}

	void onAdClosed() {
		adShowing = false;
	}

	void addReward(int amount) {
		if (rewardCallback != null) {
			rewardCallback.callback(true, amount);
		}
	}
}
