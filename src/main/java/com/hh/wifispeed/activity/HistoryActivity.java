/*
 * Shows the locally stored history records in a three-column grid, grouped under full-width time
 * headers. loadRecords inserts the headers into the stored list itself. The adapter, the span
 * lookup and the click handler all use positions in that one list. When nothing is stored, a
 * placeholder replaces the grid.
 */
package com.hh.wifispeed.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hh.wifispeed.adapter.CollectOrHistoryAdapter;
import com.hh.wifispeed.base.BaseActivity;
import com.hh.wifispeed.base.recyclerviewbase.BaseQuickAdapter;
import com.hh.wifispeed.bean.RecognitionData;
import com.hh.wifispeed.huihua.R;
import com.hh.wifispeed.utils.LocalStorage;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public ArrayList<RecognitionData> records = new ArrayList<>();

    public CollectOrHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_history;
    }

    @Override
    public void initView() {
        setTitleText("历史记录");
        loadRecords();


        // For a null or empty store, the placeholder is shown and no adapter is attached.
        if (records == null || (records!= null && records.size() == 0)) {
            recyclerView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }else {
            ll_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new CollectOrHistoryAdapter(records);
            recyclerView.setLayoutManager(new GridLayoutManager(this,3));
            // Time headers (item type 0) span the full row
            adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // records already contains the inserted headers, so adapter position is
                    // the records index.
                    return records.get(position).getItemType()==0?3:1;
                }
            });
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // position indexes records directly, headers included, so no offset is
                    // applied.
                    startActivity(new Intent(HistoryActivity.this,ResultActivity.class).putExtra("data",records.get(position)));
                }
            });
        }


    }

    public final void loadRecords() {
        // Replaces the field's initial list with the stored one, which may be null.
        records = LocalStorage.getHistoryList(this);
        if (records!=null){
            // Insert a time header before each group of records sharing the same time
            String currentTime = "";
            // size is read again on each pass because inserts grow the list. For example, [A(t1),
            // B(t1), C(t2)] becomes [H, A, B, C] at i=0. A and B then match t1, i=3 inserts H2
            // before C, and the result is [H, A, B, H2, C].
            for (int i=0;i<records.size();i++){
                // After an insert, the record shifted to i+1 already matches currentTime, so it
                // gets no second header. Only adjacent equal times are grouped, so a time that
                // recurs later gets another header.
                if (!currentTime.equals(records.get(i).time)){
                    RecognitionData item = new RecognitionData();
                    item.time = records.get(i).time;
                    currentTime = item.time;
                    records.add(i,item);
                }
            }
        }
    }
}
