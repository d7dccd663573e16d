/*
 * Binds items to the rows of a single-choice filter list, where each row is a
 * SingleListFilterTextView. getView ignores convertView and inflates a fresh row on every call. As
 * a result, initCheckedTextView runs for every bind, not once per row. Subclasses supply the text
 * and the selected state of each item.
 */
package com.baiiu.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiiu.filter.R;
import com.baiiu.filter.view.SingleListFilterTextView;

import java.util.List;

public abstract class SingleListAdapter<T> extends BaseBaseAdapter<T> {

    private final LayoutInflater inflater;

    class ViewHolder {
        SingleListFilterTextView textTitle;
    }

    public SingleListAdapter(List<T> list, Context context) {
        super(list, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = flater.inflate(R.layout.lv_list_item_filter, parent, false);

        ViewHolder holder = new ViewHolder();
        // The row layout's root is the SingleListFilterTextView itself, so the inflated view is
        // cast whole.
        holder.textTitle = (SingleListFilterTextView) convertView;

        convertView.setTag(holder);

        initCheckedTextView(holder.textTitle);


        T t = list.get(position);
        holder.textTitle.setText(provideText(t));

        // Called after the text is set, on a row that initCheckedTextView has just prepared.
        setCheckedTextViewSelected(holder.textTitle, t);

        return convertView;
    }

    protected void initCheckedTextView(SingleListFilterTextView checkedTextView) {
    }


    public abstract String provideText(T t);

    protected abstract void setCheckedTextViewSelected(SingleListFilterTextView checkedTextView, T t);
}
