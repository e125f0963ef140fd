/*
 * Runs one HTTP request off the main thread and turns the server's JSON reply into a callback.
 * doInBackground adds device identifiers to the form string and calls getHttpUrlConn, which sends
 * it and returns the body text or null. On failure it leaves a code and message in fields that
 * onPostExecute later reads on the main thread. onPostExecute then picks onResponse or onError
 * from the reply's code.
 */
package link.enjoy.advertiser.net;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import link.enjoy.advertiser.DeviceUtil;
import link.enjoy.advertiser.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class HttpTask extends AsyncTask<String, Void, String> {

    /**
     * Both timeouts are in milliseconds, 15 seconds each.
     */
    private static final int CONNECTION_TIMEOUT = 15 * 1000;

    private static final int READ_TIMEOUT = 15 * 1000;

    public static final String HTTP_METHOD_GET = "GET";

    public static final String HTTP_METHOD_POST = "POST";

    private String requestMethod = HTTP_METHOD_GET;

    private HttpRequestCallBack callBack;

    private String params;

    /**
     * Set only when getHttpUrlConn returns null: either the HTTP status and its message, or "-1"
     * and the exception text. AsyncTask makes these worker-thread writes visible in onPostExecute.
     */
    private String errorCode;
    private String errorMsg;

    public HttpTask(String params, String requestMethod, HttpRequestCallBack callBack) {
        this.params = params;
        this.requestMethod = requestMethod;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        // With no URL the null result still reaches onPostExecute, so onError is called with
        // errorCode and errorMsg both null.
        if (isCancelled() || params.length == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("device_id", DeviceUtil.getAndroidId());
        map.put("ads_id", DeviceUtil.getGoogleAdsId());

        JSONObject jsonObject = new JSONObject(map);
        // Example: "a=1" becomes "a=1&deviceIds=" plus the encoded JSON holding device_id and
        // ads_id; an empty params string yields a leading '&'.
        this.params = this.params + "&deviceIds=" + URLEncoder.encode(jsonObject.toString());
        return getHttpUrlConn(params[0], this.params);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (isCancelled()) {
            return;
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            return;
        }
        LogUtil.net("EnjoyHttp-Response:", result);
        // Cancelled tasks get no callback. The body must be JSON with string "code" and "message".
        // "1000" passes the optional "data" object, possibly null, to onResponse, and any other
        // code goes to onError. Unparsable JSON or a missing field is reported as "3003".
        if (callBack != null) {
            if (result != null) {
                BaseResponse baseResponse = new BaseResponse();
                try {
                    JSONObject json = new JSONObject(result);
                    baseResponse.setCode(json.getString("code"));
                    baseResponse.setMessage(json.getString("message"));
                    baseResponse.setData(json.optJSONObject("data"));
                    if (baseResponse.getCode().equals("1000")) {
                        callBack.onResponse(baseResponse.getData());
                    } else {
                        callBack.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError("3003", e.getMessage());
                }
            } else {
                callBack.onError(errorCode, errorMsg);
            }
        }
    }

    /**
     * get a connection with the server
     */
    public static HttpURLConnection getHttpUrlConnection(String urlPath) {
        // Returns null if the URL is malformed or opening fails; getHttpUrlConn then throws on the
        // null connection, and its catch reports "-1".
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlPath);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoInput(true);
            // Output is enabled here for every connection; getHttpUrlConn turns it off again
            // unless the method is POST.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } catch (Exception e) {
            e.printStackTrace();
            connection = null;
        }
        return connection;
    }

    private String getHttpUrlConn(String url, String params) {
        HttpURLConnection connection = null;
        String result = null;
        try {
            if (requestMethod.equals(HTTP_METHOD_GET)) {
                String separator = url.contains("?") ? "&" : "?";
                url += separator + params;
            }
            LogUtil.net("EnjoyHttp-Url:", url);
            LogUtil.net("EnjoyHttp-Params:", params);
            connection = getHttpUrlConnection(url);
            connection.setRequestMethod(requestMethod);
            connection.setDoOutput(requestMethod.equals(HTTP_METHOD_POST));

            if (requestMethod.equals(HTTP_METHOD_POST)) {
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(params.getBytes("utf-8"));
                dos.flush();
                dos.close();
            }

            // Only status 200 is read as success. Any other status, including other 2xx codes,
            // stores the status and its message and leaves result null.
            if (connection.getResponseCode() == 200) {
                // read response data
                InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder buffer = new StringBuilder();
                String line;
                // Lines are joined without their line breaks, which the JSON parse in
                // onPostExecute tolerates.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                streamReader.close();
                result = buffer.toString();
            } else {
                errorCode = String.valueOf(connection.getResponseCode());
                errorMsg = connection.getResponseMessage();
            }
        } catch (Exception e) {
            errorCode = "-1";
            errorMsg = e.getMessage();
        } finally {
            // Runs after success, an error status or an exception alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
