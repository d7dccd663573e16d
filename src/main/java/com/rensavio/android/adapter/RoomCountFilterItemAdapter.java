/*
 * Shows room-count label strings as single-select filter chips and highlights the label equal to
 * the shared selected buffer.
 */
package com.rensavio.android.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.android.R;

import java.util.List;

public class RoomCountFilterItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context mContext;

    /**
     * Owned by the caller and read by reference on every bind, so it must already hold the new
     * choice before rows are redrawn.
     */
    StringBuffer selected;

    public RoomCountFilterItemAdapter(Context context, int layoutResId, List<String> data, StringBuffer selected) {
        super(layoutResId, data);
        this.mContext = context;
        this.selected = selected;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        helper.setText(R.id.menu_name, item);
        // Selected rows get the highlight text colour and the selected shape, while others go back
        // to dark gray and the normal shape, which recycled rows need.
        if(item.equals(selected.toString())){
            helper.setTextColor(R.id.menu_name, 0xFFF3AC01);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_selected);
        }else{
            helper.setTextColor(R.id.menu_name, Color.DKGRAY);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_normal);
        }
    }
}
