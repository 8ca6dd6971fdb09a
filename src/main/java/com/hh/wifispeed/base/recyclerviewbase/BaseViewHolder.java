/*
 * Row holder for RecyclerView lists that finds each child view by id once and caches it, with
 * chainable setters built on that cache. Taps on children registered through addOnClickListener go
 * to the adapter's child-click listener with the row's data position, so adapter must be set
 * before any tap arrives.
 */
package com.hh.wifispeed.base.recyclerviewbase;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id missing from itemView is stored as null and searched again on the
     * next call.
     */
    public final SparseArray<View> views = new SparseArray<>();
    public BaseQuickAdapter adapter;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * INVISIBLE, not GONE, when hidden, so the row keeps its size.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Sends taps on this child to the adapter's OnItemChildClickListener.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.onItemChildClickListener != null) {
                    // getLayoutPosition is read when the tap happens, not when the row is bound,
                    // and is then passed through adapter.toDataPosition.
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, adapter.toDataPosition(getLayoutPosition()));
                }
            }
        });
        return this;
    }
}
