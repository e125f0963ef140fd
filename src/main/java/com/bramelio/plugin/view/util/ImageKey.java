package com.bramelio.plugin.view.util;

/**
 * 图片资源 (assets/bramelio/)
 */
public enum ImageKey {
    BACK("back.png"), BRAMELIO_LOGO("logo.png"), UPMP_LOGO("upmp_logo.png"), ALI_LOGO("alipay_logo.png"),
    WECHAT_LOGO("wechat_logo.png"), BAIDU_LOGO("baidu_logo.png"), QQ_LOGO("qq_logo.png");

    final String fileName;

    ImageKey(String fileName) {
        this.fileName = fileName;
    }
}
