// Stand-in for Nearby Connections' AppIdentifier: an app that can join an advertised game.
package com.google.android.gms.nearby.connection;

public class AppIdentifier {

    public AppIdentifier(String identifier) {
    }
}
