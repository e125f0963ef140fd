package com.bramelio.plugin.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 默认加载框
 */
public class DefaultLoading implements BramelioLoading {
    private final ProgressDialog dialog;

    public DefaultLoading(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setLoadingMsg(String msg) {
        dialog.setMessage(msg);
    }
}
