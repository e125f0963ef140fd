package com.bramelio.plugin.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.view.BramelioLoading;
import com.bramelio.plugin.view.DefaultLoading;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件入口: init(ctx) ... pay(签名后的订单串)
 */
public final class BramelioPlugin {
    public static final String PRE_SIGN_STR = "PRE_SIGN_STR";
    private static BramelioPlugin instance;

    public static synchronized BramelioPlugin getInstance() {
        if (instance == null) {
            instance = new BramelioPlugin();
        }
        return instance;
    }

    public BramelioPlugin init(Context context) {
        MessageCache.getInstance().context = context;
        return this;
    }

    public BramelioPlugin unCkeckEnvironment() {
        MessageCache.getInstance().checkClient = false;
        return this;
    }

    public BramelioLoading getDefaultLoading() {
        return new DefaultLoading(MessageCache.getInstance().context);
    }

    public BramelioPlugin setCustomLoading(BramelioLoading loading) {
        MessageCache.getInstance().loading = loading;
        return this;
    }

    public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
        MessageCache.getInstance().receiver = receiver;
        return this;
    }

    public void pay(String preSignStr) {
        MessageCache cache = MessageCache.getInstance();
        if (cache.pluginStarted) {
            return;
        }
        cache.pluginStarted = true;
        Intent intent = new Intent(cache.context, PayMethodActivity.class);
        intent.putExtra(PRE_SIGN_STR, preSignStr);
        cache.context.startActivity(intent);
    }

    /** k=v&k=v 拆分, 值里可以有 '=' */
    static Map<String, String> parse(String preSignStr) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : preSignStr.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return params;
    }

    /** 在主线程把结果交给接收者, 然后结束本次支付 */
    static void deliver(final ResponseParams result) {
        final MessageCache cache = MessageCache.getInstance();
        final ReceivePayResult receiver = cache.receiver;
        cache.clearAll();
        if (receiver == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onBramelioTransResult(result);
            }
        });
    }
}
