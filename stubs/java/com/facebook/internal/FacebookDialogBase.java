// Stand-in for the Facebook SDK's dialog base: show() starts FacebookActivity for result with the
// content's fields as extras; the reply is routed back through the registered CallbackManager.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;
    private final String action;

    protected FacebookDialogBase(Activity activity, int requestCode, String action) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.action = action;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                CallbackManagerImpl.deliver(callback, resultCode, data, new CallbackManagerImpl.ResultReader<RESULT>() {
                    @Override
                    public RESULT read(Bundle extras) {
                        return toResult(extras);
                    }
                });
            }
        });
    }

    public void show(CONTENT content) {
        Intent intent = new Intent(activity, FacebookActivity.class).setAction(action).putExtras(toExtras(content));
        activity.startActivityForResult(intent, requestCode);
    }

    protected abstract Bundle toExtras(CONTENT content);

    protected abstract RESULT toResult(Bundle extras);
}
