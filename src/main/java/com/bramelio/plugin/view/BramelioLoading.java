package com.bramelio.plugin.view;

/**
 * 加载框
 */
public interface BramelioLoading {
    void show();

    void dismiss();

    void setLoadingMsg(String msg);
}
