package com.bramelio.plugin.manager.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.view.BramelioLoading;

/**
 * 插件运行状态缓存
 */
public final class MessageCache {
    private static MessageCache instance;

    public Context context;
    public ReceivePayResult receiver;
    public BramelioLoading loading;
    public boolean checkClient = true;
    public boolean pluginStarted;

    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    /** 一次支付结束后清理 */
    public void clearAll() {
        receiver = null;
        loading = null;
        pluginStarted = false;
    }

    // UnionPay, Alipay, WeChat wap/plugin, Baidu and QQ are served by the plugin itself
    public boolean isUpmpPayPluginInstalled() {
        return true;
    }

    public boolean isAlipayPluginInstalled() {
        return true;
    }

    public boolean isWechatWapPluginInstalled() {
        return true;
    }

    public boolean isWechatPluginPluginInstalled() {
        return true;
    }

    public boolean isBaiduPayPluginInstalled() {
        return true;
    }

    public boolean isQqPayPluginInstalled() {
        return true;
    }

    public boolean isWechatInstalled() {
        return isInstalled("com.tencent.mm");
    }

    public boolean isQqPayInstalled() {
        return isInstalled("com.tencent.mobileqq");
    }

    public boolean isWechatPaySupportVersion() {
        return true;
    }

    public boolean isWechatPluginPaySupportVersion() {
        return true;
    }

    public boolean isQqPaySupportVersion() {
        return true;
    }

    /** 客户端检查: unCkeckEnvironment() 之后不检查 */
    private boolean isInstalled(String pkg) {
        if (!checkClient) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
