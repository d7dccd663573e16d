/*
 * Shows tag filter chips from GetTagResponse.DataBean items and highlights every tag found in the
 * shared selected list, so several tags can be active at once.
 */
package com.rensavio.android.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.android.R;
import com.rensavio.android.api.response.GetTagResponse;

import java.util.List;

public class MultiFilterItemAdapter extends BaseQuickAdapter<GetTagResponse.DataBean, BaseViewHolder>{
    Context mContext;

    /**
     * This is the caller's own list, so adding or removing tags there changes the highlighting the
     * next time rows are bound.
     */
    List<GetTagResponse.DataBean> selected;

    public MultiFilterItemAdapter(Context context, int layoutResId, List<GetTagResponse.DataBean> data, List<GetTagResponse.DataBean> selected) {
        super(layoutResId, data);
        this.mContext = context;
        this.selected = selected;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GetTagResponse.DataBean item) {
        helper.setText(R.id.menu_name, item.getTag_name());
        // contains uses DataBean.equals, so unless equals is overridden only the same instance
        // matches, not an equal copy.
        if(selected.contains(item)){
            helper.setTextColor(R.id.menu_name, 0xFFF3AC01);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_selected);
        }else{
            helper.setTextColor(R.id.menu_name, Color.DKGRAY);
            helper.setBackgroundRes(R.id.menu_name, R.drawable.shape_filter_item_normal);
        }
    }
}
