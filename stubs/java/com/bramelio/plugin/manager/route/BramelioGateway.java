// Stand-in for the Bramelio (IPayNow) gateway and its pay channels (UnionPay, Alipay, WeChat, Baidu, QQ
// SDKs), which can't be had here. Order init answers from the request; every channel answers unpaid.
package com.bramelio.plugin.manager.route;

import android.content.Context;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

import java.util.Map;

public final class BramelioGateway {
    static final String CHANNELS = "11|银联支付,12|支付宝,13|微信支付,1310|微信,50|百度钱包,25|QQ钱包";

    /** Order init: the merchant name and the pay channels ("code|name,...") open to this order. */
    public static String[] initOrder(Context context, Map<String, String> request) {
        String merchant = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        String channel = request.get("payChannelType");
        if (channel != null && channel.length() > 0) {
            for (String agent : CHANNELS.split(",")) {
                if (agent.startsWith(channel + "|")) {
                    return new String[]{merchant, agent};
                }
            }
        }
        return new String[]{merchant, CHANNELS};
    }

    /** Prepay through a channel: unpaid. */
    public static ResponseParams prepay(Map<String, String> request, String channel) {
        return new ResponseParams("01", "PE011", "支付失败");
    }
}
