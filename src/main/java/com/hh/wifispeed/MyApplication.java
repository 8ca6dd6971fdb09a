/*
 * Keeps process-wide state as statics: the singleton instance, a cached user id and user info
 * backed by LocalStorage, a WeChat API handle and a background flag. onCreate records the
 * instance, gives secondary processes their own WebView data on API 28+, and registers the
 * lifecycle tracker. It runs initSdk at once only if the policy was already accepted. Otherwise,
 * when the first created activity is the splash, the tracker builds the consent dialog, whose
 * start callback runs initSdk and notifies the splash. The tracker also infers returns to the
 * foreground from the order of resume, pause and stop, and then relaunches the splash.
 */
package com.hh.wifispeed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.hh.wifispeed.activity.HomeSplashActivity;
import com.hh.wifispeed.adUtils.AdInitializer;
import com.hh.wifispeed.adUtils.AdPreloader;
import com.hh.wifispeed.adUtils.AdSplashInitializer;
import com.hh.wifispeed.bean.UserInfo;
import com.hh.wifispeed.dialog.AppStartDialog;
import com.hh.wifispeed.interceptors.LifecycleCallback;
import com.hh.wifispeed.interceptors.LoadCallback;
import com.hh.wifispeed.utils.AdUtils;
import com.hh.wifispeed.utils.AmountUtils;
import com.hh.wifispeed.utils.LocalStorage;
import com.svkj.lib_track.AdChannel;
import com.svkj.lib_track.TrackManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;

public class MyApplication extends MultiDexApplication {
    /**
     * Null until initSdk runs.
     */
    public static IWXAPI wxApi;
    /**
     * Set in onCreate. The static getters and setters below read it, so they must not be called
     * before the application is created.
     */
    public static MyApplication instance;

    public static String accessToken;
    public static UserInfo userInfo;
    public static String userId;
    public static HashMap<String,Boolean> flagMap = new HashMap<String,Boolean>();
    public static String pageTag = "";
    /**
     * Set by the tracker when the last visible activity stops, and cleared by the next pause or
     * resume.
     */
    public static boolean inBackground = false;

    /**
     * 返回用户id：从缓存里面取出来（not getUserId: the platform's Context has a hidden getUserId() of its own）
     *
     * @return
     */
    public static String getCurrentUserId() {
        // A null or empty cached id triggers a storage read on every call, until one is found or
        // setUserId is called.
        if (TextUtils.isEmpty(userId)) {
            userId = LocalStorage.loadUserId(instance);
        }
        return userId;
    }

    /**
     * 返回用户信息：从缓存里面取出来
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        // Only a non-null result is cached; a null load is retried on the next call.
        if (userInfo == null) {
            userInfo = LocalStorage.loadUserInfo(instance);
        }
        return userInfo;
    }

    public static MyApplication getInstance() {
        if (instance == null)
            throw new IllegalStateException("Not yet initialized");
        return instance;
    }

    /**
     * Updates the cache and writes it through to LocalStorage, so a later getCurrentUserId can
     * load it from storage if the cache is empty.
     */
    public static void setUserId(String userId) {
        MyApplication.userId = userId;
        LocalStorage.saveUserId(instance, MyApplication.userId);
    }

    /**
     * Updates the cache and writes it through to LocalStorage; getUserInfo reads it back from
     * storage when the cache is empty.
     */
    public static void setUserInfo(UserInfo userInfo) {
        MyApplication.userInfo = userInfo;
        LocalStorage.saveUserInfo(instance, userInfo);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex right after the base context is attached, before classes from
        // secondary dex files are needed.
        MultiDex.install(this);
    }

    public class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
        /**
         * firstCreated makes onActivityCreated act once per process. activityCount is not a true
         * count, since every pause resets it to 1.
         */
        public boolean firstCreated = false;
        public boolean wasRestored = false;
        public int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if(firstCreated)
                return;
            firstCreated = true;
            // A non-null bundle means the activity is being recreated from saved state, which is
            // logged as a warm start; otherwise it is logged as a cold start.
            wasRestored = savedInstanceState != null;
            if(wasRestored)
            {
                System.out.println("MyApplication==========热启动");
            }else{
                System.out.println("MyApplication==========冷启动");
            }
            // The consent path runs only if the process's first created activity is the splash and
            // no agreement has been stored; declining finishes that activity.
            if (activity instanceof HomeSplashActivity) {
                boolean hasAgree = LocalStorage.hasAgreedPolicy(activity);
                if (!hasAgree) {
                    new AppStartDialog(activity, new LifecycleCallback() {
                        @Override
                        public void onStart() {
                            initSdk();
                            ((HomeSplashActivity) activity).onPolicyAgreed();
                        }

                        @Override
                        public void onFinish() {
                            activity.finish();
                        }
                    });
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Worked trace: switching from A to B pauses A (count 1), resumes B (count 2), then
            // stops A with count 2, so nothing is flagged. Pressing home pauses A (count 1) and
            // stops A with count 1, which sets inBackground for the next resume to see.
            activityCount++;
            System.out.println("MyApplication==========onActivityResumed");
            if(inBackground)
            {
                //刚从后台切换到前台
                if(GMMediationAdSdk.configLoadSuccess() && AdUtils.isAdAllowed(activity)) {
                    HomeSplashActivity.launch(activity, true);
                }
                inBackground = false;
                System.out.println("MyApplication==========从后台到前台");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            System.out.println("MyApplication==========onActivityPaused");
            if(inBackground)
                    inBackground = false;
            activityCount = 1;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            System.out.println("MyApplication==========onActivityStopped");
            if(activityCount == 1)
            {
                //刚从前台切换到后台
                inBackground = true;
                System.out.println("MyApplication==========从前台到后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          // Removes the AmountUtils entry keyed by the destroyed activity's local class name.
          AmountUtils.removeAmount(activity.getLocalClassName());
        }
    }

    /**
     * Runs from onCreate when the policy was already accepted, or from the consent dialog's start
     * callback. preInitUmeng is called before UMConfigure.init so that pre-initialization comes
     * first.
     */
    public final void initSdk(){
        // 通过WXAPIFactory工厂,获取IWXAPI实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 将应用注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //预初始化
        preInitUmeng();
        // 友盟统计SDK
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        // 设置页面收集模式：自动
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(true);
        //微信分享
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //事件统计
        TrackManager.getInstance().setDebugMode(true);
        TrackManager.getInstance().init(this, AdChannel.VIVO);
        //广告库初始化
        AdInitializer.init(this, new LoadCallback(){
            @Override
            public void onStart() {
            }
            @Override
            public void success() {
            }
        });
        //开屏广告使用
        AdSplashInitializer.init(this);

        MMKV.initialize(this);

        //预加载信息
        AdPreloader.preload(getApplicationContext());

        //获取oaid
        com.github.gzuliyujiang.oaid.b.e(this);
    }

    /**
     * Reads UMENG_APPKEY from the manifest meta-data and pre-initializes with the channel "vivo".
     * If the package lookup fails or there is no meta-data, this step is skipped; a missing key is
     * passed on as null.
     */
    public final void preInitUmeng() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                String appkey = bundle.getString("UMENG_APPKEY");
                UMConfigure.preInit(this, appkey, "vivo");
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A second onCreate in the same process throws, which keeps instance unique.
        if (instance != null) {
            throw new IllegalStateException("Not a singleton");
        }
        instance = this;
        // From API 28, WebView cannot share one data directory across processes. So each process
        // other than the main one, whose name equals the package name, gets a suffix named after
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();//获取进程名
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);//设置WebView目录
            }
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // Without a stored agreement, no SDK starts here; the tracker's consent path calls initSdk
        // later.
        if (LocalStorage.hasAgreedPolicy(this)) {
            initSdk();
        }
    }
}
