// Stand-in for the Facebook SDK's AccessToken: the logged-in user's token, kept in this process.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final long expiresAt;

    public AccessToken(String token, String userId, Set<String> permissions, long expiresAt) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        this.expiresAt = expiresAt;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", permissions=" + permissions + "}";
    }
}
