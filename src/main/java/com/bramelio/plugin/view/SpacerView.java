package com.bramelio.plugin.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * 透明间隔
 */
public class SpacerView extends View {
    public SpacerView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
