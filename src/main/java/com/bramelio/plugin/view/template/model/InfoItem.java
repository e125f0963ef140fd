/*
 * Holds the title and value strings for one row of the info list, set once and read through
 * getters. The constructor accepts null for either value.
 */
package com.bramelio.plugin.view.template.model;

import com.bramelio.plugin.view.template.adapter.base.DataItem;

/**
 * 信息项数据模型
 */
public final class InfoItem implements DataItem {
    private String title;
    private String value;

    public InfoItem(String title, String value) {
        this.title = title;

        this.value = value;
    }

    public final String getTitle() {
        return title;
    }

    public final String getValue() {
        return value;
    }
}
