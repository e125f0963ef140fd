/*
 * Receives an HttpTask's outcome on the main thread: the data object on success, or an error code
 * and message, which by default are only logged.
 */
package link.enjoy.utils.net;

import com.google.gson.JsonObject;

import link.enjoy.advertiser.LogUtil;

public abstract class HttpRequestCallBack {
    private static final String TAG = "HttpRequestCallBack";

    public HttpRequestCallBack() {
    }

    protected abstract void onResponse(JsonObject data);

    protected void onError(String code, String msg) {
        LogUtil.e(TAG, code + ":::" + msg);
    }
}
