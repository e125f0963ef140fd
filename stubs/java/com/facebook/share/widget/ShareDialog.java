// Stand-in for the Facebook SDK's ShareDialog: a RESULT_OK reply is a share done.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> implements Sharer {
    public ShareDialog(Activity activity) {
        super(activity, CallbackManagerImpl.SHARE_REQUEST_CODE, "com.facebook.SHARE");
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    @Override
    protected Bundle toExtras(ShareContent content) {
        Bundle extras = new Bundle();
        extras.putParcelable("content_url", content.getContentUrl());
        return extras;
    }

    @Override
    protected Sharer.Result toResult(Bundle extras) {
        return new Sharer.Result();
    }
}
