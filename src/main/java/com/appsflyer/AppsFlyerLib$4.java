package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$4 implements t.b {
    private AppsFlyerLib appsFlyerLib;
    private Map params;
    private WeakReference reference;

    AppsFlyerLib$4(AppsFlyerLib lib, Map map, WeakReference reference) {
        this.appsFlyerLib = lib;
        this.params = map;
        this.reference = reference;
    }

    @Override
    public final void ˎ(Map<String, String> map) {
        for (String key : map.keySet()) {
            this.params.put(key, map.get(key));
        }

        this.sendDeeplinkData(this.params);
        AppsFlyerLib.access$4200(this.params);
    }

    @Override
    public final void ॱ(String error) {
        if (AppsFlyerLib.ˋॱ != null) {
            this.sendDeeplinkData(this.params);
            AppsFlyerLib.ˋॱ.onAttributionFailure(error);
        }
    }

    private void sendDeeplinkData(Map<String, String> data) {
        if (this.reference.get() != null) {
            AppsFlyerLib.ˏ((Context) this.reference.get(), "deeplinkAttribution", new JSONObject(data).toString());
        }
    }
}
