/*
 * Keeps an ordered list of IconItem entries for the grid adapter. add() silently skips null items,
 * so size() counts only the items actually stored.
 */
package com.bramelio.plugin.view.template.model;

import java.util.ArrayList;

import com.bramelio.plugin.view.template.adapter.base.DataItem;

/**
 * 条目列表数据模型
 */
public final class ItemList implements DataItem {
	private ArrayList items;
	
	public ItemList() {
		items = new ArrayList();
	}
	
	public final void add(IconItem item) {
		if (item != null) {
			items.add(item);
		}
	}

	/**
	 * Like the underlying ArrayList, this throws IndexOutOfBoundsException for an index outside 0
	 * to size() - 1.
	 */
	public final IconItem get(int index) {
		return (IconItem) items.get(index);
	}
	
	public final int size() {
		return items.size();
	}
}
