/*
 * Lists time strings and colours the row at selectedPosition red and every other row dark grey.
 * The colour is chosen only when a row binds, so a new selectedPosition shows only on rows bound
 * after the change.
 */
package com.rensavio.android.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensavio.android.R

class SelectTimeListAdapter(internal var mActivity: Activity, data: List<String>, internal var selectedPosition: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_select_time_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(me.hz.framework.R.id.time, item)
        // This is compared with the holder's adapter position, so selectedPosition must use the
        // same row indexing as the RecyclerView.
        if (selectedPosition == helper.adapterPosition) {
            helper.setTextColor(me.hz.framework.R.id.time, 0xFFFF0000.toInt())
        } else {
            helper.setTextColor(me.hz.framework.R.id.time, 0xFF333333.toInt())
        }
    }
}
