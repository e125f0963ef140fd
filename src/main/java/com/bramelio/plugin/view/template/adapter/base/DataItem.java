package com.bramelio.plugin.view.template.adapter.base;

/**
 * 列表数据项
 */
public interface DataItem {
}
