// Stand-in for the Flurry ads targeting holder (the stand-in's ads are not targeted).
package com.flurry.android.ads;

import java.util.Map;

public class FlurryAdTargeting {

	public void setEnableTestAds(boolean enableTestAds) {
	}

	public void setUserCookies(Map<String, String> userCookies) {
	}
}
