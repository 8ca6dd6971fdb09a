/*
 * Small text helpers: reading an asset file as UTF-8 text and formatting countdown times and money
 * amounts for display.
 */
package com.hh.wifispeed.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class AssetUtils {

    /**
     * The asset's text, or "" when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Bytes are gathered first and decoded once, so a multi-byte character split across
            // two reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Countdown text minutes:seconds:hundredths, e.g. 299999 ms gives "04:59:99".
     */
    public static String formatTime(long millis) {
        // Minutes are not wrapped at an hour: 3725120 ms gives 62:05:12.
        long minutes = millis / 60000;
        long seconds = millis / 1000 % 60;
        long hundredths = millis / 10 % 100;
        return String.format(Locale.US, "%02d:%02d:%02d", minutes, seconds, hundredths);
    }

    /**
     * Amount without trailing zeros: 30.0 gives "30", 19.90 gives "19.9".
     */
    public static String formatAmount(double amount) {
        // stripTrailingZeros turns 30.0 into 3E+1, so toPlainString is needed to print 30.
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }
}
