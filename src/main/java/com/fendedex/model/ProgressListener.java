package com.fendedex.model;

interface ProgressListener {

	void onError(Exception e);
	void onMessage(String msg);
	void onProgress(long totalDataSize, long downloadSize, int speed, boolean finish);
	boolean isCancelled();

}
