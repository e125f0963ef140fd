/*
 * A ListView whose vertical over-scroll distance is capped by the height of the payment-method
 * page body that holds it.
 */
package com.bramelio.plugin.view.template.layout;

import android.content.Context;
import android.widget.ListView;

final class EdgeLimitListView extends ListView {


    EdgeLimitListView(PayMethodUI ui, Context context) {
        super(context);
        payMethodUI = ui;
    }

    @Override
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollY is replaced, with 15% of bodyHeight; e.g. 1748 × 0.15 = 262.2, cast
        // to 262 px, while the horizontal limit passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                (int) (payMethodUI.bodyHeight * 0.15), isTouchEvent);
    }

    final PayMethodUI payMethodUI;
}
