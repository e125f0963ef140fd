// Replacement for the SponsorPay SDK's video mediation adapter base: reports the network's events
// (validation, started, completed, closed, error) to the mediation layer.
package com.sponsorpay.publisher.mbe.mediation;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.mediation.SPMediationEventListener;

public abstract class SPBrandEngageMediationAdapter<V extends SPMediationAdapter> {

	protected final V adapter;

	public SPMediationEventListener listener;

	public SPBrandEngageMediationAdapter(V adapter) {
		this.adapter = adapter;
	}

	public abstract void videosAvailable(Context context);

	public abstract void startVideo(Activity activity);

	public String f() {
		return adapter.getName();
	}

	protected void a(SPTPNVideoValidationResult result) {
		report(result.name());
	}

	protected void b() {
		report("completed");
	}

	protected void c() {
		report("started");
	}

	protected void d() {
		report("closed");
	}

	protected void e() {
		report("error");
	}

	private void report(String event) {
		if (listener != null) {
			listener.onMediationEvent(f(), event);
		}
	}
}
