/*
 * Binds each HomeMenuItem in the list to one row of the caller's layout, putting its name into the
 * menu_name text view and its icon into the menu_icon image view.
 */
package com.rensavio.android.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensavio.android.R;
import com.rensavio.android.model.HomeMenuItem;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuItem, BaseViewHolder> {
    Context mContext;
    public HomeMenuAdapter(Context context, int layoutResId, List<HomeMenuItem> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMenuItem item) {
        helper.setText(R.id.menu_name, item.getMenuName());
        // getIcon must return a drawable resource id, because setImageResource expects one.
        helper.setImageResource(R.id.menu_icon, item.getIcon());
    }
}
