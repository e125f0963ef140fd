// Stand-in for Google Play Games' Player.
package com.google.android.gms.games;

public class Player {
    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "Player{" + playerId + ", " + displayName + "}";
    }
}
