/*
 * Shows PayWay options as single-select filter chips and highlights the one whose name equals the
 * shared selected buffer.
 */
package com.rensavio.android.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.android.R;
import com.rensavio.android.api.model.PayWay;

import java.util.List;

public class PayWayFilterItemAdapter extends BaseQuickAdapter<PayWay, BaseViewHolder>{
    Context mContext;

    /**
     * Shared with the owner by reference, and it holds a name rather than an index or an object.
     */
    StringBuffer selected;

    public PayWayFilterItemAdapter(Context context, int layoutResId, List<PayWay> data, StringBuffer selected) {
        super(layoutResId, data);
        this.mContext = context;
        this.selected = selected;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PayWay item) {
        helper.setText(R.id.menu_name, item.getName());
        // Matching uses the name text only, so two PayWay entries with the same name would both be
        // highlighted, and a null name throws here.
        if(item.getName().equals(selected.toString())){
            helper.setTextColor(R.id.menu_name, 0xFFF3AC01);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_selected);
        }else{
            helper.setTextColor(R.id.menu_name, Color.DKGRAY);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_normal);
        }
    }
}
