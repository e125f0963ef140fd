/*
 * Stand-in for the AppsFlyer SDK's conversion listener (the members the project's AppsFlyerLib$4 reaches).
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onAppOpenAttribution(Map<String, String> attribution);

    void onAttributionFailure(String error);
}
