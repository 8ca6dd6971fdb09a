package com.hh.wifispeed.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one: scale down to 0.85, alpha down to 0.5 at
 * one page away.
 */
public class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.5f;
    public boolean scale;
    public boolean alpha;

    public void setScaleAndAlpha(boolean scale, boolean alpha) {
        this.scale = scale;
        this.alpha = alpha;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        if (scale) {
            float factor = 1f - (1f - MIN_SCALE) * distance;
            page.setScaleX(factor);
            page.setScaleY(factor);
        }
        if (alpha) {
            page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        }
    }
}
