package com.bramelio.plugin.view.shadow;

/**
 * 阴影深度: 上/下阴影的透明度, 偏移(dp), 模糊半径(dp)
 */
public enum ShadowDepth {
    z_depth2(40, 58, -3, 3, 3, 3);

    final int outlineAlpha;
    final int shadowAlpha;
    final int outlineOffsetDp;
    final int shadowOffsetDp;
    final int outlineBlurDp;
    final int shadowBlurDp;

    ShadowDepth(int outlineAlpha, int shadowAlpha, int outlineOffsetDp, int shadowOffsetDp, int outlineBlurDp,
            int shadowBlurDp) {
        this.outlineAlpha = outlineAlpha;
        this.shadowAlpha = shadowAlpha;
        this.outlineOffsetDp = outlineOffsetDp;
        this.shadowOffsetDp = shadowOffsetDp;
        this.outlineBlurDp = outlineBlurDp;
        this.shadowBlurDp = shadowBlurDp;
    }
}
