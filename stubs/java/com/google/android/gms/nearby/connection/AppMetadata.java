// Stand-in for Nearby Connections' AppMetadata: the apps named by an advertiser.
package com.google.android.gms.nearby.connection;

import java.util.List;

public class AppMetadata {

    public AppMetadata(List<AppIdentifier> appIdentifiers) {
    }
}
