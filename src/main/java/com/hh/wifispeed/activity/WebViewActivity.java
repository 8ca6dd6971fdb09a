/*
 * Looks up a title and a bundled asset page by type and loads that page from the app's assets into
 * the WebView.
 */
package com.hh.wifispeed.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.huihua.R;

/**
 * Shows an agreement shipped with the app: type 0 the user agreement, 1 the privacy policy.
 */
public class WebViewActivity extends BaseActivity {
    public static final String[] TITLES = {"用户协议", "隐私政策"};
    /**
     * Indexed in step with TITLES, so both arrays need the same order and length.
     */
    public static final String[] PAGES = {"user_agreement.html", "privacy_policy.html"};

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("type", type));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        // Any type other than 1 counts as 0, so for example a type of 5 opens the user agreement
        // and the array index stays in range.
        int type = getIntent().getIntExtra("type", 0) == 1 ? 1 : 0;
        setTitleText(TITLES[type]);
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/" + PAGES[type]);
    }
}
