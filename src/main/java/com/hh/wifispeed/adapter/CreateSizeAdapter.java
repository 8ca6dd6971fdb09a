/*
 * Keeps one selected index, starting at 0; only the row at that position draws as selected, and
 * setSelected refreshes the list.
 */
package com.hh.wifispeed.adapter;

import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseViewHolder;
import com.hh.wifispeed.huihua.R;

import java.util.List;

/**
 * Image sizes; one is selected, the first by default.
 */
public class CreateSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int selected = 0;

    public CreateSizeAdapter(List<String> sizes) {
        super(R.layout.listitem_create_size, sizes);
    }

    @Override
    public void convert(BaseViewHolder holder, String size) {
        holder.setText(R.id.tv_name, size);
        // The selected state is compared with the row's layout position, so each rebind clears it
        // on every other row.
        holder.getView(R.id.tv_name).setSelected(selected == holder.getLayoutPosition());
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // A full refresh is needed so the old row loses its selected state and the new row gains
        // it.
        notifyDataSetChanged();
    }
}
