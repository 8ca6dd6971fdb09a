/*
 * Requests are answered on a background thread, and the answer is delivered by starting the app's
 * wxapi entry activity on the main thread; handleIntent then rebuilds the response from the intent
 * extras. Sign-in gets its code from the stub server for an openid kept in shared preferences.
 * Payment answers user-cancel unless setPaid(true); otherwise it notifies the stub server, using
 * prepayId as the trade number. Any server failure becomes ERR_COMM. Other request types get no
 * answer, yet sendReq still returns true, and checkSignature is ignored.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

import standin.ProviderServer;

/**
 * Stand-in for the WeChat open SDK and the WeChat app behind it (sign-in and billing are not
 * rebuilt). A sign-in request is granted for this device's WeChat account with an auth code from
 * the stub server; a pay request is answered unpaid (cancelled) unless a test's own call has set
 * setPaid(true), in which case the stub server is told the order is paid, as the provider would.
 * Answers come back, as from WeChat, by starting the app's wxapi entry activities.
 */
public class WXAPIFactory {
    private static volatile boolean paid = false;

    /** Test hook only: whether the stand-in wallet pays. */
    public static void setPaid(boolean pay) {
        paid = pay;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    static class StandInApi implements IWXAPI {
        final Context context;
        String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Intent answer = new Intent();
                    try {
                        if (req instanceof SendAuth.Req) {
                            answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                            answer.putExtra("wx_code", ProviderServer.post(context, "wx/authorize", "openid=" + openId()).getString("code"));
                            answer.putExtra("wx_state", ((SendAuth.Req) req).state);
                        } else if (req instanceof PayReq) {
                            answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                            answer.putExtra("wx_prepayId", ((PayReq) req).prepayId);
                            answer.putExtra("wx_extData", ((PayReq) req).extData);
                            if (!paid) {
                                answer.putExtra("wx_errCode", BaseResp.ERR_USER_CANCEL);
                            } else {
                                ProviderServer.post(context, "pay/notify", "channel=wx&tradeNo=" + ((PayReq) req).prepayId);
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        answer.putExtra("wx_errCode", BaseResp.ERR_COMM);
                        answer.putExtra("wx_errStr", e.getMessage());
                    }
                    answer.putExtra("wx_type", req instanceof SendAuth.Req ? "auth" : "pay");
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final Intent intent = answer;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(intent);
                        }
                    });
                }
            }).start();
            return true;
        }

        /** This device's WeChat account, made on first use. */
        String openId() {
            SharedPreferences prefs = context.getSharedPreferences("wechat_standin", Context.MODE_PRIVATE);
            String openId = prefs.getString("openid", null);
            if (openId == null) {
                openId = "wx_" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("openid", openId).commit();
            }
            return openId;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            String type = intent.getStringExtra("wx_type");
            BaseResp resp;
            if ("auth".equals(type)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("wx_code");
                auth.state = intent.getStringExtra("wx_state");
                resp = auth;
            } else if ("pay".equals(type)) {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra("wx_prepayId");
                pay.extData = intent.getStringExtra("wx_extData");
                resp = pay;
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra("wx_errCode", BaseResp.ERR_OK);
            resp.errStr = intent.getStringExtra("wx_errStr");
            handler.onResp(resp);
            return true;
        }
    }
}
