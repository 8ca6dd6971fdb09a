/*
 * Connects ResultActivity to its layout. Each bound field is looked up by id as a required view of
 * the expected type, and the back button forwards debounced clicks to clickView. unbind reverses
 * this once, setting the fields and the listener to null.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.huihua.R;

public class ResultActivity_ViewBinding implements Unbinder {
  public ResultActivity target;

  public View backView;

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.ll_count = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'll_count'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    // The order of the ids sets the list order that updateIndicator reads as indexes 0, 1 and 2.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_num3, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultActivity target = this.target;
    // A second unbind call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.ll_count = null;
    target.viewPager = null;
    target.textViews = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
