// Stand-in for the AdColony SDK's reward.
package com.adcolony.sdk;

public class AdColonyReward {

	private final boolean success;

	private final int amount;

	public AdColonyReward(boolean success, int amount) {
		this.success = success;
		this.amount = amount;
	}

	public boolean success() {
		return success;
	}

	public int getRewardAmount() {
		return amount;
	}
}
