package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the content SDK (an ad and content service, not rebuilt). init finishes on the
 * next turn of the main loop; its draw widget is a plain feed page.
 */
public class DPSdk {
    public static boolean initSuccess;

    public static void init(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initSuccess = true;
                listener.onInitComplete(true);
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidget createDraw(DPWidgetDrawParams params) {
        return new DrawWidget(params);
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }
}
