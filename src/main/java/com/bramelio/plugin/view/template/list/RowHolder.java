/*
 * Holds the title and value text views of one info-list row and is stored as the row's tag, so a
 * recycled row can be refilled. Both views are null until the row is built.
 */
package com.bramelio.plugin.view.template.list;

import android.widget.TextView;

final class RowHolder {
    final InfoListAdapter owner;
    TextView titleView;
    TextView valueView;

    RowHolder(InfoListAdapter infoListAdapter) {
        owner = infoListAdapter;
        titleView = null;
        valueView = null;
    }
}
