/*
 * Stand-in for the Play licence check that names the expansion (OBB) files. There is no licensing service
 * here, so the check always refuses and the callers take their HTTP download path.
 */
package com.fendedex.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

class ObbDownloader {

	/** The answer given when the app is not licensed. */
	static final int NOT_LICENSED = 0x0231;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cancelled;

	ObbDownloader(Context context, ObbManager obbManager, String base64PublicKey) {
	}

	/** Runs the check; the answer comes on the main looper. */
	void start(final ObbDownloadCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.onDontAllow(NOT_LICENSED);
				}
			}
		});
	}

	void cancel() {
		cancelled = true;
	}
}
