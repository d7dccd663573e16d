/*
 * A white single list that turns each tap into an OnFilterItemClickListener call carrying the
 * list's adapter and the tapped item. The adapter is set through the chained adapter method and
 * must be set before setList or any tap, because both use it without a null check.
 */
package com.baiiu.filter.typeview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baiiu.filter.adapter.SingleListAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

import java.util.List;

/**
 * Stands in for the fork's single-select list menu: a tap hands the adapter and item to the
 * listener.
 */
public class SingleListView<T> extends ListView implements AdapterView.OnItemClickListener {

    private SingleListAdapter<T> mAdapter;
    private OnFilterItemClickListener<T> mOnItemClickListener;

    public SingleListView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setOnItemClickListener(this);
    }

    public SingleListView<T> adapter(SingleListAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    /**
     * Overloads onItemClick by parameter type: this one registers the listener and returns this
     * for chaining, while the one below handles taps.
     */
    public SingleListView<T> onItemClick(OnFilterItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public void setList(List<T> list) {
        mAdapter.setList(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener registered, taps are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mAdapter, mAdapter.getItem(position));
        }
    }
}
