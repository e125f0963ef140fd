/*
 * Paints an oval drop shadow in two steps: draw() only stores the geometry and paint settings, and
 * onDraw() later renders them. draw() must therefore run before onDraw() each time the values
 * change. Both ovals share the given left and right edges and differ only in their vertical shift:
 * shadowOffsetY for the shadow and outlineOffsetY for the outline. Each paint is black with its
 * own alpha, and it gets a normal blur only when its radius is above zero.
 */
package com.bramelio.plugin.view.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * 椭圆阴影绘制实现
 */
public final class OvalShadow implements ShadowPainter {

    /**
     * The rectangles and drawables are created once and reused, and every draw() call overwrites
     * their contents in place.
     */
    private RectF shadowBounds;
    private RectF outlineBounds;
    private ShapeDrawable outlineDrawable;
    private ShapeDrawable shadowDrawable;

    public OvalShadow() {
        shadowBounds = new RectF();
        outlineBounds = new RectF();
        shadowDrawable = new ShapeDrawable(new OvalShape());
        outlineDrawable = new ShapeDrawable(new OvalShape());
    }

    @Override
    public final void draw(ShadowParams shadowParams, int l, int t, int r, int b) {
        //阴影图区域
        shadowBounds.left = l;
        // The height is kept and only the position shifts. For example, t = 10, b = 50 and
        // shadowOffsetY = 4 give a shadow from 14 to 54.
        shadowBounds.top = t + shadowParams.shadowOffsetY;
        shadowBounds.right = r;
        shadowBounds.bottom = b + shadowParams.shadowOffsetY;

        //外边框区域
        outlineBounds.left = l;
        outlineBounds.top = t + shadowParams.outlineOffsetY;
        outlineBounds.right = r;
        outlineBounds.bottom = b + shadowParams.outlineOffsetY;

        //设置阴影区域参数
        shadowDrawable.getPaint().setColor(Color.argb(shadowParams.shadowAlpha, 0, 0, 0));
        // The paint object persists between calls, so a radius of zero or less must clear any blur
        // set by an earlier call. A new filter is allocated on each call with a positive radius.
        if (0 < shadowParams.shadowBlurRadius) {
            shadowDrawable.getPaint()
                    .setMaskFilter(new BlurMaskFilter(shadowParams.shadowBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            shadowDrawable.getPaint().setMaskFilter(null);
        }

        //设置外边框区域参数
        outlineDrawable.getPaint().setColor(Color.argb(shadowParams.outlineAlpha, 0, 0, 0));
        if (0 < shadowParams.outlineBlurRadius) {
            outlineDrawable.getPaint()
                    .setMaskFilter(new BlurMaskFilter(shadowParams.outlineBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            outlineDrawable.getPaint().setMaskFilter(null);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The outline is drawn first, so the shadow oval paints over it. Only the paints of the
        // drawables are used here, with the stored bounds.
        canvas.drawOval(outlineBounds, outlineDrawable.getPaint());
        canvas.drawOval(shadowBounds, shadowDrawable.getPaint());
    }
}
