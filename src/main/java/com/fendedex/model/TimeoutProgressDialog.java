package com.fendedex.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Progress dialog that closes itself when a request takes longer than the HTTP timeouts. */
class TimeoutProgressDialog extends ProgressDialog {

	private static final long TIMEOUT_MS = 40000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				cancel();
			}
		}
	};

	public TimeoutProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		handler.postDelayed(timeout, TIMEOUT_MS);
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(timeout);
		super.onStop();
	}
}
