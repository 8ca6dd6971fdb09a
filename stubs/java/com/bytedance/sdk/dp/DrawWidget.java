/*
 * Each onCreateView builds a fixed ten-page pager of coloured text pages plus a text overlay, and
 * no video plays. Each selected page is reported to the params' listener with an empty extra map.
 * The fragment reads its widget field, which only the DrawWidget constructor sets, so it must be
 * obtained through getFragment.
 */
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * Stand-in for the content SDK's draw feed: a page of numbered placeholder videos in a pager,
 * with an overlay beside it, reporting each page change to the params' listener.
 */
public class DrawWidget implements IDPWidget {
    public final DPWidgetDrawParams params;
    public final FeedFragment fragment = new FeedFragment();

    public DrawWidget(DPWidgetDrawParams params) {
        this.params = params;
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    public static class FeedFragment extends Fragment {
        public DrawWidget widget;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            FrameLayout feed = new FrameLayout(inflater.getContext());
            ViewPager pager = new ViewPager(inflater.getContext());
            pager.setId(View.generateViewId());
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return 10;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                    TextView page = new TextView(parent.getContext());
                    page.setText("视频 " + (position + 1));
                    page.setGravity(Gravity.CENTER);
                    page.setTextColor(Color.WHITE);
                    page.setBackgroundColor(Color.rgb(30, 30 + position * 20, 60));
                    parent.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                    parent.removeView((View) object);
                }
            });
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (widget.params.listener != null) {
                        widget.params.listener.onDPPageChange(position, new HashMap<String, Object>());
                    }
                }
            });
            TextView overlay = new TextView(inflater.getContext());
            overlay.setText("关注");
            feed.addView(pager);
            feed.addView(overlay);
            root.addView(feed);
            return root;
        }
    }
}
