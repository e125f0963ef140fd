package link.enjoy.advertiser;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
