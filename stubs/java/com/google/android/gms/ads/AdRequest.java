// Stand-in for Google Mobile Ads' AdRequest: a plain value built by its Builder.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {

	public final List<String> testDevices;

	public final Map<Class<?>, Bundle> networkExtras;

	private AdRequest(Builder builder) {
		testDevices = builder.testDevices;
		networkExtras = builder.networkExtras;
	}

	public static class Builder {
		private final List<String> testDevices = new ArrayList<String>();
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
