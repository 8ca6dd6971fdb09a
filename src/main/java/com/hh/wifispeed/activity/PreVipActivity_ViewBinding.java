/*
 * Connects PreVipActivity's annotated fields and click handlers to the inflated layout. The
 * constructor finds each required view in source, assigns four fields on the target, and gives the
 * close, commit and two pay-method views debounced listeners that call clickClose or clickView.
 * unbind undoes this once: it clears the fields and listeners and then calls the superclass.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.base.BaseActivity_ViewBinding;
import com.hh.wifispeed.huihua.R;

public class PreVipActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  public PreVipActivity target;

  /**
   * Kept so unbind can remove the listener.
   */
  public View closeView;

  public View commitView;

  public View wxPayView;

  public View aliPayView;

  @UiThread
  public PreVipActivity_ViewBinding(final PreVipActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The string names the field in the error raised when the view is missing or has another type.
    target.rv_package = Utils.findRequiredViewAsType(source, R.id.rv_package, "field 'rv_package'", RecyclerView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.myVideoView, "field 'videoView'", VideoView.class);
    target.img_wxPay = Utils.findRequiredViewAsType(source, R.id.img_wxPay, "field 'img_wxPay'", ImageView.class);
    target.img_aliPay = Utils.findRequiredViewAsType(source, R.id.img_aliPay, "field 'img_aliPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'clickClose'");
    closeView = view;
    // A debounced listener collapses rapid repeated taps before they reach clickClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose(v);
      }
    });
    // The commit and both pay-method views share clickView, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'clickView'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wxPay, "method 'clickView'");
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aliPay, "method 'clickView'");
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    PreVipActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_package = null;
    target.videoView = null;
    target.img_wxPay = null;
    target.img_aliPay = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    aliPayView.setOnClickListener(null);
    aliPayView = null;

    super.unbind();
  }
}
