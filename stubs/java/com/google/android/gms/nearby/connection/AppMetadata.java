// Stand-in for Nearby Connections' AppMetadata: the apps named by an advertiser.
package com.google.android.gms.nearby.connection;

import java.util.List;

public class AppMetadata {
    private final List<AppIdentifier> appIdentifiers;

    public AppMetadata(List<AppIdentifier> appIdentifiers) {
        this.appIdentifiers = appIdentifiers;
    }

    public List<AppIdentifier> getAppIdentifiers() {
        return appIdentifiers;
    }
}
