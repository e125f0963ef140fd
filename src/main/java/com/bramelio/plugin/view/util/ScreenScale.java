package com.bramelio.plugin.view.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算 (不依赖Context)
 */
public final class ScreenScale {
    private static ScreenScale instance;

    public static synchronized ScreenScale getInstance() {
        if (instance == null) {
            instance = new ScreenScale();
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int dip2px(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public int scaled(int dp) {
        return dip2px(dp);
    }
}
