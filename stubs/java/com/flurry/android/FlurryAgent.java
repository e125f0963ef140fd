// Stand-in for the Flurry analytics agent: sessions are not recorded.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void init(Context context, String key) {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}
}
