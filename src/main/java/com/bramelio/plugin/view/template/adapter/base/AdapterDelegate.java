package com.bramelio.plugin.view.template.adapter.base;

import android.view.View;

public interface AdapterDelegate {
    int getCount();

    DataItem itemAt(int position);

    long getItemId(int position);

    View createView(int position, View convertView);
}
