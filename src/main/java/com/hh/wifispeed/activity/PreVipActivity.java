/*
 * Runs a membership purchase screen with a horizontal list of packages loaded from the server, a
 * looping advertisement video, a pay-method toggle and a five-minute countdown. A Timer thread
 * sends an empty message every 10 ms to CountdownHandler, which on the main thread redraws the
 * countdown in the list and in the retention dialog; the remaining time is saved on pause and read
 * back in initView. Submitting an order sends visitors to a login screen when the config asks for
 * it; otherwise it creates an order and pays through the shared WeChat API object, or through
 * Alipay on a background thread whose result returns through payHandler. Payment and WeChat login
 * results arrive over EventBus, registered in initView and unregistered in onDestroy. Successful
 * payments and logins lead to fetchMemberStatus, which closes the screen once the user is a
 * member.
 */
package com.hh.wifispeed.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.adapter.VipPackageAdapter;
import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.bean.EB_PayResult;
import com.hh.wifispeed.bean.EB_WxLoginCode;
import com.hh.wifispeed.bean.LoginInfo;
import com.hh.wifispeed.bean.OrderInofBean;
import com.hh.wifispeed.bean.PayResult;
import com.hh.wifispeed.bean.UserInfo;
import com.hh.wifispeed.bean.VipPackageBean;
import com.hh.wifispeed.dialog.VipPurchaseDialog;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.net.ApiClient;
import com.hh.wifispeed.net.UserApi;
import com.hh.wifispeed.net.interceptors.ApiCallback;
import com.hh.wifispeed.utils.AssetUtils;
import com.hh.wifispeed.utils.JsonUtils;
import com.hh.wifispeed.utils.LocalStorage;
import com.hh.wifispeed.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreVipActivity extends BaseActivity {

    @BindView(R.id.rv_package)
    public RecyclerView rv_package;
    /**
     * Created in initView over packages. Its selected position picks the package that submitOrder
     * buys.
     */
    public VipPackageAdapter packageAdapter;

    /**
     * Plays a raw video resource in a loop. Its position is saved in onPause and restored in
     * onResume.
     */
    @BindView(R.id.myVideoView)
    public VideoView videoView;

    /**
     * Payment result arrives over EventBus, and code 0 means success. On success membership is
     * re-read, which closes the screen once the server counts the user as a member.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_PayResult event) {
        if(event.code==0){
            ToastUtils.show(PreVipActivity.this, "支付成功！");
            fetchMemberStatus(false);
        }else{
            ToastUtils.show(PreVipActivity.this, "支付失败");
        }
    }

    @BindView(R.id.img_wxPay)
    public ImageView img_wxPay;
    @BindView(R.id.img_aliPay)
    public ImageView img_aliPay;


    /**
     * These are both payType values and Message.what codes; payHandler acts only on ALI_RESULT.
     */
    public static final int WX_RESULT = 0;
    public static final int ALI_RESULT = 1;
    /**
     * Non-null only while the retention dialog exists. CountdownHandler writes the remaining time
     * into it on each tick.
     */
    public VipPurchaseDialog vipDialog;
    //0 微信 1 支付宝
    public int payType = WX_RESULT;
    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes.
     */
    public final long totalCountdown = 1000 * 60 * 5;
    /**
     * initView replaces this with the saved value, and updateCountdownView restarts it at full
     * length after it runs out, so the countdown loops.
     */
    public long remainCountdown = totalCountdown;

    /**
     * Writes into the list's first attached child. It returns quietly while the list has no
     * children, for example before packages load.
     */
    public final void updateCountdownView() {
        View child = rv_package.getChildAt(0);
        if (null == child || null == rv_package.getChildViewHolder(child)) {
            return;
        }
        View view = rv_package.getChildViewHolder(child).itemView;
        if (view != null) {
            TextView countdownTv = view.findViewById(R.id.tv_time);
            // The reset comes before the decrement, so a value of 0 becomes 300000 and then
            // 299990.
            if (remainCountdown <= 0) {
                remainCountdown = totalCountdown;
            }
            // Runs once per 10 ms timer tick, so each tick takes 10 off, e.g. 300000 becomes 299990.
            remainCountdown -= 10;
            countdownTv.setText(AssetUtils.formatTime(remainCountdown));
        }
    }

    //默认微信支付

    @OnClick({R.id.ll_wxPay, R.id.ll_aliPay, R.id.tv_commit})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.ll_wxPay:
                payType = WX_RESULT;
                updatePayTypeView();
                break;
            case R.id.ll_aliPay:
                payType = ALI_RESULT;
                updatePayTypeView();
                break;
            case R.id.tv_commit:
                // Visitors go to login only when forceLogin is 0. With any other value, or for a
                // logged-in user, the order is submitted at once.
                if (LocalStorage.getConfig(PreVipActivity.this).getForceLogin() == 0 && MyApplication.getUserInfo().isVisitor()) {
                    //跳转登录页面
                    startActivity(new Intent(this, LoginWxActivity.class));
                } else {
                    //提交订单
                    submitOrder();
                }
                break;
        }
    }

    private boolean isWxPay() {
        return payType == WX_RESULT;
    }

    /**
     * Both images follow payType, so exactly one of them is selected.
     */
    public final void updatePayTypeView() {
        img_wxPay.setSelected(isWxPay());
        img_aliPay.setSelected(!isWxPay());
    }

    /**
     * Created and scheduled in initView, cancelled in onDestroy.
     */
    public Timer timer;
    public CountdownHandler timeHandler;

    /**
     * Runs on the Timer's own thread, so it only posts a message, and all view work happens in
     * CountdownHandler on the main thread.
     */
    public TimerTask tickTask = new TimerTask() {
        @Override
        public void run() {
            //需要做的事:发送消息
            if (null != timeHandler)
                timeHandler.sendEmptyMessage(0);
        }
    };

    @Override
    public void onBackPressed() {
        // Any dialog already showing is dismissed and replaced, so at most one is held.
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        List<VipPackageBean> arrayList = packageAdapter.getData();
        // Finishes at once when no packages are loaded or showVipBounced is 1. Otherwise it offers
        // the first package in the dialog.
        if (arrayList == null || arrayList.size() == 0 || 1 == LocalStorage.getConfig(PreVipActivity.this).getShowVipBounced()) {
            finish();
        } else {
            vipDialog = new VipPurchaseDialog(PreVipActivity.this, payType, arrayList.get(0), new VipPurchaseDialog.PurchaseCallback() {
                @Override
                public void onClose() {
                    //确认操作
                    finish();
                }

                @Override
                public void onPurchase(int type) {
                    //选择支付方式以后、调用提交订单
                    payType = type;
                    updatePayTypeView();
                    packageAdapter.setSelectedPosition(0);
                    // 提交订单
                    submitOrder();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ticks stop with the screen; a queued one would reach unbound views.
        timer.cancel();
        timeHandler.removeCallbacksAndMessages(null);
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EB_WxLoginCode event) {
        String code = event.code;
        System.out.println("得到微信授权code");
        // Passes the code with type 0. On success, loginWithCode stores the new authorization and
        // re-reads membership with afterLogin true.
        loginWithCode(0,code);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听按下按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Playback position in milliseconds, saved in onPause and sought to in onResume.
     */
    public int videoPosition = 0;

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so that onResume can continue from the same point.
        videoPosition = videoView.getCurrentPosition();
        videoView.pause();
        //退出该页面时保存剩余倒计时
        LocalStorage.saveCountdown(PreVipActivity.this, remainCountdown);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.seekTo(videoPosition);
        videoView.start();
    }

    public ArrayList<Integer> weekList = new ArrayList<Integer>();
    public ArrayList<String> daysList = new ArrayList<String>();

    @Override
    public void initView() {
        setTitleText("会员中心");
        // Registered before any payment or login can start, so results posted later reach this
        // screen.
        EventBus.getDefault().register(this);
        showBack = false;
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_package.setLayoutManager(layoutManager);
        // The adapter wraps the same packages list that loadVipPackages refills and submitOrder
        // reads.
        packageAdapter = new VipPackageAdapter(packages);
        rv_package.setAdapter(packageAdapter);
        packageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection changes only on a tap. submitOrder uses it to choose which package to
                // order.
                packageAdapter.setSelectedPosition(position);
            }
        });

        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.video_advertisement;
        // Playback starts once the video is prepared. The completion listener below seeks to 0 and
        // restarts, so the video loops.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                videoView.start();
            }
        });
        updatePayTypeView();
        // Asynchronous: the list fills when the server responds.
        loadVipPackages();

        remainCountdown = LocalStorage.getCountdown(PreVipActivity.this);
        // A saved value of zero or less gives the full 300000 ms.
        if (remainCountdown <= 0) {
            remainCountdown = totalCountdown;
        }
        timeHandler = new CountdownHandler(PreVipActivity.this);
        timer = new Timer();
        // The first tick comes at once and then every 10 ms. Each tick takes exactly 10 ms off
        // whatever time actually passed.
        timer.schedule(tickTask, 0, 10);
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_RESULT: {
                    // msg.obj is the map returned by payV2 in submitOrder.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.show(PreVipActivity.this, "支付成功！");
                        // Passing false means a result that does not yet show membership does not
                        // start another order.
                        fetchMemberStatus(false);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.show(PreVipActivity.this, "支付失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Shared list, cleared and refilled on each successful load.
     */
    public ArrayList<VipPackageBean> packages = new ArrayList<VipPackageBean>();

    /**
     * 获取VIP套餐
     */
    public final void loadVipPackages() {
        // Errors are ignored, which leaves the list as it was.
        UserApi.getVipPackages(new ApiCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String originResult) {
            }

            @Override
            public void onSuccess(Object data) {
                JSONArray jsonArray = (JSONArray) data;
                // Clearing first means a reload replaces the packages and does not append to them.
                packages.clear();
                if (null != jsonArray && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that fails to parse is skipped, and the rest are kept.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (null != jsonObject) {
                                VipPackageBean bean = JsonUtils.fromJson(jsonObject.toString(), VipPackageBean.class);
                                packages.add(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                packageAdapter.setNewData(packages);
            }
        });
    }

    /**
     * Called with the WeChat authorization code.
     */
    public final void loginWithCode(int type,String code) {
        UserApi.login(type, code, new ApiCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String originResult) {
                ToastUtils.show(PreVipActivity.this, errorMsg + "");
            }

            @Override
            public void onSuccess(Object data) {
                LoginInfo bean = (LoginInfo) data;
                // The client is reset, and the returned authorization and user id are stored,
                // before the membership lookup that uses them.
                ApiClient.getInstance().reset();
                LocalStorage.saveAuthorization(MyApplication.getInstance(), bean.getAuthorization());
                MyApplication.setUserId(bean.getUserId());
                System.out.println("bean:" + bean.getUserId());
                // true lets a non-member go straight on to submitting the order.
                fetchMemberStatus(true);
            }
        });
    }

    /**
     * 获取会员状态
     */
    public final void fetchMemberStatus(final boolean afterLogin) {
        // Errors are ignored. "1" closes the screen. Any other status submits the order after a
        // login, but not after a payment: the server may not have its notice yet, and another
        // order would charge again.
        UserApi.getUserInfo(LocalStorage.loadUserId(PreVipActivity.this), new ApiCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String originResult) {
            }

            @Override
            public void onSuccess(Object data) {
                UserInfo bean = (UserInfo) data;
                // Stored globally before the check, so the status read on the next line is the
                // fresh one.
                MyApplication.setUserInfo(bean);
                if (!"1".equals(MyApplication.getUserInfo().getMemberStatus())) {
                    if (afterLogin) {
                        submitOrder();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 创建订单
     */
    public final void submitOrder() {
        // Does nothing until packages have loaded.
        if (this.packages == null || this.packages.size() == 0) {
            return;
        }
        // The package type comes from the adapter's selected position in packages.
        UserApi.createOrder(1, payType, this.packages.get(packageAdapter.getSelectedPosition()).getType(), new ApiCallback() {
            @Override
            public void onError(String errorCode, String errorMsg, String originResult) {
                ToastUtils.show(PreVipActivity.this, "创建订单失败！");
            }

            @Override
            public void onSuccess(Object data) {
                OrderInofBean.OrderInfoBean bean = (OrderInofBean.OrderInfoBean) data;
                // The order response carries the fields for whichever method was chosen. For
                // WeChat they map one to one onto PayReq.
                if (payType == WX_RESULT) {
                    PayReq req = new PayReq();
                    req.appId = bean.getAppid();
                    req.partnerId = bean.getPartnerid();
                    req.prepayId = bean.getPrepayid();
                    req.nonceStr = bean.getNoncestr();
                    req.timeStamp = bean.getTimestamp();
                    req.packageValue = bean.getPackageX();
                    req.sign = bean.getSign();
                    req.extData = "app data"; // optional
                    MyApplication.wxApi.sendReq(req);
                } else {
                    // payV2 blocks until the user finishes, so it runs on a new thread, and its
                    // result goes back to the main thread through payHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PreVipActivity.this);
                            // true asks the Alipay SDK to show its loading view.
                            Map<String, String> result = alipay.payV2(bean.getOrderString(), true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = ALI_RESULT;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_vip;
    }

    @OnClick(R.id.img_close)
    public void clickClose(View view) {
        // The close button behaves like back.
        onBackPressed();
    }

    /**
     * Built on the main thread in initView, so each message is handled there as one tick.
     */
    public class CountdownHandler extends Handler {

        public WeakReference<Activity> activityWeakReference;

        public CountdownHandler(Activity mActivity) {
            activityWeakReference = new WeakReference<Activity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks are ignored once the activity is no longer referenced.
            Activity activity = activityWeakReference.get();
            if (null != activity) {
                updateCountdownView();
                // The dialog shows the remaining time, or the full length when the time has run
                // out.
                if (vipDialog != null)
                    vipDialog.setTimeText(AssetUtils.formatTime(remainCountdown <= 0 ? totalCountdown : remainCountdown));
            }
        }
    }
}
