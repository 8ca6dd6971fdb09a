package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import standin.ProviderServer;

/**
 * Stand-in for Alipay's payment SDK (billing is not rebuilt). payV2 answers unpaid (resultStatus
 * 6001, cancelled) unless a test's own call has set setPaid(true); then it tells the stub server
 * the order (out_trade_no of the order string) is paid, as the provider would, and answers 9000.
 */
public class PayTask {
    private static volatile boolean paid = false;
    private final Activity activity;

    /** Test hook only: whether the stand-in wallet pays. */
    public static void setPaid(boolean pay) {
        paid = pay;
    }

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocks until the payment ends; call it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        String tradeNo = Uri.parse("?" + orderInfo).getQueryParameter("out_trade_no");
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        } else {
            try {
                ProviderServer.post(activity, "pay/notify", "channel=ali&tradeNo=" + tradeNo);
                result.put("resultStatus", "9000");
                result.put("memo", "");
            } catch (Exception e) {
                result.put("resultStatus", "4000");
                result.put("memo", String.valueOf(e.getMessage()));
            }
        }
        result.put("result", "{\"out_trade_no\":\"" + tradeNo + "\"}");
        return result;
    }
}
