/*
 * Cold start runs three network steps in a fixed order, each started only from the previous step's
 * onSuccess: prepareUser (visitor login when no authorization is stored), loadUser, then
 * loadConfig. Their results go into LocalStorage and MyApplication's static user state, which
 * later screens read. Any failed step shows a network toast and ends the chain, so the splash
 * stays on screen with nothing retrying. Without consent, onCreate starts no step; onPolicyAgreed
 * starts the chain later.
 */
package com.hh.wifispeed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hh.wifispeed.MainActivity;
import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.adUtils.AdSplashInitializer;
import com.hh.wifispeed.bean.EB_BackToFront;
import com.hh.wifispeed.bean.LoginInfo;
import com.hh.wifispeed.bean.UserInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.UserApi;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.JsonUtils;
import com.hh.wifispeed.utils.LocalStorage;
import com.hh.wifispeed.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Launcher. After consent (MyApplication shows the dialog on first run) it makes sure a user
 * exists, a visitor if nobody has logged in, stores the user and the app config, and opens
 * MainActivity. Started hot on return from background it only shows the splash ad.
 */
public class HomeSplashActivity extends AppCompatActivity {
    /**
     * Read from the launch intent in onCreate; false unless launch was called with true.
     */
    public boolean hotStart = false;

    public static void launch(Context context, boolean hotStart) {
        // The extra key must match the one onCreate reads back.
        context.startActivity(new Intent(context, HomeSplashActivity.class).putExtra("hotStart", hotStart));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden so the splash layout covers the whole window.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_splash);
        hotStart = getIntent().getBooleanExtra("hotStart", false);
        if (hotStart) {
            // Back from background: the splash ad, then back to where the user was, which shows an
            // interstitial on EB_BackToFront.
            AdSplashInitializer.showSplash(this);
            EventBus.getDefault().post(new EB_BackToFront());
            finish();
        } else if (LocalStorage.hasAgreedPolicy(this)) {
            prepareUser();
        }
    }

    /**
     * Called by the consent dialog's accept.
     */
    public void onPolicyAgreed() {
        // Stored before the chain starts, so the next cold start passes the consent check in
        // onCreate and goes straight to prepareUser.
        LocalStorage.setAgreedPolicy(this, true);
        prepareUser();
    }

    /**
     * A non-empty stored authorization skips visitor login and goes directly to loadUser; an empty
     * or absent one first gets a visitor account.
     */
    public final void prepareUser() {
        if (!TextUtils.isEmpty(LocalStorage.loadAuthorization(this))) {
            loadUser();
            return;
        }
        UserApi.visitorLogin(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The visitor login result arrives as a JSON string, parsed here into LoginInfo.
                LoginInfo loginInfo = JsonUtils.fromJson((String) data, LoginInfo.class);
                LocalStorage.saveAuthorization(MyApplication.getInstance(), loginInfo.getAuthorization());
                // The id must be set before loadUser, which reads it through
                // MyApplication.getCurrentUserId.
                MyApplication.setUserId(loginInfo.getUserId());
                loadUser();
            }

            @Override
            public void onError(String code, String message, String origin) {
                // Ends the chain; the user stays on the splash screen.
                ToastUtils.show(HomeSplashActivity.this, "请先检查网络");
            }
        });
    }

    public final void loadUser() {
        UserApi.getUserInfo(MyApplication.getCurrentUserId(), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The user is cached before the config request, so MainActivity finds both ready.
                MyApplication.setUserInfo((UserInfo) data);
                loadConfig();
            }

            @Override
            public void onError(String code, String message, String origin) {
                ToastUtils.show(HomeSplashActivity.this, "请先检查网络");
            }
        });
    }

    public final void loadConfig() {
        UserApi.getConfig(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The config is saved before MainActivity starts; finish removes the splash, so
                // Back does not return to it.
                LocalStorage.saveConfig(HomeSplashActivity.this, (String) data);
                startActivity(new Intent(HomeSplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onError(String code, String message, String origin) {
                ToastUtils.show(HomeSplashActivity.this, "请先检查网络");
            }
        });
    }
}
