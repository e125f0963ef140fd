package link.enjoy.advertiser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

public class PermissionUtil {

    /**
     * Checks whether all of the given permissions are granted.
     *
     * @param context     Android context
     * @param permissions A collection of permissions
     * @return True if every permission is granted, false otherwise or when none are given
     */

    public static boolean hasPermission(@NonNull Context context, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        // Stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }



    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        // Any result other than PERMISSION_GRANTED, not only a denial, gives false.
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;

    }




}
