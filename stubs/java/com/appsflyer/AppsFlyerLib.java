/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (not served as a jar): only the members AppsFlyerLib$4 calls.
 * The deep-link attribution goes to the conversion listener; data is kept in the "appsflyer-data" preferences.
 */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    static AppsFlyerConversionListener ˋॱ;

    static void access$4200(Map<String, String> attribution) {
        if (ˋॱ != null) {
            ˋॱ.onAppOpenAttribution(attribution);
        }
    }

    static void ˏ(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
