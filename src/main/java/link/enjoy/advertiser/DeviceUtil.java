/*
 * Static helpers that read device identifiers and build details for the SDK. Each source is gated
 * on a runtime permission through PermissionUtil. The private readers take an encode flag. With
 * false they return the raw value. With true they hash it into a name-based UUID, persist it
 * through saveUniqueId and return the UUID string. The non-private wrappers always pass false.
 * getAndroidId and getGoogleAdsId read EnjoyAdvertiser.context, so EnjoyAdvertiser.init must run
 * first.
 */
package link.enjoy.advertiser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceUtil {

    /**
     * Build values are fixed for the device and are captured once when the class loads.
     */
    protected static final String board = Build.BOARD;
    protected static final String bootloader = Build.BOOTLOADER;
    protected static final String brand = Build.BRAND;
    protected static final String model = Build.MODEL;
    protected static final String manufacturer = Build.MANUFACTURER;
    protected static final String device = Build.DEVICE;
    protected static final String versionRelease = Build.VERSION.RELEASE;
    protected static final int sdkVersion = Build.VERSION.SDK_INT;

    protected static String getAdvertisingId(Context context) {
        return resolveAdvertisingId(context, false);
    }

    @Nullable
    private static String resolveAdvertisingId(Context context, boolean encode) {
        String advertisingId;
        try {
            // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread.
            // Any of the three checked exceptions caught below yields null.
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            return null;
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            return null;
        }
        if (!encode) {
            return advertisingId;
        }

        // nameUUIDFromBytes derives a version 3 UUID from an MD5 hash, so the same id always maps
        // to the same UUID. getBytes uses the platform default charset.
        UUID id = UUID.nameUUIDFromBytes(advertisingId.getBytes());

        saveUniqueId(context, id.toString());
        return id.toString();
    }

    protected static String readAndroidId(Context context) {
        return readAndroidId(context, false);
    }


    /**
     * Passes EnjoyAdvertiser.context, which stays null until EnjoyAdvertiser.init has run.
     */
    public static String getAndroidId() {
        return readAndroidId(EnjoyAdvertiser.context);
    }

    public static String getGoogleAdsId() {
        return getAdvertisingId(EnjoyAdvertiser.context);
    }

    @Nullable
    protected static String getWifiSsid(Context context) {
        // The Wi-Fi path wins whenever ACCESS_WIFI_STATE is granted. If its reflection fails, the
        // method returns null without trying Bluetooth.
        if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            WifiManager mWifiManager = (WifiManager)
                    context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration wifiConfiguration;
            try {
                //apSsid
                @SuppressLint("PrivateApi")
                Method method = mWifiManager.getClass().getDeclaredMethod("getWifiApConfiguration");
                // Calls the hidden getWifiApConfiguration by reflection and returns the configured
                // hotspot SSID, or null when there is no configuration.
                wifiConfiguration = (WifiConfiguration) method.invoke(mWifiManager);
                return wifiConfiguration == null ? null : wifiConfiguration.SSID;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else if (PermissionUtil.hasPermission(context, Manifest.permission.BLUETOOTH)) {
            // getDefaultAdapter returns null on devices without Bluetooth. Otherwise the adapter's
            // display name is returned.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return bluetoothAdapter == null ? null : bluetoothAdapter.getName();
        }

        return null;
    }

    @Nullable
    private static String readAndroidId(Context context, boolean encode) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // An empty value, or this one specific fixed value, is treated as no usable id.
        if (TextUtils.isEmpty(androidId) || androidId.equals("9774d56d682e549c")) {
            return null;
        }

        if (!encode) {
            return androidId;
        }

        UUID id = UUID.nameUUIDFromBytes(androidId.getBytes());

        saveUniqueId(context, id.toString());
        return id.toString();
    }

    protected static String getDeviceId(Context context) {
        return readDeviceId(context, false);
    }

    @Nullable
    private static String readDeviceId(Context context, boolean encode) {
        // Without READ_PHONE_STATE the result is null. A SecurityException from getDeviceId or an
        // empty id also gives null.
        if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            String deviceId;
            try {
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            }
            if (TextUtils.isEmpty(deviceId)) {
                return null;
            }
            if (!encode) {
                return deviceId;
            }

            UUID id = UUID.nameUUIDFromBytes(deviceId.getBytes());
            saveUniqueId(context, id.toString());
            return id.toString();
        }
        return null;
    }

    private static void saveUniqueId(Context context, String uuid) {
        // With storage permission the UUID goes to a file. FileWriter truncates the file, so only
        // the latest UUID is kept. IO failures are only printed.
        if (PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File idFile = getIdFile(context);
            BufferedWriter writer = null;
            try {
                if (!idFile.exists()) {
                    idFile.createNewFile();
                }
                writer = new BufferedWriter(new FileWriter(idFile));
                writer.write(uuid, 0, uuid.length());

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Without storage permission the UUID is stored under the "uniqueId" preference
            // instead.
            SharedPreferencesUtils.setParam(context, "uniqueId", uuid);
        }
    }

    @NonNull
    private static File getIdFile(Context context) {
        String path = null;
        // Uses external storage when it is mounted or not removable. Otherwise it uses the app's
        // cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            //如果外部储存可用
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download" + File.separator + ".mobile.enjoy.link" + File.separator + ".device";
        } else {
            //如果外部储存不可用
            path = context.getCacheDir().getPath() + File.separator + ".device";
        }

        File file = new File(path);
        // Creates the directory chain. The returned path is a ".id" file inside it, which
        // saveUniqueId creates if missing.
        if (!file.exists()) {
            file.mkdirs();
        }

        return new File(path + File.separator + ".id");
    }

}
