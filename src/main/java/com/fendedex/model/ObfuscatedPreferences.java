/*
 * Wraps SharedPreferences so that string values are stored enciphered by a PreferenceCipher, with
 * the preference key as context, and deciphered on read. Writes collect in one lazily created
 * editor until commit saves them synchronously and drops that editor.
 */
package com.fendedex.model;

import android.content.SharedPreferences;
import android.util.Log;

class ObfuscatedPreferences {

    private final SharedPreferences prefs;
    private final PreferenceCipher obfuscator;
    private SharedPreferences.Editor editor;

    public ObfuscatedPreferences(SharedPreferences prefs, PreferenceCipher obfuscator) {
        this.prefs = prefs;
        this.obfuscator = obfuscator;
        this.editor = null;
    }


    public void putString(String key, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        // The key is passed to the cipher, so a value can only be read back under the key it was
        // written with.
        final String obfuscatedValue = obfuscator.encrypt(value, key);
        editor.putString(key, obfuscatedValue);
    }

    public String getString(String key, String defValue) {
        final String stored = prefs.getString(key, null);
        if (stored != null) {
            try {
                return obfuscator.decrypt(stored, key);
            } catch (ValidationException e) {
                // A value that fails validation is treated as absent, and defValue is returned.
                Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
            }
        }
        return defValue;
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
