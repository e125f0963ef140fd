// Stand-in for Google+ Person (a profile: id and display name).
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();
}
