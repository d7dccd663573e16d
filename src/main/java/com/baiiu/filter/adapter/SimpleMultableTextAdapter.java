/*
 * Binds a list of items to the rows of a multi-select filter list, where each row is a
 * MultiFilterCheckedTextView inflated from a layout. getView reuses a recycled row through the
 * holder kept in its tag. It then asks the subclass for the row's text and checked state, while
 * initCheckedTextView runs only once, when a row is first inflated.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.filter.R;
import com.baiiu.filter.view.MultiFilterCheckedTextView;

import java.util.List;

public abstract class SimpleMultableTextAdapter<T> extends BaseBaseAdapter<T> {

    private final LayoutInflater inflater;

    public static class FilterItemHolder {
        MultiFilterCheckedTextView checkedTextView;
    }

    public SimpleMultableTextAdapter(List<T> list, Context context) {
        super(list, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FilterItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_multi_item_filter, parent, false);
            holder = new FilterItemHolder();
            // The layout's root is the checked view itself, so the whole inflated row is cast; a
            // layout with a different root type would throw ClassCastException here.
            holder.checkedTextView = (MultiFilterCheckedTextView) convertView;
            initCheckedTextView(holder.checkedTextView);
            convertView.setTag(holder);
        } else {
            holder = (FilterItemHolder) convertView.getTag();
        }

        T t = list.get(position);
        holder.checkedTextView.setText(provideText(t));
        // This runs on every bind, reused rows included, so a subclass must set the unchecked
        // state as well as the checked one.
        setCheckedTextViewSelected(holder.checkedTextView, t);

        return convertView;
    }

    protected void initCheckedTextView(MultiFilterCheckedTextView checkedTextView) {}

    public abstract String provideText(T t);

    protected abstract void setCheckedTextViewSelected(MultiFilterCheckedTextView checkedTextView, T t);
}
