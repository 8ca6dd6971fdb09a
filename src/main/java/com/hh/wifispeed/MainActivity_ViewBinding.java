/*
 * Connects MainActivity to its layout. Each of the five clickable views gets a listener that
 * forwards to the matching click handler, and the tab icons and labels are gathered into the
 * activity's two lists. unbind undoes this and may run only once.
 */
package com.hh.wifispeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.huihua.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and that null is what detects a second call.
   */
  public MainActivity target;

  /**
   * Each clicked view is kept so that unbind can detach its listener.
   */
  public View createView;

  public View homeView;

  public View categoryView;

  public View diyView;

  public View mineView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source and puts the description text in its
    // message, so a layout missing any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.img_create, "method 'clickCreate'");
    createView = view;
    // The debouncing listener ignores clicks that arrive before its previous click has been
    // re-enabled on the main thread, so a rapid double tap runs clickCreate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCreate(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'clickHome'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickHome(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'clickCategory'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickCategory(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_diy, "method 'clickDiy'");
    diyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickDiy(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'clickMine'");
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickMine(clickedView);
      }
    });
    // The order home, category, diy, mine fixes the indexes selectTab uses. Because every view is
    // required, none is null and both lists hold four entries.
    target.imageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_category, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_diy, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'imageViews'", ImageView.class));
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_diy, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViews = null;
    target.textViews = null;

    // Removing the listeners stops the views from reaching the activity through them.
    createView.setOnClickListener(null);
    createView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    diyView.setOnClickListener(null);
    diyView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}
