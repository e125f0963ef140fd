/*
 * Turns the device's last known GPS fix into a single Address and delivers it through
 * LocationCallback. All work, including reverse geocoding, runs synchronously on the caller's
 * thread. Each handled failure, whether a missing permission, no fix, no match or an IOException,
 * ends in one onLocationFail call.
 */
package link.enjoy.advertiser;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil {
    public static void getLocation(Context context, LocationCallback callback) {
        // The varargs check requires both coarse and fine location permissions.
        if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Uses only the GPS provider's cached fix and requests no new update. It yields null
            // if GPS has never fixed.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                reverseGeocode(context, location, callback);
            } else {
                callback.onLocationFail();
            }
        } else {
            callback.onLocationFail();
        }
    }

    private static void reverseGeocode(Context context, Location location, LocationCallback callback) {
        // Locale.US fixes the language of the returned address fields.
        Geocoder mGeocoder = new Geocoder(context, Locale.US);

        try {

            // Asks for at most one result. The call blocks and may hit the network.
            List<Address> mAddresses = mGeocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
            if (mAddresses == null || mAddresses.size() < 1) {
                callback.onLocationFail();
            } else {
                Address address = mAddresses.get(0);

                callback.onLocationSuccess(address);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            callback.onLocationFail();
        }
    }

    public interface LocationCallback {
        void onLocationSuccess(Address addressBean);

        void onLocationFail();

    }
}
