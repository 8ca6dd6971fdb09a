/*
 * Tests three background services directly. KeyboardWindowService, started with image path, size
 * and distance extras, posts a foreground notice and adds or removes an image overlay on
 * KEYBOARD_SHOW and KEYBOARD_HIDE broadcasts. MyAccessibilityService turns window-change events
 * into those broadcasts plus BROADCAST_OF_ACCESSIBILITY. The engine of LiveWallpaperService paints
 * the system wallpaper over white. After each broadcast or event the main looper is idled, so
 * receivers run before the test checks anything. MyAccessibilityService.instance and the shadowed
 * wallpaper are static, so they are cleared after each test.
 */
package com.hh.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.receiver.AccessibilityReceiver;
import com.hh.wifispeed.service.KeyboardWindowService;
import com.hh.wifispeed.service.LiveWallpaperService;
import com.hh.wifispeed.service.MyAccessibilityService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServicesTest extends AppTestBase {
    final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The service is only given this path. The file is never written, and the test compares it
     * with the path the overlay bitmap reports as its source.
     */
    final String path = new File(app.getCacheDir(), "kb.png").getPath();

    @After
    public void clearService() {
        MyAccessibilityService.instance = null;
        SystemWallpaper.wallpaper = null;
    }

    KeyboardWindowService startKeyboardService() {
        // The start values are mediaType 0, height 600 and distance 20. Later tests check which of
        // them broadcasts may replace.
        Intent start = new Intent(app, KeyboardWindowService.class).putExtra("path", path)
                .putExtra("mediaType", 0).putExtra("height", 600).putExtra("distance", 20);
        // startCommand (flags 0, start id 1) delivers the intent after create, as the system does.
        return Robolectric.buildService(KeyboardWindowService.class, start).create().startCommand(0, 1).get();
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper. Idling it runs every matching
        // receiver before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<View> overlays() {
        // The views the shadow window manager currently holds, which here means the service's
        // overlays.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void keyboardServicePostsNotice() {
        KeyboardWindowService service = startKeyboardService();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        // The foreground notice is posted under id 4097.
        assertEquals(notice, shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4097));
        assertEquals("欢迎使用" + app.getString(R.string.app_name), notice.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        // Tapping the notice opens the app's launch activity.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), open.getComponent());
        assertTrue("Android 12 refuses a pending intent of unstated mutability", shadowOf(notice.contentIntent).isImmutable());
    }

    @Test
    public void keyboardShowAddsOverlayAndHideRemovesIt() {
        startKeyboardService();
        broadcast(new Intent("KEYBOARD_SHOW").putExtra("width", 1080).putExtra("height", 700));
        assertEquals(1, overlays().size());
        ImageView view = (ImageView) overlays().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // Width and height come from the show broadcast; its 700 replaces the 600 from the start
        // intent. The y offset is the distance extra.
        assertEquals(Arrays.asList(1080, 700, 20), Arrays.asList(params.width, params.height, params.y));
        // The overlay bitmap is decoded from the path the service was started with.
        assertEquals(path, shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath());

        broadcast(new Intent("KEYBOARD_HIDE"));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void absentExtrasKeepTheirValues() {
        KeyboardWindowService service = startKeyboardService();
        // A broadcast changes only the extras it carries. Width alone becomes 1080, then mediaType
        // alone becomes 1, and the other values stay as they were.
        broadcast(new Intent("KEYBOARD_HIDE").putExtra("width", 1080));
        assertEquals(Arrays.asList(path, 0, 600, 1080, 20), Arrays.asList(service.path, service.mediaType,
                service.keyboardHeight, service.keyboardWidth, service.distance));
        broadcast(new Intent("KEYBOARD_HIDE").putExtra("mediaType", 1));
        assertEquals(Arrays.asList(path, 1, 600, 1080, 20), Arrays.asList(service.path, service.mediaType,
                service.keyboardHeight, service.keyboardWidth, service.distance));
    }

    MyAccessibilityService connectAccessibility() {
        MyAccessibilityService service = Robolectric.setupService(MyAccessibilityService.class);
        // onServiceConnected is called by hand, since setupService does not call it.
        service.onServiceConnected();
        return service;
    }

    /** Feeds one window event with the given package in front and the given windows on screen. */
    void windowEvent(MyAccessibilityService service, String front, AccessibilityWindowInfo... windows) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        // The service reads the root node's package name as the app in front.
        root.setPackageName(front);
        shadowOf(service).setRootInActiveWindow(root);
        shadowOf(service).setWindows(Arrays.asList(windows));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED));
        // Idling delivers the broadcasts the service sent while handling the event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    AccessibilityWindowInfo window(int type) {
        AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
        shadowOf(window).setType(type);
        // Bounds from y 1500 to 2340 give a window 1080 wide and 840 tall. The show broadcast must
        // repeat these numbers.
        shadowOf(window).setBoundsInScreen(new Rect(0, 1500, 1080, 2340));
        return window;
    }

    List<String> sentActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void accessibilityReportsAppInFrontAndKeyboard() {
        MyAccessibilityService service = connectAccessibility();
        AccessibilityReceiver receiver = new AccessibilityReceiver();
        int[] calls = {0};
        // The listener counts how often the receiver is called for BROADCAST_OF_ACCESSIBILITY.
        receiver.listener = () -> calls[0]++;
        app.registerReceiver(receiver, new IntentFilter("BROADCAST_OF_ACCESSIBILITY"), Context.RECEIVER_NOT_EXPORTED);

        AccessibilityWindowInfo own = window(AccessibilityWindowInfo.TYPE_APPLICATION);
        windowEvent(service, app.getPackageName(), own, window(AccessibilityWindowInfo.TYPE_INPUT_METHOD));
        windowEvent(service, app.getPackageName(), own);
        // With this app in front, every event first sends BROADCAST_OF_ACCESSIBILITY.
        // KEYBOARD_SHOW follows when an input method window is present, and KEYBOARD_HIDE when it
        // has gone.
        assertEquals(Arrays.asList("BROADCAST_OF_ACCESSIBILITY", "KEYBOARD_SHOW", "BROADCAST_OF_ACCESSIBILITY",
                "KEYBOARD_HIDE"), sentActions());
        assertEquals(2, calls[0]);
        Intent show = shadowOf(app).getBroadcastIntents().get(1);
        // The show extras are the keyboard window's size: 1080 wide, and 2340 - 1500 = 840 tall.
        assertEquals(Arrays.asList(1080, 840), Arrays.asList(show.getIntExtra("width", 0), show.getIntExtra("height", 0)));
    }

    /** Another app in front: no BROADCAST_OF_ACCESSIBILITY; the keyboard only when it comes or goes. */
    @Test
    public void keyboardReportedOnlyOnChange() {
        MyAccessibilityService service = connectAccessibility();
        AccessibilityWindowInfo other = window(AccessibilityWindowInfo.TYPE_APPLICATION);
        windowEvent(service, "other.app", other);
        windowEvent(service, "other.app", other, window(AccessibilityWindowInfo.TYPE_INPUT_METHOD));
        windowEvent(service, "other.app", other, window(AccessibilityWindowInfo.TYPE_INPUT_METHOD));
        windowEvent(service, "other.app", other);
        windowEvent(service, "other.app", other);
        // The second keyboard event and the second event without a keyboard send nothing, because
        // the keyboard state did not change.
        assertEquals(Arrays.asList("KEYBOARD_SHOW", "KEYBOARD_HIDE"), sentActions());
    }

    /** Stands in for Robolectric 4.18.1's ShadowWallpaperManager, which cannot load under SDK 35. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * What getDrawable returns; null stands for a system without a wallpaper.
         */
        static Drawable wallpaper;

        @Implementation
        protected Drawable getDrawable() {
            return wallpaper;
        }
    }

    /**
     * Reads the drawing recorded on the surface canvas as the shadow canvas's description.
     */
    String drawn(LiveWallpaperService.WallpaperEngine engine) {
        Canvas canvas = engine.getSurfaceHolder().lockCanvas();
        engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    @Config(shadows = SystemWallpaper.class)
    public void wallpaperDrawnEachTimeVisible() {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true); // as once the system made its surface
        engine.onVisibilityChanged(true);
        // With no wallpaper, only the white fill is drawn.
        assertEquals("draw color " + Color.WHITE, drawn(engine));

        SystemWallpaper.wallpaper = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        engine.onVisibilityChanged(true);
        // Once a wallpaper exists, the next visible call draws white first and then the 4x3 bitmap
        // over it.
        assertTrue(drawn(engine).startsWith("draw color " + Color.WHITE + "\nBitmap (4 x 3)"));
    }
}
