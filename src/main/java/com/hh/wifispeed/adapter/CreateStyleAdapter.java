package com.hh.wifispeed.adapter;

import android.widget.ImageView;

import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseViewHolder;
import com.hh.wifispeed.huihua.R;

import java.util.List;

/**
 * Drawing styles, two a row: row r shows styles 2r and 2r + 1 in imageView1 and imageView2, whose
 * taps go to the OnItemChildClickListener. selected is the style index, 0 to 15.
 */
public class CreateStyleAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public int selected = 0;

    public CreateStyleAdapter(List<Integer> rows) {
        super(R.layout.listitem_create_style, rows);
    }

    @Override
    public void convert(BaseViewHolder holder, Integer row) {
        int first = holder.getLayoutPosition() * 2;
        bindStyle(holder, R.id.imageView1, first);
        bindStyle(holder, R.id.imageView2, first + 1);
    }

    private void bindStyle(BaseViewHolder holder, int viewId, int style) {
        ImageView view = holder.getView(viewId);
        view.setImageResource(HomeStyleAdapter.styleImage(view.getContext(), style));
        view.setSelected(style == selected);
        holder.addOnClickListener(viewId);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
}
