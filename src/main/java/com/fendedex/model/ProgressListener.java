/*
 * Callback contract for reporting progress, errors, ETag values and cancellation of a long-running
 * task.
 */
package com.fendedex.model;

interface ProgressListener {

	void onError(Exception e);
	void onEtag(String etag);
	void onProgress(long current, long total, int status, boolean finished);
	boolean isCancelled();

}
