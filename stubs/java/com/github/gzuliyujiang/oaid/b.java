package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.provider.Settings;

/**
 * Stand-in for the device id library (its obfuscated entry point, not served): it reads the
 * device's Android id, the fallback such libraries use where no OAID provider exists.
 */
public class b {
    public static String deviceId;

    public static void e(Application application) {
        deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
