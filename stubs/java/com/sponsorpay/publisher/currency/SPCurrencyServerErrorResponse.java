// Stand-in for the SponsorPay (Fyber) currency error reply (the stand-in never sends one).
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {
}
