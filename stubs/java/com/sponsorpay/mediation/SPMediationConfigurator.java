// Replacement for the SponsorPay SDK's mediation configurator: per-network key/value settings.
package com.sponsorpay.mediation;

import java.util.HashMap;
import java.util.Map;

public class SPMediationConfigurator {

	public static final Map<String, Map<String, Object>> configurations = new HashMap<String, Map<String, Object>>();

	public static <T> T getConfiguration(String network, String key, Class<T> type) {
		Map<String, Object> configuration = configurations.get(network);
		Object value = configuration == null ? null : configuration.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
