/*
 * Connects TakePhotoActivity to its layout. It fills the activity's img_tip and tabLayout fields,
 * and gives the gallery, camera-switch, shutter and back views debouncing click listeners that all
 * call clickView. It keeps each of those four views in a field so that unbind can remove its
 * listener. unbind then clears the activity's fields and drops the reference to the activity.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hh.wifispeed.huihua.R;

public class TakePhotoActivity_ViewBinding implements Unbinder {
  public TakePhotoActivity activity;

  public View galleryView;

  public View changeView;

  public View commitView;

  public View backView;

  @UiThread
  public TakePhotoActivity_ViewBinding(final TakePhotoActivity activity, View source) {
    this.activity = activity;

    // Each lookup is required, so a layout that lacks one of these ids fails right here and never
    // binds with a missing view.
    activity.img_tip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'img_tip'", ImageView.class);
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_gallery, "method 'clickView'");
    galleryView = view;
    // Every listener sends the tapped view to clickView, which picks the action from the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'clickView'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitView, "method 'clickView'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoActivity activity = this.activity;
    // The activity reference is nulled below, so calling unbind a second time throws here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.img_tip = null;
    activity.tabLayout = null;

    galleryView.setOnClickListener(null);
    galleryView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
