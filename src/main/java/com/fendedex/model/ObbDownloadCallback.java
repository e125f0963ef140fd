package com.fendedex.model;

/**
 * Three callbacks, each given an integer code, for allowed, refused and application-error
 * outcomes.
 */
interface ObbDownloadCallback {
	 void onAllow(int responseCode);

	 void onDontAllow(int responseCode);
	 void onApplicationError(int errorCode);
}
