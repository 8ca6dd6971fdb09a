/*
 * Rows are numbered in two ways. Adapter positions count the optional header at 0, and data
 * positions index the list. toDataPosition converts between them, and getItemViewType, binding,
 * click handling and span lookup all go through it. Subclasses supply convert and, for several
 * layouts, getDefItemViewType with getItemLayout. The header is a single vertical LinearLayout
 * holding every added header view, so it never takes more than one row.
 */
package com.hh.wifispeed.base.recyclerviewbase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, one row layout, and an optional header view that takes
 * adapter position 0. Positions handed to the listeners are data positions, header left out.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Must differ from every type a subclass returns from getDefItemViewType, or that row would be
     * taken for the header.
     */
    public static final int HEADER_VIEW = 0x00000111;

    public int layoutResId;
    public List<T> data;
    public LinearLayout headerLayout;
    public OnItemClickListener onItemClickListener;
    public OnItemChildClickListener onItemChildClickListener;
    public SpanSizeLookup spanSizeLookup;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount and data.get never meet null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(VH holder, T item);

    /** Row type of a data position; adapters with several row layouts override it and getItemLayout. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getItemLayout(int viewType) {
        return layoutResId;
    }

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // An empty header container counts as no header, so data positions start at 0.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        // Only the first header view adds a row; later ones go inside the existing header row and
        // need no insert notice.
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public int toDataPosition(int adapterPosition) {
        // With a header, adapter position 3 is data position 2; without one, the two are equal.
        return adapterPosition - getHeaderLayoutCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(toDataPosition(position));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // The one header container may still sit in a recycled holder; a view can have only
            // one parent, so it is detached before reuse.
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (VH) new BaseViewHolder(headerLayout);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        final VH holder = (VH) new BaseViewHolder(itemView);
        // Only row holders get the adapter reference; the header holder above does not.
        holder.adapter = this;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it matches the row's current place.
                int position = toDataPosition(holder.getLayoutPosition());
                // A negative value means the header or a row no longer laid out, which is never
                // reported.
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The header has no data item, so convert is skipped for it.
        if (holder.getItemViewType() != HEADER_VIEW) {
            convert(holder, data.get(toDataPosition(position)));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only here, so setSpanSizeLookup and the grid layout manager must
        // both be in place before the adapter is attached.
        if (manager instanceof GridLayoutManager && spanSizeLookup != null) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == HEADER_VIEW) {
                        // The header takes the full row width; data rows get the caller's span
                        // size for their data position.
                        return gridManager.getSpanCount();
                    }
                    return spanSizeLookup.getSpanSize(gridManager, toDataPosition(position));
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
