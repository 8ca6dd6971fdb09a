/*
 * Converts dp to pixels rounded to the nearest pixel, for example 5 dp at density 2.75 gives 14.
 */
package com.hh.wifispeed.adUtils;

import android.content.Context;

public class DpConverter {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
