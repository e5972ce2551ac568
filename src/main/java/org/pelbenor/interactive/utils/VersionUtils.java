/*
 * Static helpers: one reports whether external storage is mounted, and the other reads this app's
 * versionCode from the package manager, returning 0 if the lookup throws.
 */
package org.pelbenor.interactive.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class VersionUtils {
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Any other state, including read-only, gives false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static int getVersion(Context context) {
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
