/*
 * Reports an app install, with its referrer, to a server until one report is accepted. onReceive
 * reads the app id and key from manifest meta-data, stores any "referrer" extra in the default
 * shared preferences and in a second preferences file, and starts a new thread running
 * InstallThread. That thread gathers the advertising ID and Android ID, reads the stored referrer
 * back, and calls reportInstall. reportInstall builds a signed JSON payload, POSTs it
 * form-encoded, and marks INSTALL_SEND_STATUS true only when the reply's code is 1000. Once that
 * flag is set, later calls skip the request, and the method is synchronized so two threads never
 * send at the same time.
 */
package com.fendedex.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道上报,用来统计渠道安装数
 */
public class FendedexInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("INSTALL_SDK", "onReceive");
        String appid;
        String appkey;
        try {
            // A blank or missing dssdk_appid or dssdk_appkey throws a RuntimeException out of
            // onReceive, and a missing package is turned into one as well.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appid = appInfo.metaData.getString("dssdk_appid");
            appkey = appInfo.metaData.getString("dssdk_appkey");
            if (!TextValidator.isNotBlank(appid)) {
                throw new RuntimeException("appid not found");

            }
            if (!TextValidator.isNotBlank(appkey)) {
                throw new RuntimeException("appkey not found");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("appid appkey not found");
        }

        // Checked again with trim-based rules that log and return instead of throwing.
        if (!validateAppIdAndKey(appid, appkey)) {
            Log.w("INSTALL_SDK", "onReceive fail.");
            return;
        }

        String referrer = null;
        if (intent.hasExtra("referrer")) {
            referrer = intent.getStringExtra("referrer");
        }
        // The referrer is saved before the thread starts because InstallThread reads it back from
        // preferences rather than taking it as an argument. A broadcast without the extra leaves
        // any earlier saved value in place.
        if (referrer != null) {
            savePreference(context, "SAVE_FENDEDEX_REFERRER", referrer);
            // commit writes synchronously, so the value is stored before the thread is started.
            context.getSharedPreferences("enjoy_advertiser_info", Context.MODE_PRIVATE).edit().putString("referrerData", referrer).commit();
        }

        InstallThread installThread = new InstallThread(context, appid, appkey);
        Thread t = new Thread(installThread);
        t.start();
    }

    /**
     * Returns null when the key has never been written.
     */
    private static String getSavedPreference(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, null);
    }

    private static void savePreference(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        ed.commit();
    }

    /**
     * Runnable that carries the context and credentials for one install report.
     */
    protected static class InstallThread implements Runnable {
        private Context context;
        private String appid;
        private String appkey;

        public InstallThread(Context context, String appid, String appkey) {
            this.context = context;
            this.appid = appid;
            this.appkey = appkey;
        }

        @Override
        public void run() {
            if (!validateAppIdAndKey(appid, appkey)) {
                Log.w("INSTALL_SDK", "Thread is end case by check fail");
                return;
            }

            String aaid = null;

            try {
                Log.i("INSTALL_SDK", "load aaid");
                // This lookup blocks, which is why it runs on the separate thread; a failure
                // leaves aaid null.
                aaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Throwable e) {
                Log.w("INSTALL_SDK", e);
            }
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
                Log.w("INSTALL_SDK", e);
            }

            if (aaid == null) {
                Log.w("INSTALL_SDK", "aaid is empty!");
            }
            if (androidId == null) {
                Log.w("INSTALL_SDK", "androidID is empty!");
            }
            // Missing identifiers are only logged; the report still goes out with whichever ones
            // are present.
            if (aaid == null && androidId == null) {
                Log.w("INSTALL_SDK", "device info is empty (aaid,androidID)");
            }

            String referrer = getSavedPreference(context, "SAVE_FENDEDEX_REFERRER");
            // Without a saved referrer nothing is sent, so an install that never received a
            // referrer is not reported by this thread.
            if (referrer == null) {
                Log.w("INSTALL_SDK", "referrer is empty!");
            } else {
                FendedexInstallReceiver.reportInstall(appid, appkey, context, aaid, androidId, referrer);
            }
        }
    }

    /**
     * A stored INSTALL_SEND_STATUS of "true", compared case-insensitively, skips everything. A
     * failed or non-1000 reply leaves the flag unset, so a later broadcast tries again.
     */
    static synchronized void reportInstall(String appid, String appkey, Context context, String aaid, String androidId, String installVal) {
        try {
            if ("true".equalsIgnoreCase(getSavedPreference(context, "INSTALL_SEND_STATUS"))) {
                Log.i("INSTALL_SDK", "INSTALL SENT");
            } else {
                Log.i("INSTALL_SDK", "receiver rec success send doing" + ":" + context.getPackageName() + " " + aaid + " " + installVal);
                long time = System.currentTimeMillis();
                JSONObject json = new JSONObject();
                json.put("Build.MODE", Build.MODEL);
                json.put("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT);
                json.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    json.put("APP.VERSION", pInfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("INSTALL_SDK", e);
                }
                // Blank identifiers and a blank referrer are left out of the payload instead of
                // being sent as empty strings.
                if (TextValidator.isNotBlank(aaid)) {
                    json.put("aaid", aaid);
                }
                if (TextValidator.isNotBlank(androidId)) {
                    json.put("androidId", androidId);
                }
                if (TextValidator.isNotBlank(installVal)) {
                    json.put("installVal", installVal);
                    // The referrer that is sent is also stored under INSTALL_VALUE.
                    savePreference(context, "INSTALL_VALUE", installVal);
                }
                json.put("pn", context.getPackageName());
                json.put("time", time);
                json.put("appid", appid);
                // The sign field is the MD5 helper applied to appid, the millisecond time and
                // appkey, joined in that order and encoded with the default charset. For example,
                // appid "a", time 1000 and key "k" hash the string "a1000k".
                json.put("sign", HashUtils.md5((appid + time + appkey).getBytes()));

                JSONObject reply = requestInstallJson(json.toString());
                // Only code 1000 counts as accepted; a null reply, a missing code or any other
                // value leaves the send status unset.
                if (reply != null && reply.has("code") && reply.getInt("code") == 1000) {
                    savePreference(context, "INSTALL_SEND_STATUS", "true");
                }
            }
        } catch (JSONException e) {
            Log.w("INSTALL_SDK", e);
        }
    }

    /**
     * Wraps the payload as the jsonvalue form field, adds the fixed field version=sdkcode.1.1, and
     * posts to install.json under AccountApi.primaryBaseUrl. It returns null when there is no
     * response body or the body is not valid JSON.
     */
    private static JSONObject requestInstallJson(String jsonvalue) {
        JSONObject result = null;
        // The TreeMap orders fields by key, so the body always lists jsonvalue before version.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("jsonvalue", jsonvalue);
        params.put("version", "sdkcode" + ".1.1");
        String json = sendHttpRequestByPost(AccountApi.primaryBaseUrl + "install.json", params);

        if (json != null) {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                Log.w("INSTALL_SDK", e);
            }
        }
        return result;
    }

    /**
     * Returns the body only for HTTP 200; any other status or any exception returns null after the
     * streams are closed and the connection is disconnected.
     */
    public static String sendHttpRequestByPost(String url,
                                               Map<String, String> postParameters) {
        String response = null;
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            Log.d("INSTALL_SDK", url);
            byte[] entityBytes = null;
            if (postParameters != null && postParameters.size() > 0) {
                StringBuffer sb = new StringBuffer();
                Iterator<Map.Entry<String, String>> iterator = postParameters
                        .entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // Pairs are joined with "&", and only values are URL-encoded as UTF-8, while
                    // keys are appended as they are; {a="1 2", b="x"} becomes "a=1+2&b=x".
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(entry.getKey()).append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                entityBytes = sb.toString().getBytes();
            }

            Log.w("INSTALL_SDK", "url:" + url + " " + ((entityBytes != null) ? new String(entityBytes) : "null"));

            URL destUrl = new URL(url);
            conn = (HttpURLConnection) destUrl.openConnection();
            // Allows 10 seconds to connect and 20 seconds for each read.
            conn.setConnectTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(20 * 1000);

            // Output is enabled only when there are parameters, so an empty map sends a POST with
            // no body.
            if (entityBytes != null) {
                conn.setDoOutput(true);
                os = conn.getOutputStream();
                os.write(entityBytes);
            }

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                response = readStream(is, "UTF-8");
                Log.d("INSTALL_SDK", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

    /**
     * Reads to end of stream in 8 KB chunks and decodes the whole buffer once at the end, so
     * multi-byte characters split across chunks still decode correctly.
     */
    private static String readStream(InputStream in, String encode)
            throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            bo.write(buf, 0, len);
        }
        return new String(bo.toByteArray(), encode);
    }

    /**
     * Fails when either value is null or only whitespace, and logs which one it was.
     */
    private static boolean validateAppIdAndKey(String appid, String appkey) {
        if (appid == null || appid.trim().length() == 0) {
            Log.w("INSTALL_SDK", "appid is empty");
            return false;
        }
        if (appkey == null || appkey.trim().length() == 0) {
            Log.w("INSTALL_SDK", "appkey is empty");
            return false;
        }
        return true;
    }
}
