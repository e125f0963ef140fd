package com.quavomex.lofeh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GameLoadingView extends FrameLayout {

    public GameLoadingView(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText("Game Loading...");
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
