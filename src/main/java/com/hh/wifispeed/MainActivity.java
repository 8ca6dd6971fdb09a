/*
 * Hosts four bottom tabs, each a fragment that is swapped inside one container: the old fragment
 * is hidden, and the new one is added or shown. Each click handler creates its fragment lazily,
 * calls switchFragment, then calls selectTab to mark the matching icon and label. currentFragment
 * is the shared state that records which fragment is visible. A battery receiver registered in
 * onCreate turns each broadcast into an EB_BatteryInfo, stores it and posts it on EventBus.
 * EventBus handlers jump to the category tab or request an interstitial, and AdHelper
 * interstitials are also requested on tab changes, at start and from the restart listener.
 */
package com.hh.wifispeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hh.wifispeed.activity.CreateDrawActivity;
import com.hh.wifispeed.adUtils.AdHelper;
import com.hh.wifispeed.bean.EB_BackToFront;
import com.hh.wifispeed.bean.EB_BatteryInfo;
import com.hh.wifispeed.bean.EB_GoLucky;
import com.hh.wifispeed.fragment.DiyFragment;
import com.hh.wifispeed.fragment.HomeFragment;
import com.hh.wifispeed.fragment.MineFragment;
import com.hh.wifispeed.fragment.VideoFragment;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.interceptors.LoadCallback;
import com.hh.wifispeed.utils.AdUtils;
import com.svkj.lib_restart.RestartEvent;
import com.svkj.lib_restart.RestartListener;
import com.svkj.lib_restart.RestartManager;
import com.svkj.lib_restart.fragment.RestartMainFragmentRestart;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity {

    /**
     * Both lists are filled in tab order home, category, diy, mine, so a list index equals the
     * position passed to selectTab.
     */
    @BindViews({R.id.img_home, R.id.img_category, R.id.img_diy, R.id.img_mine})
    public List<ImageView> imageViews;
    @BindViews({R.id.tv_home, R.id.tv_category, R.id.tv_diy, R.id.tv_mine})
    public List<TextView> textViews;

    public FragmentManager fragmentManager;
    /**
     * The fragment now shown in frameLayout; switchFragment compares the target against it and
     * hides it before showing the next one.
     */
    public Fragment currentFragment;
    public HomeFragment homeFragment;
    /**
     * Tab position 1 shows this restart-library fragment; tab 2 shows videoFragment after a click,
     * or diyFragment after a granted permission.
     */
    public RestartMainFragmentRestart categoryFragment;
    public DiyFragment diyFragment;
    public VideoFragment videoFragment;
    public MineFragment mineFragment;

    public BatteryReceiver batteryReceiver;
    /**
     * Latest snapshot built by BatteryReceiver and replaced on every broadcast; null until the
     * first broadcast arrives.
     */
    public EB_BatteryInfo batteryInfo;

    /**
     * Each tab handler creates its fragment on first use and keeps it, so a revisit goes through
     * switchFragment's show branch instead of adding it again. The view argument is unused, which
     * lets event handlers pass null.
     */
    @OnClick(R.id.ll_category)
    public void clickCategory(View view){
        if (categoryFragment == null) {
            categoryFragment = new RestartMainFragmentRestart();
        }
        switchFragment(currentFragment, categoryFragment);
        selectTab(1);
    }

    /**
     * Opens CreateDrawActivity on top without changing the selected tab.
     */
    @OnClick(R.id.img_create)
    public void clickCreate(View view){
        Intent intent = new Intent(this, CreateDrawActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_diy)
    public void clickDiy(View view){
        if (videoFragment == null) {
            videoFragment = new VideoFragment();
        }
        switchFragment(currentFragment, videoFragment);
        selectTab(2);
    }

    @OnClick(R.id.ll_home)
    public void clickHome(View view){
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        switchFragment(currentFragment, homeFragment);
        selectTab(0);
    }

    @OnClick(R.id.ll_mine)
    public void clickMine(View view){
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        switchFragment(currentFragment, mineFragment);
        selectTab(3);
    }

    /**
     * Requests an interstitial, then marks the icon and label at position as selected and clears
     * the rest. For example, selectTab(2) selects img_diy and tv_diy, and a position outside 0 to
     * 3 clears all four. textViews must hold at least as many views as imageViews.
     */
    public final void selectTab(int position){
        new AdHelper(this).showAd("YOUR_INTERSTITIAL_AD_ID");

        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            imageView.setSelected(i == position);

            TextView textView = textViews.get(i);
            textView.setSelected(i == position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: the home tab is added below, and restored tabs would
        // lie under it.
        super.onCreate(null);
        //创建ios7风格状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the layout extend under the status bar, which the next line makes
            // transparent, on API 21 and later.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout. It must also come before selectTab(0), which reads the bound lists.
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; the two EB_ handlers below fire only while
        // registered.
        EventBus.getDefault().register(this);
        registerBatteryReceiver();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // batteryInfo is still null on a first create, because broadcasts to the receiver
        // registered above are delivered on the main thread only after onCreate returns.
        bundle.putSerializable("data", batteryInfo);
        homeFragment.setArguments(bundle);

        currentFragment = homeFragment;
        // The tag is the class simple name, the same convention switchFragment uses for tabs added
        // later.
        transaction.add(R.id.frameLayout, currentFragment, currentFragment.getClass().getSimpleName()).commit();
        selectTab(0);

        // onRestart always returns true. When ads are allowed and the user is not a member,
        // RestartEvent is posted from onStart or success, whichever the load calls.
        RestartManager.Companion.getInstance().setRestartListener(new RestartListener() {
            // Requests an interstitial with the new fragment's context each time the restart
            // library reports a fragment change.
            @Override
            public void onFragmentChanged(@NonNull Fragment fragment) {
                System.out.println("人生重开================="+fragment.getClass().getSimpleName());
                new AdHelper(fragment.getContext()).showAd("YOUR_INTERSTITIAL_AD_ID");
            }

            @Override
            public boolean onRestart() {
                boolean isAdOk = AdUtils.isAdAllowed(MainActivity.this);
                // A member status of exactly "1" skips the ad load, and a missing user info counts
                // as not a member.
                if (isAdOk && (MyApplication.getUserInfo() == null || !"1".equals(MyApplication.getUserInfo().getMemberStatus()))) {
                    AdHelper adHelper = new AdHelper(MainActivity.this);
                    adHelper.loadAd(new LoadCallback() {
                        @Override
                        public void onStart() {
                            EventBus.getDefault().post(new RestartEvent());
                        }

                        @Override
                        public void success() {
                            EventBus.getDefault().post(new RestartEvent());
                        }
                    });
                }else{
                    EventBus.getDefault().post(new RestartEvent());
                }
                return true;
            }
        });
        // A further interstitial request after setup; selectTab(0) above has already made one.
        new AdHelper(this).showAd("YOUR_INTERSTITIAL_AD_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before registerBatteryReceiver ran.
        if(batteryReceiver != null){
            unregisterReceiver(batteryReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_GoLucky goLucky) {
        // Passing null works because clickCategory ignores its view.
        clickCategory(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled, and only the first result decides. A denial, or a
        // device below API 23, leaves the current tab as it is.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (diyFragment == null) {
                        diyFragment = new DiyFragment();
                    }
                    // Tab 2 is shown with diyFragment here, unlike clickDiy, which uses
                    // videoFragment for the same tab.
                    switchFragment(currentFragment, diyFragment);
                    selectTab(2);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_BackToFront backToFront) {
        // Requests an interstitial when an app-returned-to-foreground event arrives.
        if(backToFront != null){
            System.out.println("后台切换到前台展示插屏======");
            AdHelper adHelper = new AdHelper(this);
            adHelper.showAd("YOUR_INTERSTITIAL_AD_ID");
        }
    }

    /**
     * 电池广播接收
     */
    public final void registerBatteryReceiver(){
        // The receiver is stored so onDestroy can unregister it. ACTION_BATTERY_CHANGED is a
        // sticky broadcast, so the current battery state is delivered soon after registering.
        batteryReceiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver,filter);
    }

    /**
     * An inner class, so that each broadcast can update the enclosing activity's batteryInfo.
     */
    public class BatteryReceiver extends BroadcastReceiver{

        public BatteryReceiver() {}

        /**
         * Builds a fresh EB_BatteryInfo carrying the action for every broadcast. Only
         * battery-changed fills level, scale, voltage and temperature; power connected or
         * disconnected set only isConnection.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            EB_BatteryInfo info = new EB_BatteryInfo();
            info.action = action;
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                Log.d("battery", "receive the battery's change,action is:"+action);
                int level=intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
                Log.d("battery","the battery level is:"+level);
                int scale=intent.getIntExtra(BatteryManager.EXTRA_SCALE,0);
                // The division is done in integers before widening to float, so level 1 of scale 3
                // gives 33.0 and level 57 of 100 gives 57.0.
                float percent = level*100/scale;
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
                // Missing extras default to discharging status and a USB plug; chargePlug is only
                // logged.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,BatteryManager.BATTERY_STATUS_DISCHARGING);
                int chargePlug=intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,BatteryManager.BATTERY_PLUGGED_USB);
                System.out.println("充电方式:"+chargePlug);

                info.currentLevel = level;
                info.maxLevel = scale;
                info.temperature = temperature;
                info.voltage = voltage;
                // A full battery counts as connected even when the status is not charging; for
                // example, level 100 of 100 gives a percent of 100.
                if(status==BatteryManager.BATTERY_STATUS_CHARGING || percent>=100)
                {
                    info.isConnection = true;
                }
                else
                {
                    info.isConnection = false;
                }
            }else if(Intent.ACTION_POWER_CONNECTED.equals(action)) {
                Log.d("battery", "the usb is connected");
                info.isConnection = true;
            }else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                Log.d("battery", "the usb is disconnected");
                info.isConnection = false;
            }
            // The field is stored before posting, so it matches what subscribers have just
            // received.
            batteryInfo = info;
            EventBus.getDefault().post(info);
        }
    }

    /**
     * Does nothing, and requests no ad, when the target is already current. Otherwise it hides
     * from, then either adds to tagged by its class simple name on first display or shows it if
     * already added. Callers always pass currentFragment as from.
     */
    public final void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                // commitAllowingStateLoss lets the switch run even after the activity's state has
                // been saved.
                transaction.hide(from).add(R.id.frameLayout, to, to.getClass().getSimpleName()).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }

            // Updated after the commit is queued, so the next call hides this fragment.
            currentFragment = to;
            new AdHelper(this).showAd("YOUR_INTERSTITIAL_AD_ID");
        }
    }
}
