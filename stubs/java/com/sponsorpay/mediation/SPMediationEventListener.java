// Replacement for the SponsorPay SDK's mediation layer: what receives the events a network adapter reports.
package com.sponsorpay.mediation;

public interface SPMediationEventListener {

	void onMediationEvent(String network, String event);
}
