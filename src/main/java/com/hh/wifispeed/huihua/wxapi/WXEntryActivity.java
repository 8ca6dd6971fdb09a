/*
 * Activity with no UI. It hands its launching intent to the shared WeChat API, which reports back
 * through onReq or onResp on this instance, and then closes at once.
 */
package com.hh.wifispeed.huihua.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.bean.EB_WxLoginCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat answers a sign-in: a granted one is posted as EB_WxLoginCode.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
        // finish follows handleIntent directly, so this screen never stays visible.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in responses with ERR_OK are posted. Cancelled or denied sign-ins, and every
        // other response type, post nothing, so subscribers hear nothing about them.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ERR_OK) {
            EventBus.getDefault().post(new EB_WxLoginCode(((SendAuth.Resp) resp).code));
        }
    }
}
