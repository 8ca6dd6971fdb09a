/*
 * Drives MainActivity's four bottom tabs and what they control. This covers switching fragments,
 * interstitial and reward ads counted through lines under the ad SDK's log tag, the video feed
 * widget, battery broadcasts passed on over EventBus, the hot start on return from the background,
 * and the looping video player. assertTab requires exactly one tab's icon and label to be selected
 * and its fragment to be current and visible. Helpers idle the main looper so posted work finishes
 * before each check. battery is filled only after a test registers this object on the default
 * EventBus.
 */
package com.hh.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.IDPWidget;
import com.hh.wifispeed.activity.HomeSplashActivity;
import com.hh.wifispeed.activity.TestVideoActivity;
import com.hh.wifispeed.adUtils.AdHelper;
import com.hh.wifispeed.adUtils.AdInitializer;
import com.hh.wifispeed.adUtils.bus.EventBus2;
import com.hh.wifispeed.adUtils.bus.event.VisibilityEvent;
import com.hh.wifispeed.bean.EB_BatteryInfo;
import com.hh.wifispeed.bean.EB_GoLucky;
import com.hh.wifispeed.fragment.HomeFragment;
import com.hh.wifispeed.fragment.VideoFragment;
import com.hh.wifispeed.fragment.WeatherFragment;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.interceptors.LoadCallback;
import com.svkj.lib_restart.fragment.RestartMainFragmentRestart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

public class TabsTest extends AppTestBase {
    /**
     * The ad unit whose log lines are counted; a line counts when its message is exactly this
     * string.
     */
    static final String INTERSTITIAL = "YOUR_INTERSTITIAL_AD_ID";
    public EB_BatteryInfo battery;

    @Subscribe
    public void onBattery(EB_BatteryInfo info) {
        battery = info;
    }

    static long ads(String unit) {
        // Each line under this tag whose message equals the unit counts once.
        return ShadowLog.getLogsForTag("GMMediationAdSdk").stream().filter(l -> unit.equals(l.msg)).count();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that the fragment transaction from the click has run.
     */
    static void assertTab(MainActivity main, int position, Fragment shown) {
        idle();
        for (int i = 0; i < 4; i++) {
            assertEquals(i == position, main.imageViews.get(i).isSelected());
            assertEquals(i == position, main.textViews.get(i).isSelected());
        }
        assertSame(shown, main.currentFragment);
        assertTrue(shown.isVisible());
    }

    static ViewPager feed(VideoFragment video) {
        // The widget's fragment view appears later, so this waits for it. The feed's ViewPager is
        // the first child of the widget view's first child.
        waitUntil("the feed", () -> video.drawWidget != null && video.drawWidget.getFragment().getView() != null);
        ViewGroup widget = (ViewGroup) video.drawWidget.getFragment().getView();
        // The widget view must sit directly inside the VideoFragment's own view.
        assertSame(video.getView(), widget.getParent());
        return (ViewPager) ((ViewGroup) widget.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void tabsEventsAndSmallScreens() {
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();
        assertTab(main, 0, main.homeFragment);
        long ads = ads(INTERSTITIAL);
        // Opening the main screen has already logged at least two interstitial lines; later counts
        // are relative to this.
        assertTrue(ads >= 2);
        click(root, R.id.ll_category);
        RestartMainFragmentRestart game = main.categoryFragment;
        assertTab(main, 1, game);
        // Switching to the game tab adds two more interstitial lines.
        assertEquals(ads + 2, ads(INTERSTITIAL));
        game.restartButton.performClick();
        // Restarting the game shows one reward ad, moves to round 2, and logs one more
        // interstitial.
        assertEquals(1, ads(AdHelper.REWARD_AD_ID));
        assertEquals(2, game.round);
        assertEquals(ads + 3, ads(INTERSTITIAL));

        click(root, R.id.ll_diy);
        VideoFragment video = main.videoFragment;
        assertTab(main, 2, video);
        ViewPager pager = feed(video);
        // The overlay is the second child beside the pager. It shows on the first item and is
        // hidden once the pager leaves it.
        View overlay = ((ViewGroup) pager.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        pager.setCurrentItem(1, false);
        assertEquals(View.GONE, overlay.getVisibility());
        click(root, R.id.ll_mine);
        assertTab(main, 3, main.mineFragment);
        click(root, R.id.ll_home);
        assertTab(main, 0, main.homeFragment);
        // An EB_GoLucky event on the default bus switches to the game tab.
        EventBus.getDefault().post(new EB_GoLucky());
        assertTab(main, 1, game);
        // A granted CAMERA result for request 101 opens the DIY fragment at position 2.
        main.onRequestPermissionsResult(101, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTab(main, 2, main.diyFragment);
        assertTrue(texts(main.diyFragment.getView()).contains("DIY创作"));
        ads = ads(INTERSTITIAL);
        Instrumentation lifecycle = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, restart, start and resume act out a return from the background.
        // MainActivity then starts a HomeSplashActivity marked as a hot start, which finishes, and
        // one interstitial is logged.
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnStop(main);
        lifecycle.callActivityOnRestart(main);
        lifecycle.callActivityOnStart(main);
        lifecycle.callActivityOnResume(main);
        HomeSplashActivity hot = startNext(main);
        assertTrue(hot.hotStart && hot.isFinishing());
        assertEquals(ads + 1, ads(INTERSTITIAL));

        EventBus.getDefault().register(this);
        // Level 45 of scale 200 while charging. The event carries the raw level and scale, not a
        // percentage, and reports a connection.
        main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(45, battery.currentLevel);
        assertEquals(200, battery.maxLevel);
        assertTrue(battery.isConnection);

        WeatherFragment weather = new WeatherFragment();
        // switchFragment also shows a fragment that belongs to no tab.
        main.switchFragment(main.currentFragment, weather);
        idle();
        assertTrue(texts(weather.getView()).contains("天气"));

        DPSdk.initSuccess = false; // the content SDK is still starting when the video tab opens
        MainActivity late = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(late.getWindow().getDecorView(), R.id.ll_diy);
        idle();
        // No widget is built while the SDK has not finished starting. AdInitializer.init
        // completing is what lets the feed appear later.
        assertNull(late.videoFragment.drawWidget);
        AdInitializer.init(late, new LoadCallback() {
            public void onStart() {}
            public void success() {}
        });
        feed(late.videoFragment);

        TestVideoActivity player = Robolectric.buildActivity(TestVideoActivity.class).setup().get();
        ShadowVideoView clip = shadowOf(player.videoView);
        Uri uri = Uri.parse(clip.getVideoURIString());
        // The clip is a raw resource of this package: the Uri's authority is the package name and
        // its last segment is the resource id.
        assertEquals(player.getPackageName(), uri.getAuthority());
        assertEquals(player.getPackageName() + ":raw/video_advertisement", player.getResources().getResourceName(Integer.parseInt(uri.getLastPathSegment())));
        clip.getOnPreparedListener().onPrepared(null);
        assertTrue(player.videoView.isPlaying());
        // Seeking to 5000 ms and then completing sends the position back to 0 and plays again, so
        // the clip loops.
        player.videoView.seekTo(5000);
        clip.getOnCompletionListener().onCompletion(null);
        assertEquals(0, player.videoView.getCurrentPosition());
        assertTrue(player.videoView.isPlaying());
    }

    @Test
    public void recreatedMainScreenHoldsOneHomeTab() {
        // After recreate, restored fragments and the new activity together must hold exactly one
        // HomeFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        assertTab(main, 0, main.homeFragment);
    }

    @Test
    public void selectTabOutsideTabsSelectsNone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Positions -1 and 4 fall outside 0 to 3, so every tab ends up unselected.
        for (int position : new int[]{-1, 4}) {
            main.selectTab(position);
            for (int i = 0; i < 4; i++) {
                assertFalse(main.imageViews.get(i).isSelected() || main.textViews.get(i).isSelected());
            }
        }
    }

    @Test
    public void batteryConnectionIsChargingOrFull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // {status, level, scale, connected}: 199 * 100 / 200 is 99 in integer division
        int[][] cases = {{BatteryManager.BATTERY_STATUS_CHARGING, 10, 100, 1}, {BatteryManager.BATTERY_STATUS_FULL, 200, 200, 1},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 199, 200, 0}};
        // The cases are charging and full, both connected, and discharging at 199 of 200, not
        // connected.
        for (int[] c : cases) {
            main.batteryReceiver.onReceive(main, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, c[0])
                    .putExtra(BatteryManager.EXTRA_LEVEL, c[1]).putExtra(BatteryManager.EXTRA_SCALE, c[2]));
            assertEquals(c[3] == 1, main.batteryInfo.isConnection);
        }
        main.batteryReceiver.onReceive(main, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(main.batteryInfo.isConnection);
        // Although the last battery intent had scale 200, maxLevel reads 0 after the
        // power-connected intent.
        assertEquals(0, main.batteryInfo.maxLevel);
        main.batteryReceiver.onReceive(main, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(main.batteryInfo.isConnection);
    }

    @Test
    public void switchToCurrentFragmentChangesNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long ads = ads(INTERSTITIAL);
        // Switching to the fragment already shown logs no interstitial and leaves the tab as it
        // was.
        main.switchFragment(main.currentFragment, main.homeFragment);
        idle();
        assertEquals(ads, ads(INTERSTITIAL));
        assertSame(main.homeFragment, main.currentFragment);
        assertTrue(main.homeFragment.isVisible());
    }

    @Test
    public void widgetLoadsOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DPSdk.initSuccess = true;
        click(main.getWindow().getDecorView(), R.id.ll_diy);
        VideoFragment video = main.videoFragment;
        feed(video);
        IDPWidget widget = video.drawWidget;
        // A second load call and a visibility event must neither replace the widget nor add a
        // second child fragment.
        video.loadWidgetOnce();
        EventBus2.getDefault().post(new VisibilityEvent(true));
        idle();
        assertSame(widget, video.drawWidget);
        assertEquals(1, video.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void hideExtraViewsHidesSecondChildOfFramesOutsidePagers() {
        Context context = ApplicationProvider.getApplicationContext();
        LinearLayout parent = new LinearLayout(context);
        FrameLayout frame = frame(parent, 3);
        ViewPager pager = new ViewPager(context);
        parent.addView(pager);
        FrameLayout paged = frame(pager, 2);
        parent.addView(new TextView(context));
        FrameLayout nested = frame(new LinearLayout(context), 2);
        parent.addView((View) nested.getParent());
        VideoFragment video = new VideoFragment();
        video.hideExtraViews(parent);
        assertTrue(video.frameHidden);
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
        assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, paged.getChildAt(1).getVisibility());
        assertEquals(View.GONE, nested.getChildAt(1).getVisibility());
    }

    /**
     * Adds a FrameLayout with the given number of plain child views to parent and returns it.
     */
    static FrameLayout frame(ViewGroup parent, int children) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        for (int i = 0; i < children; i++) {
            frame.addView(new View(parent.getContext()));
        }
        parent.addView(frame);
        return frame;
    }
}
