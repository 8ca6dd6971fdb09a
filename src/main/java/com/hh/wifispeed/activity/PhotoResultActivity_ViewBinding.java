/*
 * Connects the views of the photo result layout to PhotoResultActivity's fields and routes clicks
 * on the download, add and lock panels to clickView. The constructor runs against an inflated
 * layout, and each lookup is required, so a missing id or wrong type throws at once. unbind clears
 * the fields and the click listeners and may run only once per binding.
 */
package com.hh.wifispeed.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.wifispeed.base.BaseActivity_ViewBinding;
import com.hh.wifispeed.huihua.R;

/**
 * View bindings for the photo creation result page
 */
public class PhotoResultActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * unbind nulls this field; a null value marks the binding as already released.
     */
    public PhotoResultActivity target;

    /**
     * The clickable views are kept here so unbind can still remove their listeners after it has
     * nulled the target's fields.
     */
    public View viewDownload;
    public View viewAdd;
    public View viewLock;

    @UiThread
    public PhotoResultActivity_ViewBinding(final PhotoResultActivity target, View source) {
        // The base binding runs first and covers the views the parent activity declares.
        super(target, source);
        this.target = target;

        target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
        target.img_loading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'img_loading'", ImageView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.rl_result = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rl_result'", RelativeLayout.class);
        target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
        target.img_front = Utils.findRequiredViewAsType(source, R.id.img_front, "field 'img_front'", ImageView.class);
        target.tv_resultDesc = Utils.findRequiredViewAsType(source, R.id.tv_resultDesc, "field 'tv_resultDesc'", TextView.class);
        target.tv_timeTip = Utils.findRequiredViewAsType(source, R.id.tv_timeTip, "field 'tv_timeTip'", TextView.class);
        // Clickable views are looked up as a plain View first, so one reference serves both the
        // field cast and the listener.
        View ll_download = Utils.findRequiredView(source, R.id.ll_download, "field 'll_download' and method 'clickView'");
        target.ll_download = Utils.castView(ll_download, R.id.ll_download, "field 'll_download'", LinearLayout.class);
        viewDownload = ll_download;
        // DebouncingOnClickListener ignores clicks that come in while an earlier click is still
        // being debounced, so a quick double tap runs clickView only once.
        ll_download.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
        View ll_add = Utils.findRequiredView(source, R.id.ll_add, "field 'll_add' and method 'clickView'");
        target.ll_add = Utils.castView(ll_add, R.id.ll_add, "field 'll_add'", LinearLayout.class);
        viewAdd = ll_add;
        ll_add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
        View ll_lock = Utils.findRequiredView(source, R.id.ll_lock, "field 'll_lock' and method 'clickView'");
        target.ll_lock = Utils.castView(ll_lock, R.id.ll_lock, "field 'll_lock'", LinearLayout.class);
        viewLock = ll_lock;
        ll_lock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
        target.rbv_overView = Utils.findRequiredViewAsType(source, R.id.rbv_overView, "field 'rbv_overView'", ImageView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        // No cast here, because bottomMiddle is declared as a plain View.
        target.bottomMiddle = Utils.findRequiredView(source, R.id.bottomMiddle, "field 'bottomMiddle'");
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.tv_resultDescTip = Utils.findRequiredViewAsType(source, R.id.tv_resultDescTip, "field 'tv_resultDescTip'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoResultActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_loading = null;
        target.img_loading = null;
        target.tv_desc = null;
        target.rl_result = null;
        target.img_bg = null;
        target.img_front = null;
        target.tv_resultDesc = null;
        target.tv_timeTip = null;
        target.ll_download = null;
        target.ll_add = null;
        target.ll_lock = null;
        target.rbv_overView = null;
        target.ll_bottom = null;
        target.bottomMiddle = null;
        target.videoView = null;
        target.tv_resultDescTip = null;

        // Removing the listeners means the views no longer reach the activity through the click
        // callbacks.
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewLock.setOnClickListener(null);
        viewLock = null;

        // The parent bindings are released last, after this class's own fields.
        super.unbind();
    }
}
