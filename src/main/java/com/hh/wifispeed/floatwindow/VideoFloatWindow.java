/*
 * The content view is built only in show, added to the window manager there, and removed in
 * dismiss, so those two calls bracket the overlay's life. contentView is the state they share: it
 * is non-null while the view is added and null after dismiss.
 */
package com.hh.wifispeed.floatwindow;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Overlay window over the soft keyboard showing the file at path: an image (mediaType 0) or a
 * looping video (mediaType 1), as large as the keyboard and distance px above the screen's
 * bottom. It lets touches through to the keyboard.
 */
public class VideoFloatWindow {
    public static final int MEDIA_IMAGE = 0;
    public static final int MEDIA_VIDEO = 1;

    public Context context;
    public String path;
    public int mediaType;
    public int width;
    public int height;
    public int distance;
    public WindowManager windowManager;
    public View contentView;

    public VideoFloatWindow(Context context, String path, int mediaType, int width, int height, int distance) {
        this.context = context;
        this.path = path;
        this.mediaType = mediaType;
        this.width = width;
        this.height = height;
        this.distance = distance;
        // Fetched once here and used by both show and dismiss.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (mediaType == MEDIA_VIDEO) {
            final VideoView videoView = new VideoView(context);
            // Seeking back to 0 and starting again on each completion is what makes the video
            // loop.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.seekTo(0);
                    videoView.start();
                }
            });
            videoView.setVideoURI(Uri.parse(path));
            videoView.start();
            contentView = videoView;
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // decodeFile returns null for a missing or undecodable file, which leaves the image
            // view empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            contentView = imageView;
        }
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission. NOT_FOCUSABLE leaves
        // key input with the window below, and NOT_TOUCHABLE lets touches fall through it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // With BOTTOM gravity, y counts upward from the bottom edge. A distance of 300 puts the
        // window's lower edge 300 px above the screen's bottom.
        params.y = distance;
        windowManager.addView(contentView, params);
    }

    public void dismiss() {
        // The null check makes a dismiss before show, or a second dismiss, do nothing. Clearing
        // contentView lets a later show add a fresh view.
        if (contentView != null) {
            windowManager.removeView(contentView);
            contentView = null;
        }
    }
}
