/*
 * Embeds a draw-style video widget from DPSdk into the fl_content container and creates it at most
 * once. Creation starts in onViewCreated if the SDK reports a successful init. Otherwise it starts
 * when a visible VisibilityEvent arrives on EventBus2 after the view exists. Once the widget
 * exists, hidden and visible-hint changes are passed on to its fragment. On each video page change
 * the widget's view tree is walked to hide views until the first such hide succeeds.
 */
package com.hh.wifispeed.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.hh.wifispeed.adUtils.AdWidgetManager;
import com.hh.wifispeed.adUtils.bus.BusEvent;
import com.hh.wifispeed.adUtils.bus.BusSubscriber;
import com.hh.wifispeed.adUtils.bus.EventBus2;
import com.hh.wifispeed.adUtils.bus.event.VisibilityEvent;
import com.hh.wifispeed.huihua.R;

import java.util.Map;

public class VideoFragment extends Fragment {
    public Unbinder unbinder;

    /**
     * Set true in onViewCreated and never reset; it guards both the forwarding of visibility
     * changes and loads triggered by the bus.
     */
    public boolean viewCreated = false;

    public IDPWidget drawWidget;
    //是否已请求Widget（请求到短剧的Fragment）
    public boolean widgetRequested = false;
    /**
     * Registered in onCreateView and unregistered in onDestroy. Only visible events that arrive
     * after the view exists start a load, and loadWidgetOnce turns repeats into no-ops. This path
     * does not check DPSdk.isInitSuccess.
     */
    public BusSubscriber busListener = new BusSubscriber() {
        @Override
        public void onEvent(BusEvent event) {
            if (event instanceof VisibilityEvent) {
                VisibilityEvent e = (VisibilityEvent) event;
                if (e.visible) {
                    if (viewCreated) {
                        loadWidgetOnce();
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus2.getDefault().register(busListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus2.getDefault().unregister(busListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Before initWidget has run there is no widget fragment to notify, so the call is skipped.
        if (null != drawWidget && viewCreated) {
            //穿山甲需要在onHiddenChanged里也去通知
            drawWidget.getFragment().onHiddenChanged(hidden);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        // If init has not succeeded yet, loading waits for a later visible VisibilityEvent from
        // the bus.
        if (DPSdk.isInitSuccess()) {
            System.out.println("DPSDK 初始化成功");
            loadWidgetOnce();
        } else {
            System.out.println("DPSDK 初始化失败");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (null != drawWidget && viewCreated) {
            //穿山甲
            drawWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Becomes true once any FrameLayout's second child has been hidden; after that, page changes
     * no longer call hideAdsInWidget.
     */
    public boolean frameHidden = false;

    // Walks the widget's view tree (skipping ViewPagers) and hides the second child of every FrameLayout
    public final void hideExtraViews(ViewGroup parentView) {
        // A null root, which getView returns before the widget's view exists, or a childless group
        // ends the walk.
        if (null == parentView || parentView.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < parentView.getChildCount(); i++) {
            try {
                View childView = parentView.getChildAt(i);
                // A ViewPager child is skipped whole: it is neither checked nor searched.
                if (!(childView instanceof ViewPager)) {
                    if (childView instanceof FrameLayout) {
                        if (((FrameLayout) childView).getChildCount() > 1) {
                            ((FrameLayout) childView).getChildAt(1).setVisibility(View.GONE);
                            frameHidden = true;
                        }
                    }
                    // This cast throws for leaf views such as a TextView. The catch below prints
                    // the error and the loop moves on to the next index, so leaves are simply not
                    // descended into.
                    ViewGroup v = (ViewGroup) parentView.getChildAt(i);
                    if (v.getChildCount() > 0) {
                        hideExtraViews(v);
                    }
                }
            } catch (Exception ex) {
                System.out.println("id=====" + ex);
            }

        }
    }

    public final void loadWidgetOnce() {
        // The flag is set before initWidget runs, so an exception during creation is not retried
        // by later calls.
        if (widgetRequested) {
            return;
        }
        widgetRequested = true;

        initWidget();
    }

    public final void initWidget() {
        DPWidgetDrawParams paramsDraw = DPWidgetDrawParams.obtain().liveAdCodeId("YOUR_LIVE_AD_CODE_ID")
                .liveNativeAdCodeId("YOUR_LIVE_NATIVE_AD_CODE_ID")
                .adOffset(1)
                .drawChannelType(2)
                .hideClose(true, null)
                .listener(new IDPDrawListener() {
                    @Override
                    public void onDPPageChange(int position, Map<String, Object> extraInfo) {
                        super.onDPPageChange(position, extraInfo);
                        System.out.println("切换视频" + position);
                        // If the walk finds no FrameLayout with two or more children, frameHidden
                        // stays false and the walk repeats on every page change.
                        if (!frameHidden) {
                            hideAdsInWidget();
                        }
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> extraInfo) {
                        super.onDPVideoPlay(extraInfo);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> extraInfo) {
                        super.onDPVideoPause(extraInfo);
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        super.onDPRefreshFinish();
                        System.out.println("切换视频onDPRefreshFinish");
                    }
                });
        paramsDraw.mSearchLayoutTopMargin = -50;
        paramsDraw.hideFollow(true);
        paramsDraw.hideChannelName(true);
        // drawWidget comes from the AdWidgetManager singleton. The isAdded check prevents adding
        // the same fragment twice, and the fragment is tagged with its class's simple name.
        drawWidget = AdWidgetManager.getInstance().createDrawWidget(paramsDraw);
        if (!drawWidget.getFragment().isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, drawWidget.getFragment(),
                    drawWidget.getFragment().getClass().getSimpleName()).commit();
        }
    }

    public final void hideAdsInWidget() {
        // This needs drawWidget to be set, which holds because only the widget's own listener
        // calls it.
        View view = drawWidget.getFragment().getView();
        hideExtraViews((ViewGroup) view);
    }
}
