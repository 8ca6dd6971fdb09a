/*
 * Profile screen whose rows open legal pages, feedback, login or membership screens, copy a
 * contact string, and confirm logout or account removal. Row visibility follows the cached user,
 * and visitors see neither the logout nor the unregister row. Logout resets both API clients and
 * the stored authorization, then signs in as a visitor, saves the new authorization and user id,
 * and fetches user info, which refreshes the rows. Unregistering on the server runs the same
 * logout when it succeeds.
 */
package com.hh.wifispeed.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.bean.LoginInfo;
import com.hh.wifispeed.bean.UserInfo;
import com.hh.wifispeed.dialog.TipDialog;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.ApiClient;
import com.hh.wifispeed.net.BackupApiClient;
import com.hh.wifispeed.net.UserApi;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.JsonUtils;
import com.hh.wifispeed.utils.LocalStorage;
import com.hh.wifispeed.utils.ToastUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.rl_register)
    public RelativeLayout rl_register;

    @BindView(R.id.rl_loginOut)
    public RelativeLayout rl_loginOut;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitleText("个人主页");
        refreshLoginViews();

    }

    /**
     * Must run again after any change to MyApplication's user info; the logout and unregister rows
     * are shown only for non-visitors.
     */
    private void refreshLoginViews() {
        if (MyApplication.getUserInfo().isVisitor()) {
            rl_loginOut.setVisibility(View.GONE);
            rl_register.setVisibility(View.GONE);

        } else {
            rl_loginOut.setVisibility(View.VISIBLE);
            rl_register.setVisibility(View.VISIBLE);

        }
    }

    private void fetchUserInfo() {
        // This reply arrives already as a UserInfo; on error the cached user and the rows stay as
        // they were.
        UserApi.getUserInfo(MyApplication.getCurrentUserId(), new ApiCallback() {
            @Override
            public void onSuccess(Object responseData) {
                MyApplication.setUserInfo((UserInfo) responseData);
                refreshLoginViews();
            }

            @Override
            public void onError(String type, String code, String msg) {

            }
        });
    }

    private void logout() {
        // Both clients are reset and the stored authorization set to null before the visitor login
        // request is made.
        BackupApiClient.getInstance().reset();
        ApiClient.getInstance().reset();
        LocalStorage.saveAuthorization(this, null);
        UserApi.visitorLogin(new ApiCallback() {
            @Override
            public void onSuccess(Object responseData) {
                String json = (String) responseData;
                // A null body skips the update, which leaves no stored authorization and no user
                // refresh.
                if (json != null) {
                    LoginInfo loginInfo = JsonUtils.fromJson(json, LoginInfo.class);
                    LocalStorage.saveAuthorization(MyApplication.getInstance(), loginInfo.getAuthorization());

                    // The new user id must be set before fetchUserInfo, which reads it through
                    // getCurrentUserId.
                    MyApplication.setUserId(loginInfo.getUserId());
                    fetchUserInfo();
                }

            }

            @Override
            public void onError(String type, String code, String msg) {
                ToastUtils.show(SettingActivity.this, "请先检查网络");
            }
        });
    }

    private void unregisterAccount() {
        UserApi.unregister(new ApiCallback() {
            @Override
            public void onSuccess(Object responseData) {
                // The local session is replaced by a visitor one only after the server accepts the
                // removal; on error, the returned code itself becomes the toast text.
                logout();
            }

            @Override
            public void onError(String type, String code, String msg) {
                ToastUtils.show(SettingActivity.this,code);
            }
        });

    }

    @OnClick({R.id.rl_contact, R.id.rl_userService, R.id.rl_suggestion, R.id.rl_secret, R.id.rl_loginOut, R.id.rl_register, R.id.tv_nickname, R.id.rl_update, R.id.rl_becomeVip})
    public void clickViews(View view) {
        switch (view.getId()) {
            case R.id.tv_nickname:
                // The nickname opens login only for visitors; taps by signed-in users do nothing.
                if (MyApplication.getUserInfo().isVisitor()) {
                    startActivity(new Intent(SettingActivity.this, LoginWxActivity.class));
                }
                break;

            case R.id.rl_userService:
                WebViewActivity.start(this, 0);
                break;
            case R.id.rl_secret:
                WebViewActivity.start(this, 1);
                break;

            case R.id.rl_update:
                // Only shows a toast saying the app is up to date.
                ToastUtils.show(SettingActivity.this, "当前已是最新版本！");
                break;
            case R.id.rl_suggestion:
                startActivity(new Intent(SettingActivity.this, SuggestionNewActivity.class));
                break;
            case R.id.rl_contact:
                ClipboardManager cmb = (ClipboardManager) SettingActivity.this.getSystemService(SettingActivity.this.CLIPBOARD_SERVICE);
                // Copies the contact_num string resource to the clipboard as plain text.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", getResources().getString(R.string.contact_num) + ""));
                ToastUtils.show(SettingActivity.this,"已将联系方式复制到粘贴板");
                break;
            case R.id.rl_becomeVip:
                // Any member status other than "1" opens the membership page.
                if (!"1".equals(MyApplication.getUserInfo().getMemberStatus())) {
                    startActivity(new Intent(SettingActivity.this, PreVipActivity.class));
                }
                break;
            case R.id.rl_loginOut:
                // Logout and unregister both wait for the dialog's confirm; cancel does nothing.
                new TipDialog(this, "确定退出登录吗？", new TipDialog.TipCallback() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.rl_register:
                new TipDialog(this, "确定注销账号吗？", new TipDialog.TipCallback() {
                    @Override
                    public void onConfirm() {
                        unregisterAccount();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }

    }

}
