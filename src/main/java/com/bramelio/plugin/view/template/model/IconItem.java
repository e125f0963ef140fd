/*
 * Holds the data for one grid entry: an icon drawable, a title and a value, plus the ItemList
 * passed in at construction. The three values are set once in the constructor and exposed through
 * getters only.
 */
package com.bramelio.plugin.view.template.model;

import android.graphics.drawable.Drawable;

import com.bramelio.plugin.view.template.adapter.base.DataItem;

/**
 * 图标条目数据模型，支持包含图标、标题和值信息
 */
public final class IconItem implements DataItem {
    /**
     * The list is only recorded here; creating an item does not add it to that list, which still
     * needs ItemList.add().
     */
    final ItemList owner;
    private Drawable icon;
    private String title;
    private String value;

    public IconItem(ItemList itemList, Drawable drawable, String title, String value) {
        owner = itemList;
        icon = drawable;
        this.title = title;
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }
}
