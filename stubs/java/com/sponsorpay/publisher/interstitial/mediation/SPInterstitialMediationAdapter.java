// Replacement for the SponsorPay SDK's interstitial mediation adapter base: reports the network's
// events (available, fill error, impression, click, close, show error) to the mediation layer.
package com.sponsorpay.publisher.interstitial.mediation;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.mediation.SPMediationEventListener;

public abstract class SPInterstitialMediationAdapter<V extends SPMediationAdapter> {

	protected final V adapter;

	public SPMediationEventListener listener;

	public SPInterstitialMediationAdapter(V adapter) {
		this.adapter = adapter;
	}

	protected abstract boolean a(Activity activity);

	protected abstract void a(Context context);

	public String a() {
		return adapter.getName();
	}

	protected void b() {
		report("available");
	}

	protected void a(String error) {
		report("fill_error " + error);
	}

	protected void b(String error) {
		report("show_error " + error);
	}

	protected void c() {
		report("impression");
	}

	protected void d() {
		report("click");
	}

	protected void e() {
		report("close");
	}

	private void report(String event) {
		if (listener != null) {
			listener.onMediationEvent(a(), event);
		}
	}
}
