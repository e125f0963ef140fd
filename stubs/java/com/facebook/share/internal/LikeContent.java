// Stand-in for the Facebook SDK's LikeContent (the object to like).
package com.facebook.share.internal;

public final class LikeContent {
    private final String objectId;
    private final String objectType;

    private LikeContent(String objectId, String objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public static final class Builder {
        private String objectId;
        private String objectType;

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setObjectType(String objectType) {
            this.objectType = objectType;
            return this;
        }

        public LikeContent build() {
            return new LikeContent(objectId, objectType);
        }
    }
}
