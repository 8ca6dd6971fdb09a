/*
 * Activity with no UI that passes its intent to the shared WeChat API and then finishes at once.
 */
package com.hh.wifispeed.huihua.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.bean.EB_PayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat answers a payment: its result code is posted as EB_PayResult.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Neither the response type nor its code is checked, so cancels and errors are posted just
        // like successes.
        EventBus.getDefault().post(new EB_PayResult(resp.errCode));
    }
}
