// Stand-in for Google Play services' GoogleSignInApi. The sign-in screen is started for result; the
// reply's extras id / displayName / email are the chosen account (the test gives them). The account
// stays signed in (signedInAccount) until signOut, which, as in Play services, needs a connected client.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    private static GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleApiActivity.class).setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        signedIn = null;
        return new PendingResult<>(new Status(0));
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String id = data.getStringExtra("id");
        if (id == null) {
            return new GoogleSignInResult(null, new Status(12501));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra("displayName"),
                data.getStringExtra("email"));
        signedIn = account;
        return new GoogleSignInResult(account, new Status(0));
    }

    public static GoogleSignInAccount signedInAccount() {
        return signedIn;
    }
}
