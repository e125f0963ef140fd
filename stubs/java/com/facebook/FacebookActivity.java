// Stand-in for the Facebook SDK's FacebookActivity, the screen its login and dialogs start for result.
// There is no Facebook app here: it closes at once as cancelled. Tests reply to the started intent
// themselves (ShadowActivity.receiveResult) with the account or the dialog's answer.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
