/*
 * Shows RentWay options as single-select filter chips labelled by rent_type_name and highlights
 * the option whose name equals the shared selected buffer.
 */
package com.rensavio.android.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.android.R;
import com.rensavio.android.api.model.RentWay;

import java.util.List;

public class RentWayFilterItemAdapter extends BaseQuickAdapter<RentWay, BaseViewHolder>{
    Context mContext;

    /**
     * The owner keeps this same buffer and rewrites it to change the choice, and the adapter reads
     * it afresh on each bind.
     */
    StringBuffer selected;

    public RentWayFilterItemAdapter(Context context, int layoutResId, List<RentWay> data, StringBuffer selected) {
        super(layoutResId, data);
        this.mContext = context;
        this.selected = selected;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RentWay item) {
        helper.setText(R.id.menu_name, item.getRent_type_name());
        // A null rent_type_name throws here, and duplicate names would all be highlighted
        // together.
        if(item.getRent_type_name().equals(selected.toString())){
            helper.setTextColor(R.id.menu_name, 0xFFF3AC01);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_selected);
        }else{
            helper.setTextColor(R.id.menu_name, Color.DKGRAY);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_normal);
        }
    }
}
