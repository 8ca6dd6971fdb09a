/*
 * Login runs in two steps linked by EventBus. initView registers the screen, and the login button
 * sends a WeChat auth request. When an EB_WxLoginCode event arrives, the screen logs in with that
 * code and then fetches the user. The screen closes only after both requests succeed. Either
 * failure shows the server message and keeps the screen open.
 */
package com.hh.wifispeed.activity;

import android.view.View;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.bean.EB_WxLoginCode;
import com.hh.wifispeed.bean.LoginInfo;
import com.hh.wifispeed.bean.UserInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.UserApi;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.LocalStorage;
import com.hh.wifispeed.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WeChat login: asks WeChat for an auth code, logs in with it (type 0), stores the authorization
 * and the user, and closes.
 */
public class LoginWxActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_wx;
    }

    @Override
    public void initView() {
        setTitleText("登录");
        // Must be registered before the code event can arrive; onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "huihua_login";
                // No result comes back through this call; the screen goes on only when an
                // EB_WxLoginCode event is posted.
                MyApplication.wxApi.sendReq(req);
            }
        });
    }

    /**
     * MAIN delivery lets the callbacks below show toasts and finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_WxLoginCode event) {
        UserApi.login(0, event.code, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                LoginInfo loginInfo = (LoginInfo) data;
                // Authorization and id are kept even if the following user fetch fails.
                LocalStorage.saveAuthorization(MyApplication.getInstance(), loginInfo.getAuthorization());
                MyApplication.setUserId(loginInfo.getUserId());
                UserApi.getUserInfo(loginInfo.getUserId(), new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        MyApplication.setUserInfo((UserInfo) data);
                        ToastUtils.show(LoginWxActivity.this, "登录成功");
                        // Finishing only after setUserInfo means the screen returned to already
                        // sees the logged-in user.
                        finish();
                    }

                    @Override
                    public void onError(String code, String message, String origin) {
                        ToastUtils.show(LoginWxActivity.this, message);
                    }
                });
            }

            @Override
            public void onError(String code, String message, String origin) {
                ToastUtils.show(LoginWxActivity.this, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // still deliver code events to it.
        EventBus.getDefault().unregister(this);
    }
}
