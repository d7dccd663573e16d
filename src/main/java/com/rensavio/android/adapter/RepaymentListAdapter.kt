/*
 * Binds one repayment period per row: rent and deposit amounts, period number, lease range, due
 * date, paid time and a check mark. Each amount block is shown only when its amount is above zero,
 * and the check icon follows the item's isSelected flag, so a screen that toggles selection has to
 * refresh the row to change the icon.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensavio.android.R
import com.rensavio.android.api.response.GetRepaymentsResponse

class RepaymentListAdapter(internal var mActivity: Context?, data: List<GetRepaymentsResponse.DataBean>) : BaseQuickAdapter<GetRepaymentsResponse.DataBean, BaseViewHolder>(R.layout.layout_repayment_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: GetRepaymentsResponse.DataBean) {

        // Zero or negative rent hides the whole rent block with GONE, so it takes no space; both
        // branches set visibility, so a recycled row never keeps the previous item's state.
        if (item.rent_price > 0) {
            helper.getView<RelativeLayout>(R.id.rent_layout).visibility = View.VISIBLE
            helper.setText(R.id.rent, "￥" + item.rent_price)
        } else {
            helper.getView<RelativeLayout>(R.id.rent_layout).visibility = View.GONE
        }

        // The deposit block follows the same rule, so a period can show rent, deposit, both or
        // neither.
        if (item.deposit_price > 0) {
            helper.getView<RelativeLayout>(R.id.deposit_layout).visibility = View.VISIBLE
            helper.setText(R.id.deposit, "￥" + item.deposit_price)
        } else {
            helper.getView<RelativeLayout>(R.id.deposit_layout).visibility = View.GONE
        }

        helper.setText(R.id.no, "期数：" + item.period)
        helper.setText(R.id.time, "租期：" + item.start_time + "至" + item.end_time)
        helper.setText(R.id.dead_time, "到期还款：" + item.latest_repay_time)
        // A null repay_time leaves the field empty instead of printing "null"; the else also
        // clears text left over from a recycled row.
        if (null != item.repay_time) {
            helper.setText(R.id.payed_time, "还款时间:" + item.repay_time)
        } else {
            helper.setText(R.id.payed_time, "")
        }
        if (item.isSelected) {
            helper.setImageResource(R.id.is_checked,R.drawable.rb_checked_1)
        } else {
            helper.setImageResource(R.id.is_checked,R.drawable.rb_unchecked_1)
        }

    }
}
