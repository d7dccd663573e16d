/*
 * List adapter whose rows are FilterCheckedTextView instances, created once and then reused
 * through convertView. For each position it sets the text from provideText and leaves the checked
 * state to setCheckedTextViewSelected, both supplied by a subclass.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.List;

/**
 * Stands in for the fork's single-text adapter (left list of DoubleListView); subclasses supply
 * each item's label and checked state.
 */
public abstract class SimpleTextAdapter<T> extends BaseBaseAdapter<T> {

    public SimpleTextAdapter(List<T> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterCheckedTextView checkedTextView;
        // A new row gets the one-time setup from initCheckedTextView; reused rows skip that setup
        // and are only rebound below.
        if (convertView == null) {
            checkedTextView = new FilterCheckedTextView(context);
            initCheckedTextView(checkedTextView);
        } else {
            checkedTextView = (FilterCheckedTextView) convertView;
        }

        T t = list.get(position);
        checkedTextView.setText(provideText(t));
        // Runs on every bind, so a reused row gets its checked state set again for the new item
        // instead of keeping the old one.
        setCheckedTextViewSelected(checkedTextView, t);

        return checkedTextView;
    }

    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
    }

    public abstract String provideText(T t);

    protected abstract void setCheckedTextViewSelected(FilterCheckedTextView checkedTextView, T t);
}
