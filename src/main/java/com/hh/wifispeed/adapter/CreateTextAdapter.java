/*
 * Fills each row's tv_content with one prompt string.
 */
package com.hh.wifispeed.adapter;

import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.base.recyclerviewbase.BaseViewHolder;
import com.hh.wifispeed.huihua.R;

import java.util.List;

/**
 * Example prompts the user can append.
 */
public class CreateTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CreateTextAdapter(List<String> texts) {
        super(R.layout.listitem_create_text, texts);
    }

    @Override
    public void convert(BaseViewHolder holder, String text) {
        holder.setText(R.id.tv_content, text);
    }
}
