// Stand-in for the SponsorPay (Fyber) currency delta reply.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerSuccessfulResponse {

	private final double deltaOfCoins;

	public SPCurrencyServerSuccessfulResponse(double deltaOfCoins) {
		this.deltaOfCoins = deltaOfCoins;
	}

	public double getDeltaOfCoins() {
		return deltaOfCoins;
	}

	@Override
	public String toString() {
		return "SPCurrencyServerSuccessfulResponse [deltaOfCoins=" + deltaOfCoins + "]";
	}
}
