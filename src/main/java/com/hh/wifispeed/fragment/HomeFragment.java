/*
 * Builds the home screen: a two-column grid of showcase entries read from the asset zuire.json,
 * topped by a banner header that holds a swipeable photo carousel from jingxuan.json, a blurred
 * backdrop and a horizontal row of sixteen style choices. onCreateView fills resourceInfos first,
 * then inflates the header, and initViewPager fills photoInfos and photoViews side by side so a
 * carousel page and its data share an index. Taps lead to the result, drawing or VIP screens. The
 * created and hidden flags decide when onResume and onHiddenChanged call refreshData.
 */
package com.hh.wifispeed.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hh.wifispeed.MyApplication;
import com.hh.wifispeed.activity.CreateDrawActivity;
import com.hh.wifispeed.activity.PhotoResultActivity;
import com.hh.wifispeed.activity.PreVipActivity;
import com.hh.wifispeed.adUtils.AdHelper2;
import com.hh.wifispeed.adUtils.DpConverter;
import com.hh.wifispeed.adapter.HomePhotoAdapter;
import com.hh.wifispeed.adapter.HomeResourceAdapter;
import com.hh.wifispeed.adapter.HomeStyleAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.bean.ResourcePhotoInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.service.RoundedImageTask;
import com.hh.wifispeed.utils.AdUtils;
import com.hh.wifispeed.utils.AssetUtils;
import com.hh.wifispeed.utils.ImageLoader;
import com.hh.wifispeed.utils.JsonUtils;
import com.hh.wifispeed.utils.LocalStorage;
import com.hh.wifispeed.widget.ScaleAlphaPageTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    public Unbinder unbinder;
    @BindView(R.id.rv_resource)
    public RecyclerView rv_resource;
    @BindView(R.id.ll_title)
    public LinearLayout ll_title;
    /**
     * Set in onCreateView; onHiddenChanged checks it so refreshData is not called before the views
     * have been set up.
     */
    public boolean created = false;
    /**
     * Carousel data; entry i belongs to the card photoViews[i], because loadPhotos appends to both
     * lists in the same step.
     */
    public ArrayList<ResourcePhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Style ids 1 to 16 given to HomeStyleAdapter; the click handler works with the list position,
     * not with these ids.
     */
    public ArrayList<Integer> styleIds = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16));
    public List<View> photoViews = new ArrayList<>();
    public HomePhotoAdapter photoAdapter;
    /**
     * Grid data; loadResources puts a placeholder with content type 1 in front, followed by the
     * entries from the asset.
     */
    public ArrayList<ResourcePhotoInfo> resourceInfos = new ArrayList<>();
    public HomeStyleAdapter styleAdapter;
    public HomeResourceAdapter resourceAdapter;
    /**
     * Last value seen by onHiddenChanged; onResume skips refreshData while it is true.
     */
    public boolean hidden = false;

    public ImageView bgImage;
    public ViewPager viewPager;
    public RecyclerView styleRecycler;
    public RelativeLayout bgLayout;
    public AdHelper2 adHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before rv_resource and ll_title are used below. loadResources runs
        // before the adapter is created, so the adapter starts with the full list.
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, rootView);
        created = true;
        loadResources();
        //Banner部分
        View bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_head, null);
        // The header views are looked up here because initViewPager sizes and fills them straight
        // away.
        viewPager = bannerView.findViewById(R.id.viewpager);
        bgImage = bannerView.findViewById(R.id.img_bg);
        styleRecycler = bannerView.findViewById(R.id.rv_style);
        bgLayout = bannerView.findViewById(R.id.rl_bg);
        bannerView.findViewById(R.id.img_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PreVipActivity.class));
            }
        });
        initViewPager();
        resourceAdapter = new HomeResourceAdapter(resourceInfos);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rv_resource.setLayoutManager(layoutManager);
        rv_resource.setAdapter(resourceAdapter);
        // The banner becomes the adapter's header row, so it scrolls away with the grid instead of
        // staying fixed.
        resourceAdapter.addHeaderView(bannerView);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and 1 span both columns of the two-column grid. From position 2 on,
                // each entry takes one column, two to a row.
                return (position > 1) ? 1 : 2;//前两项占满两列
            }
        });


        resourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PhotoResultActivity.startResult(getActivity(), resourceInfos.get(position));
            }
        });
        rv_resource.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title bar stays hidden while position 0, the banner header, is the first
                // visible row; a first visible position of 1 or more shows it.
                int first = layoutManager.findFirstVisibleItemPosition();
                ll_title.setVisibility(first == 0 ? View.GONE : View.VISIBLE);
            }
        });


        return rootView;
    }

    /**
     * Sets up the carousel and the style row inside the header. It needs viewPager, bgLayout and
     * styleRecycler already found, and it calls loadPhotos so that photoViews is full before
     * HomePhotoAdapter receives it.
     */
    public final void initViewPager() {
        ScaleAlphaPageTransformer transformer = new ScaleAlphaPageTransformer();
        transformer.setScaleAndAlpha(true, true);
        viewPager.setPageTransformer(true, transformer);
        viewPager.setPageMargin(1);
        loadPhotos();
        photoAdapter = new HomePhotoAdapter(getActivity(), photoViews);
        viewPager.setAdapter(photoAdapter);

        LocalStorage.setHomeLoaded(getActivity(), true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                refreshData();

                // The page index is taken modulo the photo count to pick the entry whose image is
                // blurred into bgImage; for example, with 5 photos, page 1073741823 maps to entry
                // 3.
                System.out.println("滑动:" + position + "\n" + photoInfos.get(position % photoInfos.size()).getSourceUrl());
                ImageLoader.loadBlurred(getActivity(), 1, 25, photoInfos.get(position % photoInfos.size()).getSourceUrl(), bgImage);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //设置viewpager高度根据屏幕进行缩放（height/width = 14/9）
        int itemWidth = DpConverter.getScreenWidth(getActivity()) - DpConverter.dpToPx(getActivity(), 80);
        // The card keeps a 14:9 height-to-width ratio on a width of screen minus 80dp, then adds
        // 2dp. For example, a 1080px screen where 80dp is 240px gives a width of 840 and 840*14/9
        // = 1306 after integer division, plus the 2dp. The backdrop layout gets the same height as
        // the pager.
        int height = (itemWidth * 14 / 9) + DpConverter.dpToPx(getActivity(), 2);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        lp.height = height;
        viewPager.setLayoutParams(lp);
        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        bgLp.height = height;
        bgLayout.setLayoutParams(bgLp);
        // The pager starts at Integer.MAX_VALUE / 2 = 1073741823; onPageSelected maps any such
        // index back to a photo with the modulo.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
        // ViewPager keeps three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        styleRecycler.setLayoutManager(linearLayoutManager);
        styleAdapter = new HomeStyleAdapter(styleIds);
        styleRecycler.setLayoutManager(linearLayoutManager);
        styleRecycler.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // "1".equals is false for a null status, so a missing status counts as non-member
                // and a VIP style leads to PreVipActivity.
                if (AdUtils.isVipStyle(position) && !"1".equals(MyApplication.getUserInfo().getMemberStatus())) {
                    startActivity(new Intent(getActivity(), PreVipActivity.class));
                } else {
                    // Non-VIP styles, and every style for members, open the drawing screen with
                    // the list position as the style.
                    CreateDrawActivity.startWithStyle(getActivity(), position);
                }

            }
        });
    }

    /**
     * Adds the content-type-1 placeholder first, then one entry for each element of the data array
     * in zuire.json. Entries that JsonUtils returns as null are skipped. A JSONException stops the
     * loop and is only printed, so the entries added before it are kept.
     */
    public final void loadResources() {
        ResourcePhotoInfo titleInfo = new ResourcePhotoInfo();
        titleInfo.setContentType(1);
        resourceInfos.add(titleInfo);
        try {
            String assets = AssetUtils.readAsset(getActivity(), "zuire.json");
            JSONObject json = new JSONObject(assets);
            JSONArray data = json.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    ResourcePhotoInfo info = JsonUtils.fromJson(data.get(i).toString(), ResourcePhotoInfo.class);
                    if (info != null)
                        resourceInfos.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each entry in jingxuan.json, inflates a card and sizes its content area to the same
     * screen-minus-80dp, 14:9 shape the pager uses. It then starts a RoundedImageTask with 15dp
     * corners on both image views and appends the entry and the card to photoInfos and photoViews
     * together. A JSONException ends the loop, and the cards built before it are kept.
     */
    public final void loadPhotos() {
        try {
            String assets = AssetUtils.readAsset(getActivity(), "jingxuan.json");
            JSONObject json = new JSONObject(assets);
            JSONArray data = json.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    final ResourcePhotoInfo info = JsonUtils.fromJson(data.get(i).toString(), ResourcePhotoInfo.class);
                    if (info != null) {
                        View photoView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_home_photo, null);
                        ImageView imageView1 = photoView.findViewById(R.id.imageView1);
                        ImageView imageView2 = photoView.findViewById(R.id.imageView2);
                        TextView tv_nickname = photoView.findViewById(R.id.tv_nickname);
                        TextView tv_desc = photoView.findViewById(R.id.tv_desc);
                        RelativeLayout rl_content = photoView.findViewById(R.id.rl_content);
                        int itemWidth = DpConverter.getScreenWidth(getActivity()) - DpConverter.dpToPx(getActivity(), 80);
                        int itemHeight = itemWidth * 14 / 9;
                        new RoundedImageTask(getActivity(), DpConverter.dpToPx(getActivity(), 15), imageView1, imageView2).execute(info.getSourceUrl());
                        rl_content.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                        rl_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PhotoResultActivity.startResult(getActivity(), info);
                            }
                        });
                        // The user name gets a leading @, so a name of abc is shown as @abc.
                        tv_nickname.setText("@" + info.getUserName());
                        tv_desc.setText(info.getDescription());
                        photoInfos.add(info);
                        photoViews.add(photoView);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the ButterKnife-bound views. A second unbind would throw, because the binding
        // clears its target the first time.
        unbinder.unbind();
        if (adHelper != null)
            adHelper.destroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        System.out.println("isCreate=====" + created + "hidden===========" + hidden);
        // Refreshes when the fragment becomes visible again, but only after onCreateView has run.
        if (created && !hidden) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still receives onResume, so the hidden flag keeps it from refreshing.
        if (!hidden) {
            refreshData();

        }
    }


    public final void refreshData() {
    }

}
