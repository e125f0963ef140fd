/*
 * Holds one labelled, keyed option group with a checked flag and its AdItem list, which is stored
 * as passed in.
 */
package com.fendedex.model;

import java.util.List;

class OptionGroup {

	protected String label;

	protected String key;

	protected boolean checked;

	protected List<AdItem> items;

	public OptionGroup(String label, String key, boolean checked,
			List<AdItem> items) {
		this.label = label;
		this.key = key;
		this.checked = checked;
		this.items = items;
	}

}
