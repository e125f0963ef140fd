/*
 * Stand-in for the AppsFlyer SDK's (obfuscated) deep-link lookup callback type t.b, which AppsFlyerLib$4 implements.
 */
package com.appsflyer;

import java.util.Map;

final class t {

    interface b {
        void ˎ(Map<String, String> attribution);

        void ॱ(String error);
    }
}
