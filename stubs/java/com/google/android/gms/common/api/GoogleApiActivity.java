// Stand-in for Google Play services' UI (account picker, sign-in, games boards, waiting rooms...).
// There is no Play services app here: the screen closes at once as cancelled. Tests reply to the
// started intent themselves (ShadowActivity.receiveResult).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

public class GoogleApiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
