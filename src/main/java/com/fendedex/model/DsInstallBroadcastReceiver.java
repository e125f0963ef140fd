/*
 * Handles a broadcast by reading an optional "referrer" string extra. On the AppUtils executor it
 * then looks up the advertising ID and the Android ID and passes both, with the referrer, to
 * AppUtils.callShareInstall. Each lookup and the final call sit in their own try blocks, so a
 * failure in one is logged and the rest still runs with a null value in its place.
 */
package com.fendedex.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DsInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i("REC", "receiver rec success");
        String referrer = null;
        try {
            if (intent.hasExtra("referrer")) {
                referrer = intent.getStringExtra("referrer");
                Log.e("DsInstallBroadcastRecei", referrer);
            }
            // The application context is taken before the work is handed to another thread,
            // because the Runnable outlives onReceive.
            final Context appContext = context.getApplicationContext();
            // Copied to a final local because the anonymous Runnable can only capture effectively
            // final variables, and referrer is reassigned above.
            final String capturedReferrer = referrer;
            AppUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String aaid = null;
                    try {
                        Log.i("REC", "receiver rec success send");
                        // getAdvertisingIdInfo blocks, which is why this runs on the executor and
                        // not in onReceive; any failure here, including missing Play services,
                        // leaves aaid null.
                        aaid = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                    } catch (Throwable e) {
                        Log.w("REC", e);
                    }
                    String androidId = null;
                    try {
                        androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Throwable e) {
                        Log.w("REC", e);
                    }
                    try {
                        AppUtils.callShareInstall(appContext, aaid, androidId, capturedReferrer);
                        Log.i("REC", "receiver rec success send done" + ":" + appContext.getPackageName() + " " + aaid + " " + capturedReferrer);
                    } catch (Throwable e) {
                        Log.w("REC", e);
                    }
                }
            });
        } catch (Throwable e) {
            Log.w("REC", e);
        }
    }
}
