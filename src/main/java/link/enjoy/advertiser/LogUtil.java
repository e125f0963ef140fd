/*
 * Static logging wrapper that forwards to android.util.Log only while isDebug is true, which is
 * false by default. Each public method passes a numeric level code to log, and a switch maps that
 * code onto the matching Log call.
 */
package link.enjoy.advertiser;

import android.util.Log;

public class LogUtil {
    public static boolean isDebug = false;

    public LogUtil() {
    }

    public static void v(String tag, Object msg) {
        log(tag, msg, 1);
    }

    public static void d(String tag, Object msg) {
        log(tag, msg, 2);
    }

    public static void i(String tag, Object msg) {
        log(tag, msg, 3);
    }

    public static void w(String tag, Object msg) {
        log(tag, msg, 4);
    }

    public static void e(String tag, Object msg) {
        log(tag, msg, 5);
    }

    public static void net(String tag, Object msg) {
        log(tag, msg, 6);
    }

    private static void log(String tag, Object msg, int type) {
        if(isDebug) {
            // Replaces null with the text "null" so toString cannot throw.
            if(msg == null) {
                msg = "null";
            }

            // Codes 1 to 6 map to verbose, debug, info, warn, error and net. Any other code logs
            // nothing.
            switch(type) {
                case 1:
                    Log.v(tag, msg.toString());
                    break;
                case 2:
                    Log.d(tag, msg.toString());
                    break;
                case 3:
                    Log.i(tag, msg.toString());
                    break;
                case 4:
                    Log.w(tag, msg.toString());
                    break;
                case 5:
                    Log.e(tag, msg.toString());
                    break;
                // net messages are written at error level, the same as e.
                case 6:
                    Log.e(tag, msg.toString());
            }
        }

    }
}
