// stand-in for the adapter-helper library's API, written for this app.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Adapter whose row layout follows each item's {@link MultiItemEntity#getItemType()}; the holder's itemViewType is that type. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    /** Rows of items with this type use this layout; items of unregistered types get an empty view. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int itemTypeOf(T item) {
        return item.getItemType();
    }

    @Override
    protected int layoutFor(int viewType) {
        return layouts.get(viewType, 0);
    }
}
