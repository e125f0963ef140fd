// Stand-in for the SponsorPay (Fyber) publisher: offers are always available; the intent starts the
// stand-in engagement Activity, which reports the coins to the kept currency listener.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageActivity;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {

	public static SPCurrencyServerListener currencyListener;

	public static boolean getIntentForMBEActivity(final Activity activity,
			final SPBrandEngageRequestListener listener, SPCurrencyServerListener currencyServerListener) {
		currencyListener = currencyServerListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSPBrandEngageOffersAvailable(new Intent(activity, SPBrandEngageActivity.class));
			}
		});
		return true;
	}
}
