package com.bramelio.plugin.view.template.list;

import android.content.Context;

import com.bramelio.plugin.view.template.adapter.base.AdapterDelegate;

public abstract class BaseListAdapter implements AdapterDelegate {
    protected Context context;
    protected Object data;

    public BaseListAdapter(Context context, Object data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
