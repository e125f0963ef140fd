// Stand-in for the Facebook SDK's LikeView; only its object types are used here.
package com.facebook.share.widget;

public class LikeView {
    public enum ObjectType {
        PAGE
    }
}
