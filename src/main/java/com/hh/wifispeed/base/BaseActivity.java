/*
 * Each subclass supplies its layout id and optionally overrides initView. onCreate runs a fixed
 * sequence: make the window draw under a transparent status bar, set the layout, bind the title
 * bar views with ButterKnife, call initView, and then apply showBack. The back view calls
 * onBackPressed. onDestroy releases the bindings.
 */
package com.hh.wifispeed.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hh.wifispeed.huihua.R;

/**
 * Screen with the app's title bar: sets getLayoutId() as content, binds the views, then calls
 * initView(). The back view shows unless initView clears showBack.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set by ButterKnife binding, so these views are only usable between bind in onCreate and
     * unbind in onDestroy.
     */
    public TextView tv_title;
    public View img_back;
    /**
     * Read once, after initView returns; setting it later has no effect.
     */
    public boolean showBack = true;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    public void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the layout extend under the status bar, which is made transparent on the
        // next line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The layout must be set before binding, because binding looks the title bar views up in
        // it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // initView runs after binding so it can call setTitleText.
        initView();
        // Applied after initView so a subclass can clear showBack there.
        img_back.setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    @OnClick(R.id.img_back)
    public void clickBack(View view) {
        onBackPressed();
    }

    public void hideSoftInput() {
        // Does nothing when no view has focus, since there is no window token to hide the keyboard
        // from.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Saves the screen's image; screens that show one override it.
     */
    public void saveImage() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because onDestroy can run when binding never completed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
