package com.bramelio.plugin.view.shadow;

/**
 * 阴影留白 (dp)
 */
public enum ShadowElevation {
    z_depth2(6);

    final int paddingDp;

    ShadowElevation(int paddingDp) {
        this.paddingDp = paddingDp;
    }
}
