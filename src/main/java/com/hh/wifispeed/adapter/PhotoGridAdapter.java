/*
 * Backs a photo-picking grid in which each chosen image URI is decoded and shown with rounded
 * corners. While fewer than three photos are held, one extra cell with a default picture follows
 * them. setPhotoUris swaps in the list and redraws, getCount sizes the grid from that list, and
 * getView decides for each position whether to load a photo or show the default picture. Decoding
 * happens in loadRoundedPhoto, on whichever thread calls getView.
 */
package com.hh.wifispeed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hh.wifispeed.huihua.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Uri> photoUris=new ArrayList<>();
    /**
     * Keeps the passed list itself, so later changes to it only show after another
     * notifyDataSetChanged.
     */
    public void setPhotoUris(ArrayList<Uri> photoUris) {
        this.photoUris = photoUris;
        notifyDataSetChanged();
    }

    public PhotoGridAdapter(Context context)
    {
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list gives one default cell, and exactly three photos give three cells with no
        // default cell. Any other count gives one cell more than the number of photos: two photos
        // give three cells, with the default picture last.
        return photoUris==null?1:photoUris.size()==3?3:photoUris.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view=LayoutInflater.from(context).inflate(R.layout.griditem_suggestion_photo,null);
        ImageView imageView=view.findViewById(R.id.imageView);
        //加载圆角图片
        if (position<(photoUris==null?0:photoUris.size()))
        {
            if(photoUris != null){
                loadRoundedPhoto(photoUris.get(position),imageView);
            }
        }
        else
            //加载默认图
            imageView.setImageResource(R.drawable.ic_griditem_photo_bg);
        return view;
    }

    /**
     * 加载圆角图片
     */
    public final void loadRoundedPhoto(Uri uri,ImageView imageView)
    {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap=BitmapFactory.decodeStream(in);
            // A file that is no image leaves the cell empty.
            if (bitmap == null) {
                return;
            }
            Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            Canvas canvas = new Canvas(roundedBitmap);
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Paints an opaque white rectangle with 8-pixel corner radii; SRC_IN then keeps source
            // pixels only where this shape is opaque, which cuts off the corners.
            canvas.drawRoundRect(rectF, 8, 8, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            //回收bitmap对象
            if(bitmap != null && !bitmap.isRecycled()) {
                // Only roundedBitmap is displayed, so the decoded source can be freed once it is
                // drawn.
                bitmap.recycle();
            }

            imageView.setImageBitmap(roundedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
