package com.bramelio.plugin.view.shadow;

import android.graphics.Canvas;

public interface ShadowPainter {
    void draw(ShadowParams shadowParams, int l, int t, int r, int b);

    void onDraw(Canvas canvas);
}
