/*
 * Pairs Facebook share content with an optional result callback. Instances come only from
 * create(). ShareActivity reads the content and reports the outcome through callback(boolean).
 */
package com.fendedex.model;

import com.facebook.share.model.ShareContent;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareContentRef implements Serializable {

	private static final long serialVersionUID = -2654777804725672706L;

	private static final Logger logger = LoggerFactory
			.getLogger(ShareContentRef.class);

	private ShareContent<?, ?> content;

	private ShareResultCallback callback;

	public ShareContent<?, ?> getContent() {
		return content;
	}

	private ShareContentRef(ShareContent<?, ?> content,
			ShareResultCallback callback) {
		this.content = content;
		this.callback = callback;
	}

	public ShareResultCallback getCallback() {
		return callback;
	}

	/**
	 * Extends Serializable, so a callback held here has a serializable type, as its holder does.
	 */
	public static interface ShareResultCallback extends Serializable {

		public void callback(boolean isOK);
	}

	public void callback(boolean success) {
		logger.info("share callback:{}", success);
		// A null callback makes this a logged no-op, so callers need not check getCallback()
		// first.
		if (callback != null) {
			logger.info("share call execute");
			callback.callback(success);
		}
	}

	public static ShareContentRef create(ShareContent<?, ?> content,
			ShareResultCallback callback) {
		return new ShareContentRef(content, callback);
	}
}
