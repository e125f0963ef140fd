package com.bramelio.plugin.view.util;

import android.view.View;

public final class ViewIds {
    public static int headerLayoutId = View.generateViewId();
    public static int bodyLayoutId = View.generateViewId();
}
