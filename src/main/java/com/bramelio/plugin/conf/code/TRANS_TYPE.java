package com.bramelio.plugin.conf.code;

/**
 * 支付渠道
 */
public enum TRANS_TYPE {
    UPMP("11"), ALIPAY("12"), WECHAT_WAPORBANK_PAY("13"), WECHAT_PLUGIN_PAY("1310"), BAIDU_PAY("50"), QQ_PAY("25");

    private final String code;

    TRANS_TYPE(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
