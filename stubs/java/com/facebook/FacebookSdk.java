// Stand-in for the Facebook SDK's entry point. The stand-in needs no app id or set-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
