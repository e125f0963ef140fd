package com.fendedex.model;

interface ObbDownloadCallback {
	 void onStage(int progress);

	 void onResult(int result);
	 void onError(int error);
}
