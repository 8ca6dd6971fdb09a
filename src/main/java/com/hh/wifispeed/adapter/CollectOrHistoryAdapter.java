/*
 * The item's getItemType picks the row type. getItemLayout maps type 0 to the time layout and any
 * other type to the record layout. convert fills each row by that same type.
 */
package com.hh.wifispeed.adapter;

import android.view.ViewGroup;

import com.hh.wifispeed.adUtils.DpConverter;
import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseViewHolder;
import com.hh.wifispeed.bean.RecognitionData;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.ImageLoader;

import java.util.List;

/**
 * Recognition history: date header rows (item type 0) and record rows with the photo and the
 * first result.
 */
public class CollectOrHistoryAdapter extends BaseQuickAdapter<RecognitionData, BaseViewHolder> {

    public CollectOrHistoryAdapter(List<RecognitionData> records) {
        // The record layout is only the default; getItemLayout picks the real layout for each row
        // type.
        super(R.layout.listitem_history_record, records);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return viewType == 0 ? R.layout.listitem_history_time : R.layout.listitem_history_record;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The base class gives every row an item click listener; removing it from date rows means
        // tapping a date never reaches onItemClick.
        if (viewType == 0) {
            // A date header is no record to open.
            holder.itemView.setOnClickListener(null);
        }
        return holder;
    }

    @Override
    public void convert(BaseViewHolder holder, RecognitionData record) {
        if (record.getItemType() == 0) {
            holder.setText(R.id.tv_time, record.time);
            return;
        }
        // A record with no results shows an empty name instead of failing on get(0).
        holder.setText(R.id.tv_name, record.list.isEmpty() ? "" : record.list.get(0).getName());
        // The 5 dp value is turned into pixels for this screen's density before going to
        // ImageLoader.
        ImageLoader.load(holder.itemView.getContext(), DpConverter.dpToPx(holder.itemView.getContext(), 5), record.path, holder.getView(R.id.imageView));
    }
}
