package com.baiiu.filter.interfaces;

import com.baiiu.filter.adapter.BaseBaseAdapter;

/**
 * Stands in for the fork's item-click callback of a single list; it gets the list's adapter too.
 */
public interface OnFilterItemClickListener<T> {
    void onItemClick(BaseBaseAdapter<T> adapter, T item);
}
