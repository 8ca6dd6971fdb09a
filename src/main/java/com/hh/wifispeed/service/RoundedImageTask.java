/*
 * Downloads an image from the first URL on a background thread, rounds its corners and splits it
 * into its top 80% and bottom 20%. On the main thread, onPostExecute shows the top slice in
 * imageView and a blurred, re-rounded bottom slice in blurredView. doInBackground returns a
 * two-element array that stays all-null after a bad URL, an I/O failure or undecodable content.
 */
package com.hh.wifispeed.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.widget.ImageView;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.utils.BlurUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class RoundedImageTask extends AsyncTask<String, Void, Bitmap[]> {
	public int radius;
	public ImageView imageView,blurredView;
	public RoundedImageTask(Context context,int radius,ImageView imageView,ImageView blurredView) {
		this.radius=radius;
		this.imageView=imageView;
		this.blurredView=blurredView;
	}

	@Override
	public Bitmap[] doInBackground(String... urls) {
		Bitmap[] results = new Bitmap[2];
		URL url = null;
		try {
			url = new URL(urls[0]);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return results;
		}
		Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Content that is no image leaves nothing to show.
            if (bitmap == null) {
                return results;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The white rounded rectangle acts as a mask: with SRC_IN the bitmap is then kept only
            // where the rectangle is opaque, giving corners of the given radius.
            canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // For a height of 500, the top slice is rows 0 to 399. The bottom slice starts at row
            // 400 and is (int)(500*(1-0.8)) rows tall, which truncates to 99 because 1-0.8 is just
            // below 0.2 in doubles.
            Bitmap topSlice = Bitmap.createBitmap(output, 0, 0, output.getWidth(), (int)(output.getHeight() * 0.8d));
            Bitmap bottomSlice = Bitmap.createBitmap(output, 0, (int)(output.getHeight() * 0.8d), output.getWidth(), (int)(output.getHeight() * (1 - 0.8d)));
            results[0] = topSlice;
            results[1] = bottomSlice;
            // The slices are new smaller bitmaps, so the full-size source and output can be
            // recycled to free their memory at once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (output != null && !output.isRecycled()) {
                output.recycle();
            }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return results;
	}

	@Override
	public void onPostExecute(Bitmap[] bitmaps) {
		// A failed download leaves both views as they are.
		if (bitmaps[0] == null) {
			return;
		}
		imageView.setImageBitmap(bitmaps[0]);
		Bitmap blurSrc2=null;
		// RenderScript blur is tried with radius 20 from JELLY_BEAN_MR2 on; if it throws
		// RSRuntimeException, or on older versions, FastBlur with radius 25 is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try{
				blurSrc2=bitmaps[1];
				RSBlur.blur(MyApplication.getInstance(), blurSrc2, 20);
			}catch(RSRuntimeException e){
				blurSrc2=FastBlur.blur(bitmaps[1], 25, true);
			}
        }else{
        	blurSrc2=FastBlur.blur(bitmaps[1], 25, true);
        }
    	// The blurred slice is passed through BlurUtils.transform with the same corner radius
    	// before it is shown.
    	blurSrc2=BlurUtils.transform(blurSrc2, radius,12);
		blurredView.setImageBitmap(blurSrc2);
	}
}
