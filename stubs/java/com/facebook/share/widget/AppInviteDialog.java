// Stand-in for the Facebook SDK's AppInviteDialog: the reply's extras are the result's data.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public AppInviteDialog(Activity activity) {
        super(activity, CallbackManagerImpl.APP_INVITE_REQUEST_CODE, "com.facebook.APP_INVITE");
    }

    public static boolean canShow() {
        return true;
    }

    @Override
    protected Bundle toExtras(AppInviteContent content) {
        Bundle extras = new Bundle();
        extras.putString("app_link_url", content.getApplinkUrl());
        extras.putString("preview_image_url", content.getPreviewImageUrl());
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
