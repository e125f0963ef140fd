// Stand-in for Google Play Games' Players API: the current player is the client's signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.getAccountName();
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        String id = client.getAccountName();
        return id == null ? null : new Player(id, id.split("@")[0]);
    }
}
