/*
 * Turns a string map into a URL-encoded form string and starts a background HttpTask that sends it
 * as a GET query or a POST body. Only the task from the latest get or post is kept, so
 * cancelRequest reaches that one alone.
 */
package link.enjoy.advertiser.net;

import android.os.AsyncTask;
import android.support.annotation.MainThread;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpRequest {
    private AsyncTask httpTask;
    @MainThread
    public void get(String url, Map<String, String> params, HttpRequestCallBack callBack) {
        String paramsStr = getParamStr(params);
        httpTask = new HttpTask(paramsStr, HttpTask.HTTP_METHOD_GET, callBack).execute(url);
    }

    @MainThread
    public void post(String url, Map<String, String> params, HttpRequestCallBack callBack) {
        String paramsStr = getParamStr(params);
        httpTask = new HttpTask(paramsStr, HttpTask.HTTP_METHOD_POST, callBack).execute(url);
    }

    /**
     * Joins key=value pairs with '&', and a null map yields "". Keys are appended as given, values
     * are encoded, and a null value becomes empty, so {a="x y", b=null} gives "a=x+y&b=" in the
     * map's iteration order.
     */
    private String getParamStr(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        final char AND = '&';
        for (Map.Entry<String, String> entry : entrySet) {
            builder.append(entry.getKey());
            builder.append("=");
            //default utf-8
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append(URLEncoder.encode(value));
            builder.append(AND);
        }
        // strip the trailing '&' if there is one
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }

    public void cancelRequest() {
        httpTask.cancel(true);
    }
}
