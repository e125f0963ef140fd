// Replacement for the SponsorPay SDK's Flurry mediation adapter: the network "Flurry"; test ads are
// enabled by its "enable.test.ads" setting.
package com.sponsorpay.mediation.flurry;

import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.mediation.SPMediationConfigurator;

public class FlurryMediationAdapter extends SPMediationAdapter {

	@Override
	public String getName() {
		return "Flurry";
	}

	public boolean shouldEnabledTestAds() {
		return Boolean.TRUE.equals(SPMediationConfigurator.getConfiguration(getName(), "enable.test.ads",
				Boolean.class));
	}
}
