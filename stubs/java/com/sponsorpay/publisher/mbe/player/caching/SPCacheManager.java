// Stand-in for the SponsorPay (Fyber) video cache: keeps whether downloads are paused.
package com.sponsorpay.publisher.mbe.player.caching;

import android.content.Context;

public class SPCacheManager {

	public static boolean paused;

	public static void resumeDownloads(Context context) {
		paused = false;
	}

	public static void pauseDownloads(Context context) {
		paused = true;
	}
}
