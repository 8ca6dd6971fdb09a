/*
 * Feeds a RecyclerView an endless, looping run of rows, each showing "用户" plus a nickname and an
 * avatar loaded by ImageLoader. The item count is effectively unbounded, and each position is
 * mapped back onto the list by remainder. The context used for image loading is captured from the
 * parent when a holder is created, which RecyclerView does before any bind.
 */
package com.hh.wifispeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hh.wifispeed.bean.VideoRewardBarrageInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VipButtleAdapter extends RecyclerView.Adapter {
    public List<VideoRewardBarrageInfo> items = new ArrayList<>();
    public Context context;

    public VipButtleAdapter(List<VideoRewardBarrageInfo> items) {
        this.items = items;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new BarrageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_vip_buttle, null));
    }

    @Override
    public int getItemCount() {
        // Lets scrolling run on without ever reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Wraps positions onto the list: with 4 items, position 9 shows item 1. The list must hold
        // at least one item, because an empty list makes this remainder throw ArithmeticException.
        final int pos = position % items.size();

        BarrageViewHolder viewHolder = (BarrageViewHolder) holder;
        viewHolder.nicknameView.setText("用户" + items.get(pos).getNikeName());
        ImageLoader.loadImage(context, items.get(pos).getIconPath(), viewHolder.headView);

    }

    public class BarrageViewHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView;
        public ImageView headView;

        public BarrageViewHolder(@NonNull View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            headView = itemView.findViewById(R.id.img_head);

        }
    }
}
