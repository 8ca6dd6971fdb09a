package com.hh.wifispeed.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a view clear of the soft keyboard by giving it a bottom padding as high as the part of
 * the window the keyboard covers.
 */
public class ContentInsetHelper {
    public Activity activity;
    public View view;
    public int basePadding;

    public ContentInsetHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void init() {
        basePadding = view.getPaddingBottom();
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = Math.max(0, root.getHeight() - visible.bottom);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), basePadding + covered);
            }
        });
    }
}
