/*
 * Binds each style id to its ic_style_N picture and shows the VIP marker by row position;
 * styleImage is also used by CreateStyleAdapter.
 */
package com.hh.wifispeed.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseViewHolder;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.AdUtils;

import java.util.List;

/**
 * The drawing styles on the home tab, VIP ones marked.
 */
public class HomeStyleAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public HomeStyleAdapter(List<Integer> styleIds) {
        super(R.layout.listitem_home_style, styleIds);
    }

    /**
     * The picture of style index 0 to 15 (ic_style_1 to ic_style_16).
     */
    public static int styleImage(Context context, int style) {
        // getIdentifier returns 0 when no drawable has that name, such as for an index past 15.
        return context.getResources().getIdentifier("ic_style_" + (style + 1), "drawable", context.getPackageName());
    }

    @Override
    public void convert(BaseViewHolder holder, Integer styleId) {
        ImageView imageView = holder.getView(R.id.imageView);
        // Style ids start at 1, so id 3 becomes index 2, which is picture ic_style_3.
        imageView.setImageResource(styleImage(imageView.getContext(), styleId - 1));
        // The VIP marker follows the row's position, not the style id.
        holder.setVisible(R.id.img_vip, AdUtils.isVipStyle(holder.getLayoutPosition()));
    }
}
