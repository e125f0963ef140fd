/*
 * Paints a square-cornered drop shadow with integer Rect bounds, following the same two-step
 * pattern. draw() stores the bounds, shifted vertically by the shadow and outline offsets, and
 * sets each black paint's alpha and optional blur. onDraw() then draws the outline rectangle
 * followed by the shadow rectangle. draw() must be called before onDraw() for new values to show.
 */
package com.bramelio.plugin.view.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * 非圆角阴影绘制实现
 */
public final class RectShadow implements ShadowPainter {
    private Rect shadowBounds;
    private Rect outlineBounds;
    private ShapeDrawable outlineDrawable;
    private ShapeDrawable shadowDrawable;

    public RectShadow() {
        shadowBounds = new Rect();
        outlineBounds = new Rect();
        shadowDrawable = new ShapeDrawable(new RectShape());

        outlineDrawable = new ShapeDrawable(new RectShape());
    }
    
    @Override
    public final void draw(ShadowParams shadowParams, int l, int t, int r, int b) {
    	shadowBounds.left = l;
        // The cast happens after the addition, so a fractional offset is truncated toward zero.
        // For example, t = 10 with an offset of 2.7 gives a top of 12.
        shadowBounds.top = (int) (t + shadowParams.shadowOffsetY);
        shadowBounds.right = r;
        shadowBounds.bottom = (int) (b + shadowParams.shadowOffsetY);

        outlineBounds.left = l;
        outlineBounds.top = (int) (t + shadowParams.outlineOffsetY);
        outlineBounds.right = r;
        outlineBounds.bottom = (int) (b + shadowParams.outlineOffsetY);

        shadowDrawable.getPaint().setColor(Color.argb(shadowParams.shadowAlpha, 0, 0, 0));
        // A radius of zero or less removes any blur left on the reused paint from a previous call.
        if (0 < shadowParams.shadowBlurRadius) {
            shadowDrawable.getPaint().setMaskFilter(
                    new BlurMaskFilter(shadowParams.shadowBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            shadowDrawable.getPaint().setMaskFilter(null);
        }
        outlineDrawable.getPaint().setColor(Color.argb(shadowParams.outlineAlpha, 0, 0, 0));
        if (0 < shadowParams.outlineBlurRadius) {
            outlineDrawable.getPaint().setMaskFilter(
                    new BlurMaskFilter(shadowParams.outlineBlurRadius, BlurMaskFilter.Blur.NORMAL));
        } else {
            outlineDrawable.getPaint().setMaskFilter(null);
        }
    }

	@Override
	public final void onDraw(Canvas canvas) {
        // The order matters: the shadow rectangle is drawn last and covers the outline where they
        // overlap.
        canvas.drawRect(outlineBounds, outlineDrawable.getPaint());
        canvas.drawRect(shadowBounds, shadowDrawable.getPaint());
	}
}
