package com.bramelio.plugin.conf;

import android.graphics.Color;

public final class ColorRes {
    public static int white = Color.WHITE;
    public static int black = Color.BLACK;
    public static int headerBackground = Color.parseColor("#FF2D8CF0");
}
