// Stand-in for the Flurry ads targeting holder.
package com.flurry.android.ads;

import java.util.Map;

public class FlurryAdTargeting {

	public boolean enableTestAds;

	public Map<String, String> userCookies;

	public void setEnableTestAds(boolean enableTestAds) {
		this.enableTestAds = enableTestAds;
	}

	public void setUserCookies(Map<String, String> userCookies) {
		this.userCookies = userCookies;
	}
}
