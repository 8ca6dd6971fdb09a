/*
 * Draws a static wallpaper: each time the engine becomes visible it repaints its surface with the
 * system's current wallpaper image, or with white when that image can't be obtained.
 * loadWallpaperBitmap gets the drawable from WallpaperManager (Android N and up), drawableToBitmap
 * rasterises it at its intrinsic size, and drawWallpaper locks the canvas, draws and posts it.
 * drawCount lives on the outer service, so it counts surface creations across every engine the
 * service makes.
 */
package com.hh.wifispeed.service;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

public class LiveWallpaperService extends WallpaperService {

	public LiveWallpaperService() {
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	public int drawCount = 0;
	public class WallpaperEngine extends Engine {
		public MediaPlayer mediaPlayer = null;

		public WallpaperEngine() {
			super();
		}

		@TargetApi(Build.VERSION_CODES.N)
		public Bitmap loadWallpaperBitmap() {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
					return drawableToBitmap(wallpaperManager.getDrawable());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		public Bitmap drawableToBitmap(Drawable drawable) {
			// Uses ARGB_8888 when the drawable has transparency and the smaller RGB_565 when it is
			// opaque. A drawable with no intrinsic size reports -1, which createBitmap rejects
			// with an exception.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			return bitmap;
		}

		public void drawWallpaper() {
			try {
				// lockCanvas gives null while the surface isn't ready; returning then skips
				// unlockCanvasAndPost, which would have no canvas to post.
				Canvas c = getSurfaceHolder().lockCanvas();
				if (c == null) {
					return;
				}
				Bitmap bitmap = loadWallpaperBitmap();
				if (bitmap != null) {
					// The bitmap is drawn unscaled at the top-left corner.
					c.drawBitmap(bitmap, 0f, 0f, new Paint());
				} else {
					c.drawColor(Color.WHITE);
				}
				getSurfaceHolder().unlockCanvasAndPost(c);
			} catch (Exception e) {

			}
		}

		@Override
		public void onDestroy() {
			Log.i("方法方法付", "onDestroy()");
			// Reset before release; the field is cleared so the player is never released twice.
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			super.onDestroy();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			drawCount++;
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				drawWallpaper();
			}
		}
	}
}
