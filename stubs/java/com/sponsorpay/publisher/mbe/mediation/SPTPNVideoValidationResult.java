// Replacement for the SponsorPay SDK's video validation result.
package com.sponsorpay.publisher.mbe.mediation;

public enum SPTPNVideoValidationResult {
	SPTPNValidationSuccess, SPTPNValidationNoVideoAvailable
}
