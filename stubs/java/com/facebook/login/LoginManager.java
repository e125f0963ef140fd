// Stand-in for the Facebook SDK's LoginManager. Login starts FacebookActivity for result (extra
// "permissions"); the reply carries the account: "access_token", "user_id" and optionally
// "expires_in" (seconds). A success makes that token the current one.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager instance = new LoginManager();

    private Set<String> requested = new HashSet<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        CallbackManagerImpl.deliver(callback, resultCode, data, new CallbackManagerImpl.ResultReader<LoginResult>() {
                            @Override
                            public LoginResult read(Bundle extras) {
                                return login(extras);
                            }
                        });
                    }
                });
    }

    private LoginResult login(Bundle extras) {
        String token = extras.getString("access_token");
        String userId = extras.getString("user_id");
        if (token == null || userId == null) {
            return null;
        }
        long expiresIn = extras.getLong("expires_in", 60L * 24 * 3600);
        AccessToken accessToken = new AccessToken(token, userId, requested, System.currentTimeMillis() + expiresIn * 1000);
        AccessToken.setCurrentAccessToken(accessToken);
        return new LoginResult(accessToken, requested);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requested = new HashSet<>(permissions);
        Intent intent = new Intent(activity, FacebookActivity.class).setAction(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
