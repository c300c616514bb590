// stand-in for the adapter-helper library's API, written for this app.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a caller-owned list: one layout per row, bound by {@link #convert}.
 * Header views come before the rows; positions given to listeners are indexes into the list.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** View types at and above this value are header views (header i has HEADER_TYPE + i). */
    private static final int HEADER_TYPE = 0x40000000;

    private final int layoutResId;
    private final List<T> mData;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /** Context of the RecyclerView, set when the first row is created. */
    protected Context mContext;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The list is used as is (not copied), so callers change it and then notify. A null list means empty. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** The adapter's list (the one given to the constructor); positions exclude header views. */
    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    /** Only matters with a load-more row, which this adapter never shows, so nothing to do. */
    public void notifyLoadMoreToLoading() {
    }

    @Override
    public int getItemCount() {
        return headers.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataPosition = position - headers.size();
        return dataPosition < 0 ? HEADER_TYPE + position : itemTypeOf(mData.get(dataPosition));
    }

    /** View type of the row showing this item. */
    protected int itemTypeOf(T item) {
        return 0;
    }

    /** Layout of rows of the given view type; 0 means none (an empty view is used). */
    protected int layoutFor(int viewType) {
        return layoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType >= HEADER_TYPE) {
            view = headers.get(viewType - HEADER_TYPE);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) { // inflated without a parent: full width, as a list row
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            int layout = layoutFor(viewType);
            view = layout != 0 ? LayoutInflater.from(mContext).inflate(layout, parent, false) : new View(mContext);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int dataPosition = position - headers.size();
        if (dataPosition < 0) return;
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && onItemClickListener != null && pos >= headers.size()) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos - headers.size());
                    }
                }
            });
        }
        convert(holder, mData.get(dataPosition));
    }
}
