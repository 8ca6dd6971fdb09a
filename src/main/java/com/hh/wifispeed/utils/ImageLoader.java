/*
 * Thin wrappers over Glide that load a URL into an ImageView, either plain, center-cropped with
 * rounded corners, or blurred.
 */
package com.hh.wifispeed.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * Center-cropped with rounded corners of radius px.
     */
    public static void load(Context context, int radius, String url, ImageView view) {
        // CenterCrop runs first so the corners are rounded on the cropped frame the view shows.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }

    /**
     * Blurred with the given radius after scaling down by sampling, for backgrounds.
     */
    public static void loadBlurred(Context context, int sampling, int radius, String url, ImageView view) {
        // BlurTransformation takes the radius first and the sampling factor second.
        Glide.with(context).load(url).transform(new BlurTransformation(radius, sampling)).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
