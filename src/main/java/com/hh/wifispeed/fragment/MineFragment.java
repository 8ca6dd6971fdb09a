/*
 * Drives the profile screen: it shows login and membership state from MyApplication's user info,
 * sends taps on its rows to other screens or dialogs, and handles logout and account removal.
 * Whenever the fragment becomes visible (onResume while not hidden, or onHiddenChanged once
 * created), fetchUserInfo reloads the user and refreshView redraws. Logout replaces the session
 * with a visitor login and ends in the same fetch-and-redraw path; unregister runs logout once the
 * server accepts it. The recommend switch is held by the view and saved only in onPause.
 */
package com.hh.wifispeed.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.activity.ContactUsActivity;
import com.hh.wifispeed.activity.LoginWxActivity;
import com.hh.wifispeed.activity.PreVipActivity;
import com.hh.wifispeed.activity.SettingActivity;
import com.hh.wifispeed.activity.SuggestionActivity;
import com.hh.wifispeed.activity.WebViewActivity;
import com.hh.wifispeed.adUtils.AdHelper2;
import com.hh.wifispeed.adUtils.DpConverter;
import com.hh.wifispeed.bean.LoginInfo;
import com.hh.wifispeed.bean.UserInfo;
import com.hh.wifispeed.dialog.TipDialog;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.ApiClient;
import com.hh.wifispeed.net.BackupApiClient;
import com.hh.wifispeed.net.UserApi;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.net.utils.AppVersionUtils;
import com.hh.wifispeed.utils.AdUtils;
import com.hh.wifispeed.utils.ImageLoader;
import com.hh.wifispeed.utils.JsonUtils;
import com.hh.wifispeed.utils.LocalStorage;
import com.hh.wifispeed.utils.ToastUtils;
import com.hh.wifispeed.widget.RoundOutlineProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MineFragment extends Fragment {
    public Unbinder unbinder;
    @BindView(R.id.tv_nickname)
    public TextView tv_nickname;
    @BindView(R.id.img_head)
    public ImageView img_head;
    @BindView(R.id.tv_vipTitle)
    public TextView tv_vipTitle;
    @BindView(R.id.tv_nameTip)
    public TextView tv_nameTip;
    @BindView(R.id.tv_vipTip1)
    public TextView tv_vipTip1;
    @BindView(R.id.tv_vipPrice)
    public TextView tv_vipPrice;
    @BindView(R.id.tv_viptip2)
    public TextView tv_vipTip2;
    @BindView(R.id.tv_vipStatus)
    public TextView tv_vipStatus;
    @BindView(R.id.img_vipMarker)
    public ImageView img_vipMarker;
    @BindView(R.id.rl_register)
    public RelativeLayout rl_register;
    @BindView(R.id.rl_loginOut)
    public RelativeLayout rl_loginOut;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    @BindView(R.id.tv_versionName)
    public TextView tv_versionName;
    @BindView(R.id.img_switch)
    public ImageView img_switch;
    @BindView(R.id.tv_size)
    public TextView tv_size;
    @BindView(R.id.rl_becomeVip)
    public RelativeLayout rl_becomeVip;

    /**
     * Set in onCreateView; onHiddenChanged fetches only after that, so refreshView does not run
     * against unbound views.
     */
    public boolean created = false;
    public AdHelper2 adHelper;
    public boolean hidden = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, rootView);
        created = true;
        // The switch starts from the stored recommend setting; clicks flip only the view, and
        // onPause writes the value back.
        img_switch.setSelected(LocalStorage.isRecommendEnabled(getActivity()));
        tv_versionName.setText(AppVersionUtils.getVersionName(getActivity()) + "");

        // The cache size shown is a random value from 0 to 999 KB; the clean row just sets it to
        // 0KB.
        tv_size.setText(new Random().nextInt(1000) + "KB");
        // Clips the frame to an outline with 5dp rounded corners.
        RoundOutlineProvider provider = new RoundOutlineProvider(DpConverter.dpToPx(getActivity(), 5));
        frameLayout.setOutlineProvider(provider);
        frameLayout.setClipToOutline(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound views; a second unbind would throw.
        unbinder.unbind();
        if (adHelper != null)
            adHelper.destroy();
    }

    @OnClick({R.id.rl_contact, R.id.rl_userService, R.id.rl_suggestion, R.id.rl_secret, R.id.rl_aboutUs, R.id.rl_recommend, R.id.rl_update, R.id.rl_clean,
            R.id.rl_loginOut, R.id.tv_nickname, R.id.rl_becomeVip, R.id.rl_register, R.id.img_setting})
    public void clickViews(View view) {
        // One handler serves every listed id; an id with no matching case does nothing.
        switch (view.getId()) {
            case R.id.img_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_becomeVip:
                // Members get no reaction. Anyone whose status is not the string 1, including a
                // null status, goes to PreVipActivity.
                if (!"1".equals(MyApplication.getUserInfo().getMemberStatus())) {
                    //true代表普通用户
                    startActivity(new Intent(getActivity(), PreVipActivity.class));
                }

                break;
            case R.id.rl_contact:
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.rl_suggestion:
                startActivity(new Intent(getActivity(), SuggestionActivity.class));
                break;
            case R.id.tv_nickname:

                // Only visitors are sent to log in; tapping a logged-in user's name does nothing.
                if (MyApplication.getUserInfo().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginWxActivity.class));
                }
                break;
            case R.id.rl_register:
                // Confirming the dialog starts unregister; cancelling does nothing.
                new TipDialog(getActivity(), "确定注销账号吗？", new TipDialog.TipCallback() {
                    @Override
                    public void onConfirm() {
                        unregister();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            case R.id.rl_loginOut:
                new TipDialog(getActivity(), "确定退出登录吗？", new TipDialog.TipCallback() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.rl_secret:
                // WebViewActivity picks its page by this number: 1 here, 0 for the userService
                // row.
                WebViewActivity.start(getActivity(), 1);
                break;
            case R.id.rl_recommend:
                img_switch.setSelected(!img_switch.isSelected());
                break;
            case R.id.rl_update:
                ToastUtils.show(getActivity(), "当前已是最新版本！");
                break;
            case R.id.rl_clean:
                tv_size.setText("0KB");
                break;
            case R.id.rl_userService:
                WebViewActivity.start(getActivity(), 0);
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        System.out.println("isCreate=====" + created + "hidden===========" + hidden);
        if (created && !hidden) {
            fetchUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The switch is saved on every pause, so the stored value follows the last toggle made on
        // screen.
        LocalStorage.setRecommendEnabled(getActivity(), img_switch.isSelected());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            // Hidden fragments still get onResume, so only a visible one reloads the user.
            fetchUserInfo();
        }
    }

    /**
     * Redraws from the current global user info in two independent steps. First, visitor or
     * logged-in state sets the name, head image and account rows. Then member status sets the VIP
     * texts, the name tip and the marker; this step runs last, so it decides their final values.
     */
    public final void refreshView() {
        AdUtils.refresh(getActivity());
        if (MyApplication.getUserInfo().isVisitor()) {
            tv_nickname.setText("点击登录");
            tv_nameTip.setText("登陆后查看更多");
            rl_loginOut.setVisibility(View.GONE);
            rl_register.setVisibility(View.GONE);
            img_head.setImageResource(R.drawable.pic_head_default);
            img_vipMarker.setSelected(false);
        } else {
            tv_nickname.setText(MyApplication.getUserInfo().getNikeName());
            rl_loginOut.setVisibility(View.VISIBLE);
            rl_register.setVisibility(View.VISIBLE);
            img_vipMarker.setSelected(false);
            // A blank icon path keeps whatever image the view already shows.
            if (!TextUtils.isEmpty(MyApplication.getUserInfo().getIconPath())) {
                ImageLoader.loadImage(getActivity(), MyApplication.getUserInfo().getIconPath(), img_head);
            }
        }
        if ("1".equals(MyApplication.getUserInfo().getMemberStatus())) {
            tv_nameTip.setText("开启无广告新体验");
            img_vipMarker.setSelected(true);
            tv_vipTitle.setText("您已是会员");
            tv_vipPrice.setVisibility(View.GONE);
            tv_vipTip2.setVisibility(View.GONE);
            System.out.println("会员到期时间after:" + MyApplication.getUserInfo().getMemberEnd());
            System.out.println("会员到期时间：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(MyApplication.getUserInfo().getMemberEnd())));
            // The long cast keeps the product from overflowing: 10*365*24*60*60*1000 =
            // 315,360,000,000, well beyond the int maximum of 2,147,483,647. An end time more than
            // that many milliseconds ahead of now is shown as permanent; otherwise it is formatted
            // as year, month and day.
            if (MyApplication.getUserInfo().getMemberEnd() > System.currentTimeMillis() + (long) 10 * 365 * 24 * 60 * 60 * 1000) {
                tv_vipTip1.setText("会员到期时间：永久使用");
            } else {
                tv_vipTip1.setText("会员到期时间：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date(MyApplication.getUserInfo().getMemberEnd())));
            }

            tv_vipStatus.setText("已开通");
            tv_vipStatus.setSelected(true);
        } else {
            tv_nameTip.setText("开通会员享更多权益");
            img_vipMarker.setSelected(false);
            tv_vipTitle.setText("开通会员享受更多权益");
            tv_vipTip1.setText("会员低至");
            tv_vipPrice.setVisibility(View.VISIBLE);
            tv_vipTip2.setVisibility(View.VISIBLE);
            tv_vipStatus.setText("立即开通");
            tv_vipStatus.setSelected(false);
        }
        refreshExtras();
    }

    public final void refreshExtras() {


    }

    /**
     * Reloads the current user. On success it replaces the global user info and redraws while the
     * view exists; failures are ignored, so the view keeps its old state.
     */
    public final void fetchUserInfo() {
        //更新用户信息
        UserApi.getUserInfo(MyApplication.getCurrentUserId(), new ApiCallback() {

            @Override
            public void onSuccess(Object object) {
                MyApplication.setUserInfo((UserInfo) object);
                // A reply after the screen closed has no views left to draw on.
                if (getView() != null) {
                    refreshView();
                }
            }

            @Override
            public void onError(String code, String message, String extra) {

            }
        });
    }

    /**
     * Resets both API clients and drops the saved authorization before asking for a visitor
     * session. On success it stores the new authorization and user id, then fetchUserInfo redraws
     * the screen. A null reply leaves the local state cleared without a redraw; a failure shows a
     * network toast.
     */
    public final void logout() {
        BackupApiClient.getInstance().reset();
        ApiClient.getInstance().reset();
        LocalStorage.saveAuthorization(getActivity(), null);
        UserApi.visitorLogin(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                String json = (String) object;
                if (json != null) {
                    LoginInfo bean = JsonUtils.fromJson(json, LoginInfo.class);
                    // Uses the application instance as context, which does not depend on the
                    // fragment still being attached.
                    LocalStorage.saveAuthorization(MyApplication.getInstance(), bean.getAuthorization());
                    MyApplication.setUserId(bean.getUserId());
                    fetchUserInfo();
                }
            }

            @Override
            public void onError(String code, String message, String extra) {
                ToastUtils.show(getActivity(), "请先检查网络");
            }
        });
    }

    /**
     * Asks the server to remove the account. Only on success does it run logout to switch to a
     * visitor session; on failure it shows the server's message and changes nothing locally.
     */
    public final void unregister() {
        UserApi.unregister(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                logout();
            }

            @Override
            public void onError(String code, String message, String extra) {
                ToastUtils.show(getActivity(), message);
            }
        });
    }
}
