package com.bramelio.plugin.view.shadow;

public enum ShadowShape {
    rect
}
