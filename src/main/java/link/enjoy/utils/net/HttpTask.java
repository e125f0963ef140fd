/*
 * Runs one HTTP request in the background and reports the outcome to an HttpRequestCallBack on the
 * main thread. doInBackground appends device identifiers to the encoded parameters and calls
 * getHttpUrlConn. That method puts the parameters in the query for GET or the body for POST, and
 * returns the body only on status 200. Other outcomes are recorded in errorCode and errorMsg.
 * onPostExecute then either parses the body as BaseResponse and routes by its code, or passes the
 * recorded error on.
 */
package link.enjoy.utils.net;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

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

class HttpTask extends AsyncTask<String, Void, String> {
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    private String requestMethod;
    private String params;
    private HttpRequestCallBack callBack;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns; only meaningful when the result is null.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * The final request URL, kept so onPostExecute can log it.
     */
    String url;

    public HttpTask(String params, String requestMethod, HttpRequestCallBack callBack) {
        this.params = params;
        this.requestMethod = requestMethod;
        this.callBack = callBack;
    }

    protected String doInBackground(String... params) {
        String result = null;
        // Only the first execute argument is used as the URL. With none, the result stays null and
        // onError receives a null code and message.
        if(!this.isCancelled() && params.length != 0) {
            Map<String, String> deviceIds = new HashMap<>();
            deviceIds.put("device_id", DeviceUtil.getAndroidId());
            deviceIds.put("ads_id", DeviceUtil.getGoogleAdsId());
            // The two ids go in as one URL-encoded JSON object, so "a=1" becomes "a=1&deviceIds="
            // followed by that encoded JSON.
            this.params = this.params + "&deviceIds=" + URLEncoder.encode((new Gson()).toJson(deviceIds));
            result = getHttpUrlConn(params[0], this.params);
        }
        return result;
    }

    protected void onProgressUpdate(Void... values) {
        if(!this.isCancelled()) {
            super.onProgressUpdate(values);
        }
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(!this.isCancelled()) {
            LogUtil.net("EnjoyHttp-Response:", this.url);
            LogUtil.net("EnjoyHttp-Response:", result);
            if(this.callBack != null) {
                if(result != null) {
                    BaseResponse response;
                    try {
                        // A body that is not valid JSON for BaseResponse throws JsonParseException
                        // and is handled like a missing code.
                        response = (new Gson()).fromJson(result, BaseResponse.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    // Code 3003 covers unparseable bodies or ones without a code, and the raw body
                    // is passed as the message.
                    if(response == null || response.getCode() == null) {
                        this.callBack.onError("3003", result);
                    } else if(response.getCode().equals("1000")) {
                        this.callBack.onResponse(response.getData());
                    } else {
                        this.callBack.onError(response.getCode(), response.getMessage());
                    }
                } else {
                    this.callBack.onError(this.errorCode, this.errorMsg);
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the URL is malformed or opening fails. The caller then
     * fails on its next call and reports code -1.
     */
    public static HttpURLConnection getHttpUrlConnection(String requestUrl) {
        HttpURLConnection httpURLConnection = null;

        try {
            URL connectionUrl = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection)connectionUrl.openConnection();
            httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } catch (Exception e) {
            e.printStackTrace();
            httpURLConnection = null;
        }

        return httpURLConnection;
    }

    private String getHttpUrlConn(String url, String params) {
        HttpURLConnection httpURLConnection = null;
        String result = null;
        String responseLine = null;

        try {
            if(this.requestMethod.equals(HTTP_METHOD_GET)) {
                // Params join with "&" if the URL already has a query, otherwise they start one: a
                // URL ending in "?x=1" plus "k=v" becomes "...?x=1&k=v".
                if(url.contains("?")) {
                    url = url + "&" + params;
                } else {
                    url = url + "?" + params;
                }
            }

            this.url = url;
            LogUtil.net("EnjoyHttp-Url:", url);
            LogUtil.net("EnjoyHttp-Params:", params);
            httpURLConnection = getHttpUrlConnection(url);
            httpURLConnection.setRequestMethod(this.requestMethod);
            // Overrides the true set in getHttpUrlConnection, so a GET sends no body.
            httpURLConnection.setDoOutput(this.requestMethod.equals(HTTP_METHOD_POST));
            if(this.requestMethod.equals(HTTP_METHOD_POST)) {
                // POST sends the same form string as the body, UTF-8 encoded, to match the form
                // Content-Type.
                DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
                out.write(params.getBytes("utf-8"));
                out.flush();
                out.close();
            }

            int responseCode;
            // Only status 200 reads a body. Any other status, including other 2xx codes, records
            // the status and reason as the error and returns null.
            if((responseCode = httpURLConnection.getResponseCode()) == 200) {
                InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder builder = new StringBuilder();

                // readLine drops line breaks, so a multi-line body is joined into one line.
                while((responseLine = reader.readLine()) != null) {
                    builder.append(responseLine);
                }

                inputStreamReader.close();
                result = builder.toString();
            } else {
                this.errorCode = String.valueOf(responseCode);
                this.errorMsg = httpURLConnection.getResponseMessage();
            }
        } catch (Exception e) {
            // Any exception, such as a 15-second timeout or a null connection, is reported with
            // code -1 and the exception message.
            this.errorCode = "-1";
            this.errorMsg = e.getMessage();
        } finally {
            if(httpURLConnection != null) {
                // Runs on every path, releasing the connection whether or not the body was read.
                httpURLConnection.disconnect();
            }
        }

        return result;
    }
}
