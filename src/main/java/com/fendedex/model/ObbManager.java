package com.fendedex.model;

import android.content.Context;

/**
 * Keeps the expansion files (url, name, size) named in the last licence answer, stored obfuscated.
 */
class ObbManager {

	private static final String PREFS_FILE = "com.fendedex.model.ObbManager";
	private final ObfuscatedPreferences preferences;
	private int count;

	public ObbManager(Context context, PreferenceCipher cipher) {
		preferences = new ObfuscatedPreferences(
				context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE), cipher);
	}

	/** Loads the saved file list. */
	public void init() {
		try {
			count = Integer.parseInt(preferences.getString("obb_count", "0"));
		} catch (NumberFormatException e) {
			count = 0;
		}
	}

	public int getCount() {
		return count;
	}

	public String getUrl(int index) {
		return preferences.getString("obb_url_" + index, null);
	}

	public String getFileName(int index) {
		return preferences.getString("obb_name_" + index, null);
	}

	public long getSize(int index) {
		try {
			return Long.parseLong(preferences.getString("obb_size_" + index, "-1"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
