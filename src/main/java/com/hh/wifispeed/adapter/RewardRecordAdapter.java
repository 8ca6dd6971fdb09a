/*
 * Lists reward records as a ranked list, taking the list order as the ranking, so position 0 is
 * first place. Each row shows the nickname, the amount followed by 元, an avatar fetched by
 * ImageLoader, and a rank marker chosen from the row position. setRecords replaces the list and
 * redraws.
 */
package com.hh.wifispeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hh.wifispeed.bean.RewardRecordInfo;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.ImageLoader;

import java.util.ArrayList;

public class RewardRecordAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<RewardRecordInfo> records=new ArrayList<>();

    public void setRecords(ArrayList<RewardRecordInfo> records) {
        // Holds the given list by reference; a null list would make getCount throw.
        this.records = records;
        notifyDataSetChanged();
    }

    public RewardRecordAdapter(Context context)
    {
        this.context=context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, so nothing from an earlier row carries over into
        // this one.
        view=LayoutInflater.from(context).inflate(R.layout.listitem_video_rank,null);
        ImageView img_rank=view.findViewById(R.id.img_rank);
        TextView tv_rank=view.findViewById(R.id.tv_rank);
        TextView tv_money=view.findViewById(R.id.tv_money);
        TextView tv_nickname=view.findViewById(R.id.tv_nickname);
        ImageView img_head=view.findViewById(R.id.img_head);
        tv_nickname.setText(records.get(position).getNikeName());
        tv_money.setText(records.get(position).getMoney()+"元");
        ImageLoader.loadImage(context,records.get(position).getIconPath(),img_head);
        // Positions 0 and 1 show only a medal image, and position 2 shows the third medal plus the
        // text "3". Every later row hides the image and shows position + 1 as text, so position 9
        // shows "10".
        switch (position){
            case 0:
                img_rank.setImageResource(R.drawable.ic_video_rank_1);
                tv_rank.setVisibility(View.GONE);
                img_rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                img_rank.setImageResource(R.drawable.ic_video_rank_2);
                tv_rank.setVisibility(View.GONE);
                img_rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                img_rank.setImageResource(R.drawable.ic_video_rank_3);
                tv_rank.setVisibility(View.VISIBLE);
                img_rank.setVisibility(View.VISIBLE);
                tv_rank.setText("3");
                break;
            default:
                img_rank.setVisibility(View.GONE);
                tv_rank.setVisibility(View.VISIBLE);
                tv_rank.setText((position+1)+"");
                break;
        }
        return view;
    }
}
