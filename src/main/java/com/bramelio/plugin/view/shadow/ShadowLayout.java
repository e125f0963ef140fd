package com.bramelio.plugin.view.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.bramelio.plugin.view.util.ScreenScale;

/**
 * 带阴影的容器
 */
public class ShadowLayout extends FrameLayout {
    private ShadowDepth depth = ShadowDepth.z_depth2;
    private ShadowElevation elevation = ShadowElevation.z_depth2;
    private final ShadowParams params = new ShadowParams();
    private ShadowPainter painter;

    public ShadowLayout(Context context) {
        super(context);
    }

    public void setShadowShape(ShadowShape shape) {
        painter = new RectShadow();
    }

    public void setShadowDepth(ShadowDepth depth) {
        this.depth = depth;
    }

    public void setShadowElevation(ShadowElevation elevation) {
        this.elevation = elevation;
    }

    public void applyShadow() {
        ScreenScale scale = ScreenScale.getInstance();
        params.outlineAlpha = depth.outlineAlpha;
        params.shadowAlpha = depth.shadowAlpha;
        params.outlineOffsetY = scale.dip2px(depth.outlineOffsetDp);
        params.shadowOffsetY = scale.dip2px(depth.shadowOffsetDp);
        params.outlineBlurRadius = scale.dip2px(depth.outlineBlurDp);
        params.shadowBlurRadius = scale.dip2px(depth.shadowBlurDp);
        int padding = scale.dip2px(elevation.paddingDp);
        setPadding(padding, padding, padding, padding);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void refreshShadow() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (painter != null) {
            painter.draw(params, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (painter != null) {
            painter.onDraw(canvas);
        }
        super.onDraw(canvas);
    }
}
