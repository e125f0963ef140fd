// Stand-in for Google Play services' GoogleApiClient. connect() answers on the main looper: a client
// that asks for a scope (Games) needs a "com.google" account on the device that no other connected
// client holds (so two clients in one process are two players); without one it fails with
// SIGN_IN_REQUIRED and an account-picker resolution. Clients without scopes (sign-in, Nearby) connect.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    private static final List<GoogleApiClient> signedIn = new ArrayList<>();

    private final Context context;
    private final List<Api<?>> apis;
    private final List<Scope> scopes;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private String accountName;
    private boolean connected;
    private boolean connecting;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = builder.apis;
        scopes = builder.scopes;
        connectionCallbacks = builder.connectionCallbacks;
        failedListeners = builder.failedListeners;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                if (scopes.isEmpty() || pickAccount()) {
                    connected = true;
                    for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                        callbacks.onConnected(null);
                    }
                } else {
                    Intent picker = new Intent(context, GoogleApiActivity.class)
                            .setAction("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, picker);
                    for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    private boolean pickAccount() {
        synchronized (signedIn) {
            for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
                boolean taken = false;
                for (GoogleApiClient other : signedIn) {
                    taken |= other != this && account.name.equals(other.accountName);
                }
                if (!taken && (accountName == null || accountName.equals(account.name))) {
                    accountName = account.name;
                    signedIn.add(this);
                    return true;
                }
            }
            return false;
        }
    }

    public void disconnect() {
        if (connected && hasApi(com.google.android.gms.nearby.Nearby.CONNECTIONS_API)) {
            com.google.android.gms.nearby.Nearby.Connections.stopAllEndpoints(this); // its Nearby links drop
        }
        connected = false;
        synchronized (signedIn) {
            signedIn.remove(this);
        }
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        disconnect();
        accountName = null;
        connect();
        return new PendingResult<>(new Status(0));
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public Context getContext() {
        return context;
    }

    public boolean hasApi(Api<?> api) {
        return apis.contains(api);
    }

    /** The signed-in account's name, or null (the stand-in's player identity). */
    public String getAccountName() {
        return connected ? accountName : null;
    }
}
