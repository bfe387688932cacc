/*
 * Logs at debug level whether the app is debuggable, read from the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo, together with the device model and SDK level.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

public class DebugUtil {
    private static final String TAG = "DebugUtil";

    public static void init(Activity activity) {
        boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Log.d(TAG, "debuggable=" + debuggable + " model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
    }
}
