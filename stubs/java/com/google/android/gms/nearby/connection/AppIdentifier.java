// Stand-in for Nearby Connections' AppIdentifier: an app that can join an advertised game.
package com.google.android.gms.nearby.connection;

public class AppIdentifier {
    private final String identifier;

    public AppIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
