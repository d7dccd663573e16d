/*
 * Renders a strip of text menu labels and marks the one whose text equals the shared selected
 * buffer with a highlight color and a visible bottom bar. Every other label is grey and its bar is
 * hidden. The buffer is held by reference, so the caller changes the selection by editing that
 * buffer and re-binding the rows.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensavio.android.R

class AroundMenuAdapter : BaseQuickAdapter<String, BaseViewHolder> {

    internal var mActivity: Context? = null;

    /**
     * The same StringBuffer instance the caller passed in; it is compared by content on each bind.
     */
    private var selected: StringBuffer;

    constructor(mActivity: Context?, data: MutableList<String>, selected: StringBuffer) : super(R.layout.layout_around_menu_item, data) {
        this.mActivity = mActivity;
        this.selected = selected;
    }


    override fun convert(helper: BaseViewHolder, item: String) {
        if (selected.toString().equals(item)) {
            helper.setTextColor(R.id.name, 0xFFFAC900.toInt())
            helper.setText(R.id.name, item)
            helper.getView<View>(R.id.bottom_view).visibility = View.VISIBLE
        } else {
            helper.setTextColor(R.id.name, 0xFF999999.toInt())
            helper.setText(R.id.name, item)
            // INVISIBLE rather than GONE keeps the bar's space, so selected and unselected rows
            // stay the same height.
            helper.getView<View>(R.id.bottom_view).visibility = View.INVISIBLE
        }
    }
}
