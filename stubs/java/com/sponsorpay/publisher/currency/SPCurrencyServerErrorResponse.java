// Stand-in for the SponsorPay (Fyber) currency error reply.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {

	private final String message;

	public SPCurrencyServerErrorResponse(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "SPCurrencyServerErrorResponse [" + message + "]";
	}
}
