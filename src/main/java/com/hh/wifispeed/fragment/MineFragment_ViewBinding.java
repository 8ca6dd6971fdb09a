/*
 * Binds the views of a MineFragment layout to the fragment's fields and sends clicks on thirteen
 * of them to the fragment's clickViews method. The constructor looks up every view in the given
 * source view and stores it in the fragment. Clickable views also get a listener, and this object
 * keeps its own reference to each of them. unbind reverses all of this: it clears the fragment's
 * fields, then detaches and drops each listener, and it can run only once per instance.
 */
package com.hh.wifispeed.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.huihua.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind sets it to null; a null here is how a
   * second unbind is detected.
   */
  public MineFragment target;

  /**
   * This field and the view fields after it hold every view that got a click listener, so unbind
   * can detach the listeners without looking the views up again.
   */
  public View viewNickname;

  public View viewBecomeVip;

  public View viewLoginOut;

  public View viewRegister;

  public View viewContact;

  public View viewUserService;

  public View viewSuggestion;

  public View viewSecret;

  public View viewAboutUs;

  public View viewRecommend;

  public View viewUpdate;

  public View viewClean;

  public View viewSetting;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Views that take no click go through findRequiredViewAsType, which does the lookup and the
    // cast in one call.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    // Clickable views are looked up once as a plain View and cast separately, so the fragment
    // field, viewNickname and the listener all refer to the same object.
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname' and method 'clickViews'");
    target.tv_nickname = Utils.castView(view, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    viewNickname = view;
    // Each debouncing listener drops a repeat click until the main thread re-enables it, so a
    // quick double tap calls clickViews only once. Every row sends its clicks to the same
    // clickViews, which must tell them apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    target.tv_nameTip = Utils.findRequiredViewAsType(source, R.id.tv_nameTip, "field 'tv_nameTip'", TextView.class);
    target.img_vipMarker = Utils.findRequiredViewAsType(source, R.id.img_vipMarker, "field 'img_vipMarker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_becomeVip, "field 'rl_becomeVip' and method 'clickViews'");
    target.rl_becomeVip = Utils.castView(view, R.id.rl_becomeVip, "field 'rl_becomeVip'", RelativeLayout.class);
    viewBecomeVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    target.img_switch = Utils.findRequiredViewAsType(source, R.id.img_switch, "field 'img_switch'", ImageView.class);
    target.tv_versionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tv_versionName'", TextView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_loginOut, "field 'rl_loginOut' and method 'clickViews'");
    target.rl_loginOut = Utils.castView(view, R.id.rl_loginOut, "field 'rl_loginOut'", RelativeLayout.class);
    viewLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    target.tv_vipTip1 = Utils.findRequiredViewAsType(source, R.id.tv_vipTip1, "field 'tv_vipTip1'", TextView.class);
    // The resource id is spelled tv_viptip2 while the field is tv_vipTip2; the id as written is
    // the one the layout must define.
    target.tv_vipTip2 = Utils.findRequiredViewAsType(source, R.id.tv_viptip2, "field 'tv_vipTip2'", TextView.class);
    target.tv_vipStatus = Utils.findRequiredViewAsType(source, R.id.tv_vipStatus, "field 'tv_vipStatus'", TextView.class);
    target.tv_vipPrice = Utils.findRequiredViewAsType(source, R.id.tv_vipPrice, "field 'tv_vipPrice'", TextView.class);
    target.tv_vipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vipTitle, "field 'tv_vipTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_register, "field 'rl_register' and method 'clickViews'");
    target.rl_register = Utils.castView(view, R.id.rl_register, "field 'rl_register'", RelativeLayout.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // Rows from here on have no field in MineFragment, so viewContact and the fields after it are
    // their only references. Without them unbind could not clear their listeners.
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'clickViews'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_userService, "method 'clickViews'");
    viewUserService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_suggestion, "method 'clickViews'");
    viewSuggestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_secret, "method 'clickViews'");
    viewSecret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_aboutUs, "method 'clickViews'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recommend, "method 'clickViews'");
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'clickViews'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clean, "method 'clickViews'");
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
    // img_setting is an image rather than a row, but it is still required and is routed to
    // clickViews like the rows.
    view = Utils.findRequiredView(source, R.id.img_setting, "method 'clickViews'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViews(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any other work, so a second call throws at
    // once instead of clearing the views again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views from a layout it no longer uses.
    target.img_head = null;
    target.tv_nickname = null;
    target.tv_nameTip = null;
    target.img_vipMarker = null;
    target.rl_becomeVip = null;
    target.img_switch = null;
    target.tv_versionName = null;
    target.tv_size = null;
    target.rl_loginOut = null;
    target.tv_vipTip1 = null;
    target.tv_vipTip2 = null;
    target.tv_vipStatus = null;
    target.tv_vipPrice = null;
    target.tv_vipTitle = null;
    target.rl_register = null;
    target.frameLayout = null;

    // Each anonymous listener keeps a reference to the fragment, so its listener is removed before
    // the view reference is dropped. These fields cannot be null here, because the constructor
    // either set all of them or threw.
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewBecomeVip.setOnClickListener(null);
    viewBecomeVip = null;
    viewLoginOut.setOnClickListener(null);
    viewLoginOut = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewUserService.setOnClickListener(null);
    viewUserService = null;
    viewSuggestion.setOnClickListener(null);
    viewSuggestion = null;
    viewSecret.setOnClickListener(null);
    viewSecret = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
