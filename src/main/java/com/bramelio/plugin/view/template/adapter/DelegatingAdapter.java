/*
 * Lets an AdapterDelegate serve as an Android BaseAdapter by forwarding count, item, id and view
 * requests to it unchanged.
 */
package com.bramelio.plugin.view.template.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bramelio.plugin.view.template.adapter.base.AdapterDelegate;

/**
 * 类适配器，用于代理机制构建BaseAdapter
 */
public final class DelegatingAdapter extends BaseAdapter {
    private AdapterDelegate source;

    public DelegatingAdapter(AdapterDelegate adapterDelegate) {
        this.source = adapterDelegate;
    }

    @Override
    public final int getCount() {
        return source.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return source.itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return source.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The parent is not passed on. The delegate builds or reuses the row from the position and
        // the recycled view alone.
        return source.createView(position, convertView);
    }
}
