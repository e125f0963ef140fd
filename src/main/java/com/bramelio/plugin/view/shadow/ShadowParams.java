package com.bramelio.plugin.view.shadow;

/**
 * 阴影参数 (px): outline = 上方阴影, shadow = 下方阴影
 */
public class ShadowParams {
    public float shadowOffsetY;
    public float outlineOffsetY;
    public float shadowBlurRadius;
    public float outlineBlurRadius;
    public int shadowAlpha;
    public int outlineAlpha;
}
