// Replacement for the SponsorPay SDK's mediation adapter base: a named third-party network.
package com.sponsorpay.mediation;

public abstract class SPMediationAdapter {

	public abstract String getName();
}
