// Stand-in for the Vungle SDK: after init an ad is always playable; playAd() reports start and a
// completed view to the listener on the main looper.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {

	public interface VungleAdEventListener {
		void onAdStart();

		void onAdEnd(boolean wasSuccessfulView);
	}

	private static VungleAdEventListener listener;

	public static void init(Context context, String appId, VungleAdEventListener eventListener) {
		listener = eventListener;
	}

	public static boolean isAdPlayable() {
		return listener != null;
	}

	public static void playAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdStart();
				listener.onAdEnd(true);
			}
		});
	}
}
