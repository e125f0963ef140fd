/*
 * Runs a payment inside an activity. The payload is a JSON string in the launching intent, and the
 * outcome goes back to the caller through setResult. onCreate first settles the screen
 * orientation. Then it sets AppUtils up from the payload and starts the payment. The payment
 * result comes back through payCallback, and each lifecycle event is passed to AppUtils before the
 * framework's own handling.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.fendedex.sdk.r.R;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayboxActivity extends Activity {

	private final static Logger logger = LoggerFactory
			.getLogger(PayboxActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Light_NoTitleBar);
		// The extra's key comes from a string resource. If the flag is missing, the screen
		// defaults to portrait.
		boolean isLandscape = getIntent().getBooleanExtra(
				getString(R.string.otherpay_param_landscape), false);
		int orientation = isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		logger.info("FendeDexActivity orientation:{} test for {}", orientation,
				getRequestedOrientation());
		Configuration config = getResources().getConfiguration();
		// The callback is registered before the orientation check, so it is in place on every pass
		// through onCreate, including a pass that only changes orientation.
		AppUtils.setChargeCallback(payCallback);
		// Stays unspecified (-1) when the configuration reports neither landscape nor portrait.
		int configOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			configOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			configOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		logger.info("FendeDexActivity config.orientation:{} {}", orientation,
				configOrientation);
		// The orientation is changed only when the wanted one matches neither the requested nor
		// the current orientation. Example: landscape is wanted, the device is in portrait and
		// nothing was requested (-1), so landscape is requested, which normally recreates the
		// activity. On the next onCreate the requested orientation already matches, so the payment
		// starts then.
		if (orientation != getRequestedOrientation()
				&& orientation != configOrientation) {
			setRequestedOrientation(orientation);
		} else {
			// An absent or whitespace-only payload shows "not support" and finishes with no result
			// set.
			String payboxJson = getIntent().getStringExtra(
					getString(R.string.otherpay_param));
			if (payboxJson != null && payboxJson.trim().length() != 0) {
				try {
					// The order is config, then lifecycle onCreate, then the pay request. Any
					// exception along the way is logged and shown as a toast, and the activity
					// finishes.
					AppUtils.initFromConfig(this, payboxJson, isLandscape);
					AppUtils.onCreate(this);
					AppUtils.startPayFromJson(this, payboxJson);
				} catch (Exception e) {
					logger.warn("Exception", e);
					Toast.makeText(this, "not support", Toast.LENGTH_LONG)
							.show();
					finish();
				}
			} else {
				logger.warn("finish paybox on not data");
				Toast.makeText(this, "not support", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}
	}

	/**
	 * Results may arrive off the main thread, so they are handled on the UI thread. On success the
	 * description goes back under "pay_other_result" with RESULT_OK. On failure the result is
	 * RESULT_CANCELED with no data. Either way the activity finishes.
	 */
	private PurchaseCallback payCallback = new PurchaseCallback() {

		@Override
		public void onPurchaseResult(final boolean success, final String productId,
				final String payload, final String desc) {
			PayboxActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					logger.info("pay result:{}", Arrays.toString(new Object[] {
							success, productId, payload, desc }));
					Intent dataIntent = new Intent();
					if (success) {
						dataIntent.putExtra("pay_other_result", desc);
						PayboxActivity.this.setResult(Activity.RESULT_OK,
								dataIntent);
					} else {
						PayboxActivity.this.setResult(Activity.RESULT_CANCELED);
					}
					PayboxActivity.this.finish();
				}
			});

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// AppUtils sees the activity result before the superclass does.
		AppUtils.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		AppUtils.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppUtils.onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		AppUtils.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		AppUtils.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		AppUtils.onPause(this);
		super.onPause();
	}
}
