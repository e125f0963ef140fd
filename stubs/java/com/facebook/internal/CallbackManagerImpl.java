// Stand-in for the Facebook SDK's callback routing. A reply with an "error" extra is an error,
// RESULT_OK a success built from the reply's extras, anything else a cancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;
    public static final int LIKE_REQUEST_CODE = 0xface + 3;
    public static final int APP_INVITE_REQUEST_CODE = 0xface + 7;

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /** Turns the reply's extras into the callback's result (null: the reply is invalid). */
    public interface ResultReader<R> {
        R read(Bundle extras);
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public static <R> void deliver(FacebookCallback<R> callback, int resultCode, Intent data, ResultReader<R> reader) {
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (extras.getString("error") != null) {
            callback.onError(new FacebookException(extras.getString("error")));
        } else if (resultCode == Activity.RESULT_OK) {
            R result = reader.read(extras);
            if (result == null) {
                callback.onError(new FacebookException("invalid reply"));
            } else {
                callback.onSuccess(result);
            }
        } else {
            callback.onCancel();
        }
    }
}
