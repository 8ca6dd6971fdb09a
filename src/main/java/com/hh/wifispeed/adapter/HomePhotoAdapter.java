/*
 * Reuses the parent's view list. Instead of one page per view, the count becomes effectively
 * endless, and any page maps back to a view by modulo, for example page 7 over 3 views shows view
 * 1.
 */
package com.hh.wifispeed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Endless pager over the banner views: the count is Integer.MAX_VALUE and page p shows view
 * p % size.
 */
public class HomePhotoAdapter extends ResultViewPagerAdapter {
    public Context context;

    public HomePhotoAdapter(Context context, List<View> views) {
        super(views);
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, which also keeps instantiateItem from taking a modulo by
        // zero.
        return views.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position % views.size());
        // Several pages share one view (pages 1 and 4 over 3 views), so the view is detached from
        // its old page first; otherwise addView would throw because a view can have only one
        // parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }
}
