package com.fendedex.model;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppInviteRef implements Serializable {
    private static final long serialVersionUID = -50121029388630432L;
    private static final Logger logger = LoggerFactory.getLogger(AppInviteRef.class);
    private String appLinkUrl;
    private String previewImageUrl;
    private AppInviteResultCallback callback;

    public AppInviteRef(String appLinkUrl, String previewImageUrl,
            AppInviteResultCallback callback) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
        this.callback = callback;
    }

    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void callback(boolean result) {
        logger.info("invate callback:{}", result);
        if (this.callback != null) {
            logger.info("callback call execute");
            this.callback.callback(result);
        }
    }

    public AppInviteResultCallback getCallback() {
        return callback;
    }

    public interface AppInviteResultCallback extends Serializable {
        void callback(boolean result);
    }
}
