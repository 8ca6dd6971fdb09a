/*
 * Connects the settings screen's rows to a single click handler and removes those connections on
 * unbind. The constructor first runs the base binding. It then finds each row by id and attaches a
 * debouncing listener that passes the clicked view to target.clickViews. unbind clears the
 * activity fields and detaches every listener before it calls the base unbind. A binding can be
 * unbound only once, because target is set to null on the first call.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.base.BaseActivity_ViewBinding;
import com.hh.wifispeed.huihua.R;

/**
 * Binds nine setting rows for SettingActivity. Every row sends its clicks to clickViews, which must
 * tell the rows apart by view id.
 */
public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, and the check at the top of unbind uses that null to detect a second
     * call.
     */
    public SettingActivity target;
    public View viewLoginOut;
    public View viewRegister;
    public View viewContact;
    public View viewUserService;
    public View viewSuggestion;
    public View viewSecret;
    public View viewNickname;
    public View viewUpdate;
    public View viewBecomeVip;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Only the login-out and register rows are also stored on the activity. The other seven
        // rows are kept here only so unbind can detach their listeners. findRequiredView throws if
        // the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.rl_loginOut, "field 'rl_loginOut' and method 'clickViews'");
        // castView throws if the view under rl_loginOut is not a RelativeLayout, so a layout
        // change to another view type fails here at bind time.
        target.rl_loginOut = Utils.castView(view, R.id.rl_loginOut, "field 'rl_loginOut'", RelativeLayout.class);
        viewLoginOut = view;
        // DebouncingOnClickListener drops clicks that come in right after an accepted one, so a
        // quick double tap reaches clickViews only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the row that was tapped, so clickViews gets the view whose id tells the
                // rows apart.
                target.clickViews(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_register, "field 'rl_register' and method 'clickViews'");
        target.rl_register = Utils.castView(view, R.id.rl_register, "field 'rl_register'", RelativeLayout.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickViews(p0);
            }
        });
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
        // No cast is made for tv_nickname, so any view type under that id binds without error.
        view = Utils.findRequiredView(source, R.id.tv_nickname, "method 'clickViews'");
        viewNickname = view;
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
        view = Utils.findRequiredView(source, R.id.rl_becomeVip, "method 'clickViews'");
        viewBecomeVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickViews(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here instead of calling methods on view fields that were already
        // set to null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        SettingActivity target = this.target;
        // target is cleared before any other step, so a repeat call stops at the check even if a
        // later step throws.
        this.target = null;

        // Only these two activity fields were assigned in the constructor, so they are the only
        // ones reset.
        target.rl_loginOut = null;
        target.rl_register = null;

        // Each anonymous listener holds target, so detaching it stops the view from keeping the
        // activity alive.
        this.viewLoginOut.setOnClickListener(null);
        this.viewLoginOut = null;
        this.viewRegister.setOnClickListener(null);
        this.viewRegister = null;
        this.viewContact.setOnClickListener(null);
        this.viewContact = null;
        this.viewUserService.setOnClickListener(null);
        this.viewUserService = null;
        this.viewSuggestion.setOnClickListener(null);
        this.viewSuggestion = null;
        this.viewSecret.setOnClickListener(null);
        this.viewSecret = null;
        this.viewNickname.setOnClickListener(null);
        this.viewNickname = null;
        this.viewUpdate.setOnClickListener(null);
        this.viewUpdate = null;
        this.viewBecomeVip.setOnClickListener(null);
        this.viewBecomeVip = null;

        // Runs last, after this class has released its own fields, which reverses the order the
        // constructor used.
        super.unbind();
    }
}
