// Stand-in for Google Mobile Ads' RewardItem: the amount a finished rewarded video grants.
package com.google.android.gms.ads.reward;

public class RewardItem {

	private final int amount;

	public RewardItem(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
