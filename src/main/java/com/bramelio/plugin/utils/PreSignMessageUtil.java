package com.bramelio.plugin.utils;

/**
 * 待签名的订单信息 (由服务端签名)
 */
public class PreSignMessageUtil {
    public String mhtOrderNo;
    public String mhtOrderName;
    public String mhtOrderAmt;
    public String mhtOrderDetail;
    public String mhtOrderStartTime;
    public String mhtReserved;
    public String notifyUrl;
    public String mhtOrderType;
    public String mhtCurrencyType;
    public String mhtOrderTimeOut;
    public String mhtCharset;
    public String payChannelType;
    public String consumerId;
    public String consumerName;
}
