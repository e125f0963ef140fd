package com.fendedex.model;

import com.bramelio.plugin.view.BramelioLoading;

/**
 * Forwards to the plugin's loading.
 */
class WrappedLoading implements BramelioLoading {
	private final BramelioLoading loading;

	WrappedLoading(BramelioLoading loading) {
		this.loading = loading;
	}

	@Override
	public void show() {
		loading.show();
	}

	@Override
	public void dismiss() {
		loading.dismiss();
	}

	@Override
	public void setLoadingMsg(String msg) {
		loading.setLoadingMsg(msg);
	}
}
