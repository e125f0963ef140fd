// Stand-in for the Facebook SDK's LikeDialog: the reply's extras (e.g. "object_is_liked") are the result.
package com.facebook.share.internal;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;

public class LikeDialog extends FacebookDialogBase<LikeContent, LikeDialog.Result> {
    public LikeDialog(Activity activity) {
        super(activity, CallbackManagerImpl.LIKE_REQUEST_CODE, "com.facebook.LIKE");
    }

    public boolean canShow(LikeContent content) {
        return content != null && content.getObjectId() != null;
    }

    @Override
    protected Bundle toExtras(LikeContent content) {
        Bundle extras = new Bundle();
        extras.putString("object_id", content.getObjectId());
        extras.putString("object_type", content.getObjectType());
        return extras;
    }

    @Override
    protected Result toResult(Bundle extras) {
        return new Result(extras);
    }

    public static final class Result {
        private final Bundle data;

        public Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }
}
