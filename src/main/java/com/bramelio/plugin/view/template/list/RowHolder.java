package com.bramelio.plugin.view.template.list;

import android.widget.TextView;

final class RowHolder {
    final InfoListAdapter owner;
    TextView titleView;
    TextView valueView;

    private RowHolder(InfoListAdapter infoListAdapter) {
        owner = infoListAdapter;
        titleView = null;
        valueView = null;
    }

    RowHolder(InfoListAdapter infoListAdapter, byte b) {
        this(infoListAdapter);
    }
}
