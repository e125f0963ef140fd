package com.fendedex.model;

import com.bramelio.plugin.view.BramelioLoading;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards to the plugin's loading; a failure there (e.g. its window is gone) never stops the payment.
 */
class WrappedLoading implements BramelioLoading {
	private static final Logger logger = LoggerFactory.getLogger(WrappedLoading.class);

	private final BramelioLoading loading;

	WrappedLoading(BramelioLoading loading) {
		this.loading = loading;
	}

	@Override
	public void show() {
		try {
			loading.show();
		} catch (Exception e) {
			logger.warn("Exception", e);
		}
	}

	@Override
	public void dismiss() {
		try {
			if (loading.isShowing()) {
				loading.dismiss();
			}
		} catch (Exception e) {
			logger.warn("Exception", e);
		}
	}

	@Override
	public void setLoadingMsg(String msg) {
		try {
			loading.setLoadingMsg(msg);
		} catch (Exception e) {
			logger.warn("Exception", e);
		}
	}

	@Override
	public boolean isShowing() {
		try {
			return loading.isShowing();
		} catch (Exception e) {
			return false;
		}
	}
}
