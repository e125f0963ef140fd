package com.fendedex.model;

interface HttpDownloadCallback {

	void call(boolean isSuccess, String pathOrMessage);
}
