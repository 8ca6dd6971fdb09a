/*
 * Shows a fixed list of five feedback categories as a single-choice list. The row at selectedIndex
 * gets a check mark, and every row but the last gets a divider below it. Rows are reused through a
 * ViewHolder kept in the view's tag, and ButterKnife fills that holder's fields.
 */
package com.hh.wifispeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hh.wifispeed.huihua.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SuggestionChooseAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> suggestions=new ArrayList<>(Arrays.asList("闪退","界面显示异常","识别不了","卡顿","其他"));
    /**
     * -1 matches no position, so no row is checked until setSelectedIndex is called, which redraws
     * every row.
     */
    public int selectedIndex=-1;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public SuggestionChooseAdapter(Context context)
    {
        this.context=context;
    }


    @Override
    public int getCount() {
        return suggestions.size();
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
        ViewHolder viewHolder;
        // A recycled view already carries its holder in its tag, so only new views are inflated
        // and bound.
        if (view==null)
        {
            view=LayoutInflater.from(context).inflate(R.layout.listitem_suggestion,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(suggestions.get(position));
        // Both visibilities are set on every bind because a reused row may still show the state of
        // the row it held before.
        viewHolder.img_choose.setVisibility(position==selectedIndex?View.VISIBLE:View.GONE);
        viewHolder.bottomLine.setVisibility(position==suggestions.size()-1?View.GONE:View.VISIBLE);
        return view;
    }

    public class ViewHolder {
        @BindView(R.id.textView)
        public TextView textView;
        @BindView(R.id.img_choose)
        public ImageView img_choose;
        @BindView(R.id.bottomLine)
        public View bottomLine;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
