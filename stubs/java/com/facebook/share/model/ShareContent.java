// Stand-in for the Facebook SDK's ShareContent: the base of what can be shared (a link to content).
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent<P extends ShareContent, E> {
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
