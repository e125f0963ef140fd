// Stand-in for the SponsorPay (Fyber) video engagement Activity: the engagement finishes at once,
// reports the earned coins (coins) to the currency listener and returns CLOSE_FINISHED.
package com.sponsorpay.publisher.mbe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;

public class SPBrandEngageActivity extends Activity {

	public static double coins = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
		if (SponsorPayPublisher.currencyListener != null) {
			SponsorPayPublisher.currencyListener.onSPCurrencyDeltaReceived(
					new SPCurrencyServerSuccessfulResponse(coins));
		}
		finish();
	}
}
