/*
 * Draws a row of tab labels for a house-detail picture pager, marking the label whose position
 * equals the shared PageBean's pageIndex with its own text color and a visible underline view.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensavio.android.R
import com.rensavio.android.model.PageBean

/**
 * selected is held by reference, so the caller changes pageIndex and then has to refresh the
 * adapter for the highlight to move.
 */
class HouseDetailPicIndicatorAdapter(internal var mActivity: Context?, data: List<String>, private var selected: PageBean) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_home_clickable_button, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        if (selected.pageIndex == helper.adapterPosition) {
            helper.setTextColor(R.id.name, 0xfff1a91a.toInt())
            helper.setText(R.id.name, item)
            helper.getView<View>(R.id.bottom_view).visibility = View.VISIBLE
        } else {
            helper.setTextColor(R.id.name, 0xff333333.toInt())
            helper.setText(R.id.name, item)
            // INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
            // labels keep the same layout.
            helper.getView<View>(R.id.bottom_view).visibility = View.INVISIBLE
        }
    }
}
