/*
 * Receives the outcome of an HttpTask: onResponse gets the server's data object on success, and
 * onError by default only logs code and message.
 */
package link.enjoy.advertiser.net;

import link.enjoy.advertiser.LogUtil;

import org.json.JSONObject;

public abstract class HttpRequestCallBack {
    private static final String TAG = "HttpRequestCallBack";
    protected abstract void onResponse(JSONObject data);

    protected void onError(String errorCode, String errorMsg) {
        LogUtil.e(TAG, "errorCode:" + errorCode + "----errorMsg:" + errorMsg);
    }
}
