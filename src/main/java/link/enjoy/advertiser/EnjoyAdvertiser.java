/*
 * Singleton entry point of the advertiser SDK. init builds the instance once under double-checked
 * locking. It also publishes the application context in a static field that DeviceUtil reads.
 * Construction stores the app id and package in AdConfig, starts a background location lookup and
 * reports an install when referrer data is stored. init then reports the init event.
 */
package link.enjoy.advertiser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.text.TextUtils;

public class EnjoyAdvertiser {
    private static EnjoyAdvertiser instance;
    private static AdConfig core;
    private Context appContext;
    public static Context context;

    private EnjoyAdvertiser(final Activity activity, String appId) {
        this.appContext = activity.getApplicationContext();
        core = AdConfig.getInstance();
        core.setAppId(appId);
        core.setPackageName(activity.getPackageName());

        // The lookup, which may geocode over the network, runs off the caller's thread. Its
        // callbacks also run there, and the Runnable holds the Activity, not the application
        // context.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocationUtil.getLocation(activity, new LocationUtil.LocationCallback() {

                    @Override
                    public void onLocationSuccess(Address address) {
                        core.setAddress(address);
                        AdEventReporter.reportLocation();
                    }

                    @Override
                    public void onLocationFail() {
                    }
                });
            }
        }).start();

        SharedPreferences spf = activity.getSharedPreferences(GlobalConfig.SP_NAME, Context.MODE_PRIVATE);
        String referrerData = spf.getString("referrerData", "");
        // Only a non-empty stored referrer triggers the install report; the constructor never
        // writes that value.
        if (!TextUtils.isEmpty(referrerData)) {
            AdEventReporter.reportInstall(activity);
        }
    }

    public static void init(Activity activity, String appId) {
        if (instance == null) {
            synchronized (EnjoyAdvertiser.class) {
                if (instance == null) {
                    // Assigned before construction so that code running inside the constructor can
                    // read EnjoyAdvertiser.context.
                    context = activity.getApplicationContext();
                    instance = new EnjoyAdvertiser(activity, appId);
                    AdEventReporter.reportInit(activity);
                }
            }
        }
    }

}
