package link.enjoy.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import link.enjoy.advertiser.net.HttpRequest;
import link.enjoy.advertiser.net.HttpRequestCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class EnjoyAdvertiserTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        ReflectionHelpers.setStaticField(EnjoyAdvertiser.class, "instance", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject eventData(String name) throws Exception {
        for (Map<String, String> event : server.enjoy.events) {
            if (name.equals(event.get("event"))) {
                assertEquals("adv1", event.get("appId"));
                assertEquals("com.quavomex.lofeh", event.get("bundle"));
                return new JSONObject(event.get("data"));
            }
        }
        return null;
    }

    /** The geocoder of a device that finds the address of the last known location. */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setCountryName("Japan");
            return Collections.singletonList(address);
        }
    }

    /** The geocoder of a device with no geocoding backend: it finds nothing and says so with null. */
    @Implements(Geocoder.class)
    public static class NoBackendGeocoder {
        static volatile Thread caller;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            caller = Thread.currentThread();
            return null;
        }
    }

    @Test
    @Config(shadows = NoBackendGeocoder.class)
    public void initOnAPhoneWithoutBluetoothGeocoderOrReadableDeviceIdReportsWithoutCrashing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NoBackendGeocoder.caller = null;
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_WIFI_STATE);
            ShadowBluetoothAdapter.setIsBluetoothSupported(false);
            // current Android: the device id is refused even to an app holding the phone-state permission
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(35.68);
            location.setLongitude(139.69);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

            EnjoyAdvertiser.init(Robolectric.buildActivity(Activity.class).setup().get(), "adv1");

            Wait.until(() -> server.enjoy.events.stream().anyMatch(event -> "adv_init".equals(event.get("event"))));
            JSONObject init = eventData("adv_init");
            assertTrue(init.isNull("imei"));
            assertTrue(init.isNull("deviceName"));
            assertEquals(android.os.Build.MODEL, init.getString("model"));
            Wait.until(() -> NoBackendGeocoder.caller != null && !NoBackendGeocoder.caller.isAlive());
            assertEquals(Collections.emptyList(), crashes);
            assertNull(eventData("location"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void successfulAnswerHandsItsDataToTheCallback() throws Exception {
        EnjoyAdvertiser.init(Robolectric.buildActivity(Activity.class).setup().get(), "adv1");
        String transactionId = server.enjoy.addReward("adv1", "r1", "shop", 5);
        Map<String, String> params = new HashMap<>();
        params.put("appId", "adv1");
        List<JSONObject> answers = new CopyOnWriteArrayList<>();
        new HttpRequest().post(server.base + "enjoy/ad-server/reward/log", params, new HttpRequestCallBack() {
            @Override
            protected void onResponse(JSONObject data) {
                answers.add(data);
            }
        });
        Wait.until(() -> !answers.isEmpty());
        assertEquals(transactionId, answers.get(0).getJSONArray("rewardLogList").getJSONObject(0).getString("transactionId"));
    }

    @Test
    @Config(shadows = FoundGeocoder.class)
    public void initReportsDeviceLocationAndSavedInstallThenTellsThePublisher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.68);
        location.setLongitude(139.69);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Play hands the install referrer over at install; the install receiver saves it
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "bundle%3Dcom.example.publisher%26click%3Dc9"));
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnjoyAdvertiser.init(activity, "adv1");

        Wait.until(() -> server.enjoy.events.size() == 3);
        JSONObject init = eventData("adv_init");
        assertEquals("a1b2c3d4", init.getString("androidId"));
        assertEquals(android.os.Build.MODEL, init.getString("model"));
        JSONObject place = eventData("location");
        assertEquals("Japan", place.getString("country"));
        assertEquals("35.68", place.getString("latitude"));
        assertEquals("bundle%3Dcom.example.publisher%26click%3Dc9", eventData("install").getString("referrer"));

        List<Intent> success = new ArrayList<>();
        Wait.until(() -> {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("enjoy.install.success".equals(intent.getAction())) {
                    success.add(intent);
                }
            }
            return !success.isEmpty();
        });
        assertEquals("com.example.publisher", success.get(0).getPackage());
        assertEquals("", app.getSharedPreferences(GlobalConfig.SP_NAME, Context.MODE_PRIVATE).getString("referrerData", ""));
    }
}
