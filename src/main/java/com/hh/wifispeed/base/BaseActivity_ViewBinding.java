/*
 * Connects BaseActivity's title bar views to its fields and the back view's click to clickBack.
 * unbind clears those fields and the click listener. A second unbind throws.
 */
package com.hh.wifispeed.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.huihua.R;

/**
 * Binds the title bar that every BaseActivity layout includes.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  public BaseActivity target;

  public View backView;

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequired throws if the layout lacks the view, so every BaseActivity layout must contain
    // tv_title and img_back.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'clickBack'");
    target.img_back = view;
    backView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call
    // onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.img_back = null;

    // Removing the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
