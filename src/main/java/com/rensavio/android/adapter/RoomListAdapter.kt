/*
 * Lists the rooms of an apartment with the room number, monthly price, whether the room can be
 * signed, and a floor, orientation and area summary.
 */
package com.rensavio.android.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensavio.android.R
import com.rensavio.android.api.response.GetAppartRoomDetailResponse

class RoomListAdapter(internal var mActivity: Context?, data: List<GetAppartRoomDetailResponse.DataBean.RoomsBean>) : BaseQuickAdapter<GetAppartRoomDetailResponse.DataBean.RoomsBean, BaseViewHolder>(R.layout.layout_room_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: GetAppartRoomDetailResponse.DataBean.RoomsBean) {


        helper.setText(R.id.tv_label_tishi, item.room_no)
        val price = "￥" + item.rent_price + "/月"
        helper.setText(R.id.tv_metro, price)
        // Only status 0 shows "可签约"; every other status value, including unknown ones, shows
        // "不可签约".
        if (item.status == 0) {
            helper.setText(R.id.surplus_count, "可签约")
        } else {
            helper.setText(R.id.surplus_count, "不可签约")
        }

        // The leading empty string makes the whole expression string concatenation, so floor_index
        // 3, toward_info "南" and total_area 20 give "3层·南·使用面积20㎡".
        val detail = "" + item.floor_index + "层·" + item.toward_info + "·使用面积" + item.total_area + "㎡"
        helper.setText(R.id.tv_way, detail)


    }
}
