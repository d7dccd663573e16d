/*
 * Lists the rent payment ways of a house, each row showing the way's name and its monthly rent.
 */
package com.rensavio.android.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensavio.android.R
import com.rensavio.android.api.model.HouseDetailBean

class RentWayListAdapter(internal var mActivity: Activity, data: List<HouseDetailBean.RentPayWayInfoBean>) : BaseQuickAdapter<HouseDetailBean.RentPayWayInfoBean, BaseViewHolder>(R.layout.layout_pay_way_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: HouseDetailBean.RentPayWayInfoBean) {
        helper.setText(R.id.name, item.rent_pay_way_name)
        // The rent is turned into text with toString, so a rent_price of 1200 shows as "￥1200/月".
        helper.setText(R.id.tv_rt_price, "￥" + item.rent_price.toString() + "/月")


    }
}
