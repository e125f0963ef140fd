// Stand-in for the Flurry analytics agent: keeps the api key and whether a session is open.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static String apiKey;

	public static boolean sessionActive;

	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void onStartSession(Context context) {
		sessionActive = true;
	}

	public static void onEndSession(Context context) {
		sessionActive = false;
	}
}
