/*
 * Row type comes from the entry's contentType. Type 1 inflates the title layout and binds nothing.
 * Every other type is a card with nickname, description and image.
 */
package com.hh.wifispeed.adapter;

import com.hh.wifispeed.adUtils.DpConverter;
import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseViewHolder;
import com.hh.wifispeed.bean.ResourcePhotoInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.ImageLoader;

import java.util.List;

/**
 * The home feed: a contentType 1 entry is the feed's title row, the others are photo cards.
 */
public class HomeResourceAdapter extends BaseQuickAdapter<ResourcePhotoInfo, BaseViewHolder> {

    public HomeResourceAdapter(List<ResourcePhotoInfo> infos) {
        super(R.layout.listitem_home_resource, infos);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The contentType value is used directly as the view type, so getItemLayout must handle
        // every value it can hold.
        return data.get(position).getContentType();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return viewType == 1 ? R.layout.listitem_home_title : R.layout.listitem_home_resource;
    }

    @Override
    public void convert(BaseViewHolder holder, ResourcePhotoInfo info) {
        if (info.getContentType() == 1) {
            // The title row's content comes from its layout alone.
            return;
        }
        holder.setText(R.id.tv_nickname, "@" + info.getUserName());
        holder.setText(R.id.tv_desc, info.getDescription());
        // 10 dp is converted to pixels for this density before the image load.
        ImageLoader.load(holder.itemView.getContext(), DpConverter.dpToPx(holder.itemView.getContext(), 10), info.getSourceUrl(), holder.getView(R.id.imageView));
    }
}
