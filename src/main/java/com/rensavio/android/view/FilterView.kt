/*
 * Builds a filter panel with five groups of options (rent ways, pay ways, tags, room counts and
 * house types), each shown in a four-column grid, and keeps the chosen values in a FilterBean.
 * initData stores the bean and has initView inflate the layout and rebuild the selection buffers
 * from the bean's fields. It then creates one adapter per grid, hands each adapter its selection
 * buffer and wires its item clicks. Each click updates both the bean field and the shared buffer,
 * then refreshes that adapter. The clean button resets all five groups and confirm calls the
 * listener, so initData and setOnFilterDoneListener must both run before the panel is used.
 */
package com.rensavio.android.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baiiu.filter.interfaces.OnFilterDoneListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensavio.android.R
import com.rensavio.android.adapter.HouseTypeFilterItemAdapter
import com.rensavio.android.adapter.MultiFilterItemAdapter
import com.rensavio.android.adapter.PayWayFilterItemAdapter
import com.rensavio.android.adapter.RentWayFilterItemAdapter
import com.rensavio.android.adapter.RoomCountFilterItemAdapter
import com.rensavio.android.api.response.GetTagResponse
import com.rensavio.android.model.FilterBean

import java.io.Serializable

class FilterView : LinearLayout {
    /**
     * Set only by initData, before initView reads it; the click handlers write the user's choices
     * straight into this object, so the caller's bean holds them.
     */
    private lateinit var filterBean: FilterBean

    /**
     * Each adapter stays null until initData builds it; the clean handler uses safe calls, so it
     * refreshes only the adapters that exist.
     */
    internal var rentWayAdapter: RentWayFilterItemAdapter? = null
    internal var payWayAdapter: PayWayFilterItemAdapter? = null
    internal var tagAdapter: MultiFilterItemAdapter? = null
    internal var roomCountAdapter: RoomCountFilterItemAdapter? = null
    internal var houseTypeAdapter: HouseTypeFilterItemAdapter? = null

    //数据
    internal var data: List<Serializable> = ArrayList()
    internal var type = 1

    /**
     * Lateinit, so tapping confirm before setOnFilterDoneListener has run reads it uninitialised
     * and throws.
     */
    private lateinit var mOnFilterDoneListener: OnFilterDoneListener
    /**
     * Index i here stands for room_count i + 1, so "两居" at index 1 maps to "2"; "0" means no room
     * count is chosen.
     */
    var roomCountList = listOf("一居", "两居", "三居", "四居", "四居+")
    /**
     * The index of each entry is what gets stored in hourse_from_type, so 0 ("全部房源") is the value
     * the clean button restores.
     */
    var houseTypeList = listOf("全部房源", "普通房源", "小每精选")

    /**
     * Holds the display name of the chosen rent way, or is empty. The same buffer object is passed
     * to the adapter, so it is always cleared in place with delete rather than replaced; the other
     * buffers follow the same rule.
     */
    private var selectedRentWay = StringBuffer()

    private var selectedPayWay = StringBuffer()

    /**
     * The tag objects currently chosen, in the order they were picked or restored; this list is
     * handed to the tag adapter, and filterBean.tags is rebuilt from it.
     */
    private var selectedTag = ArrayList<GetTagResponse.DataBean>()

    private var selectedRoomCount = StringBuffer()

    private var selectedHouseType = StringBuffer()

    // The views are built by initData, once there is a filterBean for initView to read.
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    private fun initView() {
        View.inflate(context, R.layout.layout_view_filter, this)
        //清空所有筛选条件
        findViewById<TextView>(R.id.clean).setOnClickListener {
            // Each group resets its bean field, empties its buffer and refreshes its adapter.
            // room_count goes back to "0" and hourse_from_type to 0 rather than null, which
            // matches the no-choice values the click handlers use.
            filterBean.rent_type_id = null
            selectedRentWay.delete(0, selectedRentWay.length)
            rentWayAdapter?.notifyDataSetChanged()

            filterBean.rent_pay_way = null
            selectedPayWay.delete(0, selectedPayWay.length)
            payWayAdapter?.notifyDataSetChanged()

            filterBean.tags = null
            selectedTag.clear()
            tagAdapter?.notifyDataSetChanged()

            filterBean.room_count = "0"
            selectedRoomCount.delete(0, selectedRoomCount.length)
            roomCountAdapter?.notifyDataSetChanged()

            filterBean.hourse_from_type = 0
            selectedHouseType.delete(0, selectedHouseType.length)
            houseTypeAdapter?.notifyDataSetChanged()
        }
        // Restores the rent way buffer by comparing ids as strings; since each match clears the
        // buffer first, the last match would win if several matched.
        for (rentWay in filterBean.rentWays) {
            if (filterBean.rent_type_id != null && rentWay.id.toString() == filterBean.rent_type_id) {
                selectedRentWay.delete(0, selectedRentWay.length)
                selectedRentWay.append(rentWay.rent_type_name)
            }
        }

        // The same restore for pay ways, matched on type rather than id.
        for (payWay in filterBean.payWays) {
            if (filterBean.rent_pay_way != null && payWay.type.toString() == filterBean.rent_pay_way) {
                selectedPayWay.delete(0, selectedPayWay.length)
                selectedPayWay.append(payWay.name)
            }
        }

        // Cleared first so a rebuilt panel does not keep old tags. For tags "3,7", each id is
        // looked up in filterBean.tag, so the list follows that string's order and drops ids with
        // no match.
        selectedTag.clear()
        if (filterBean.tags != null) {
            filterBean.tags.split(",").forEach { id ->
                filterBean.tag.forEach { tag ->
                    if (tag.id.toString() == id) {
                        selectedTag.add(tag)
                    }
                }

            }
        }

        // room_count "2" matches index 1 and restores "两居"; "0" matches no entry and leaves the
        // buffer empty.
        roomCountList.forEachIndexed { index, roomCount ->
            if ((index + 1).toString() == filterBean.room_count) {
                selectedRoomCount.delete(0, selectedRoomCount.length)
                selectedRoomCount.append(roomCount)
            }
        }

        // hourse_from_type is used directly as an index into houseTypeList; a value outside 0..2
        // leaves the buffer empty.
        houseTypeList.forEachIndexed { index, houseType ->
            if (index == filterBean.hourse_from_type) {
                selectedHouseType.delete(0, selectedHouseType.length)
                selectedHouseType.append(houseType)
            }
        }

        // Only signals that the user is done; the click handlers have already written the choices
        // into filterBean.
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            mOnFilterDoneListener?.onFilterDone()
        }
    }

    /**
     * initView must run first: it needs filterBean, and it inflates the grids that findViewById
     * looks up below. Returns this for chaining.
     */
    fun initData(filterBean: FilterBean): FilterView {
        this.filterBean = filterBean

        initView()
        rentWayAdapter = RentWayFilterItemAdapter(context, R.layout.layout_filter_item, filterBean.rentWays, selectedRentWay)
        rentWayAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        rentWayAdapter!!.isFirstOnly(true)
        rentWayAdapter!!.setNotDoAnimationCount(0)
        findViewById<RecyclerView>(R.id.rent_type_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rent_type_list).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.rent_type_list).adapter = rentWayAdapter
        rentWayAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the selected rent way clears it and leaves rent_type_id null; tapping
                // another one replaces both the shown name and the id.
                filterBean.rent_type_id = null
                if (selectedRentWay.toString().contains(filterBean.rentWays[position].rent_type_name)) {
                    selectedRentWay.delete(0, selectedRentWay.length)
                } else {
                    selectedRentWay.delete(0, selectedRentWay.length)
                    selectedRentWay.append(filterBean.rentWays[position].rent_type_name)
                    filterBean.rent_type_id = filterBean.rentWays[position].id.toString()
                }
                rentWayAdapter!!.notifyDataSetChanged()
            }
        }

        payWayAdapter = PayWayFilterItemAdapter(context, R.layout.layout_filter_item, filterBean.payWays, selectedPayWay)
        payWayAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        payWayAdapter!!.isFirstOnly(true)
        payWayAdapter!!.setNotDoAnimationCount(0)
        findViewById<RecyclerView>(R.id.pay_way_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.pay_way_list).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.pay_way_list).adapter = payWayAdapter
        payWayAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The same toggle for pay ways, except that the bean stores the pay way's type as
                // a string rather than an id.
                filterBean.rent_pay_way = null
                if (selectedPayWay.toString().contains(filterBean.payWays[position].name)) {
                    selectedPayWay.delete(0, selectedPayWay.length)
                } else {
                    selectedPayWay.delete(0, selectedPayWay.length)
                    filterBean.rent_pay_way = filterBean.payWays[position].type.toString()
                    selectedPayWay.append(filterBean.payWays[position].name)
                }
                payWayAdapter!!.notifyDataSetChanged()
            }
        }

        tagAdapter = MultiFilterItemAdapter(context, R.layout.layout_filter_item, filterBean.tag, selectedTag)
        tagAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        tagAdapter!!.isFirstOnly(true)
        tagAdapter!!.setNotDoAnimationCount(0)
        // The tag grid lives in the view with id house_type_list, while house types use
        // house_from_type below.
        findViewById<RecyclerView>(R.id.house_type_list).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.house_type_list).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.house_type_list).adapter = tagAdapter
        tagAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tags toggle independently of each other, so several can be chosen at once.
                if (selectedTag.contains(filterBean.tag[position])) {
                    selectedTag.remove(filterBean.tag[position])
                } else {
                    selectedTag.add(filterBean.tag[position])
                }

                // Rebuilt from scratch after every tap: chosen ids 3 then 7 give "3,7", and an
                // empty selection leaves tags null.
                filterBean.tags = null
                selectedTag.forEachIndexed { index, dataBean ->
                    if (index == 0) filterBean.tags = dataBean.id.toString() else filterBean.tags += "," + dataBean.id
                }

                tagAdapter!!.notifyDataSetChanged()
            }
        }

        roomCountAdapter = RoomCountFilterItemAdapter(context, R.layout.layout_filter_item, roomCountList, selectedRoomCount)
        roomCountAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        roomCountAdapter!!.isFirstOnly(true)
        roomCountAdapter!!.setNotDoAnimationCount(0)
        findViewById<RecyclerView>(R.id.room_count).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.room_count).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.room_count).adapter = roomCountAdapter
        roomCountAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the chosen room count resets it to "0"; tapping position 2 otherwise
                // stores "3" and shows "三居".
                if (selectedRoomCount.toString() == roomCountList[position]) {
                    filterBean.room_count = "0"
                    selectedRoomCount.delete(0, selectedRoomCount.length)
                } else {
                    filterBean.room_count = "" + (position + 1)
                    selectedRoomCount.delete(0, selectedRoomCount.length)
                    selectedRoomCount.append(roomCountList[position])
                }
                roomCountAdapter!!.notifyDataSetChanged()
            }
        }

        houseTypeAdapter = HouseTypeFilterItemAdapter(context, R.layout.layout_filter_item, houseTypeList, selectedHouseType)
        houseTypeAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        houseTypeAdapter!!.isFirstOnly(true)
        houseTypeAdapter!!.setNotDoAnimationCount(0)
        findViewById<RecyclerView>(R.id.house_from_type).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.house_from_type).layoutManager = GridLayoutManager(context, 4)
        findViewById<RecyclerView>(R.id.house_from_type).adapter = houseTypeAdapter
        houseTypeAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the house type that is already chosen changes nothing but the refresh,
                // so this group cannot be deselected by tapping; only the clean button resets it
                // to 0.
                if (selectedHouseType.toString() != houseTypeList[position]) {
                    filterBean.hourse_from_type = position
                    selectedHouseType.delete(0, selectedHouseType.length)
                    selectedHouseType.append(houseTypeList[position])
                }
                houseTypeAdapter!!.notifyDataSetChanged()
            }
        }
        return this
    }

    fun setOnFilterDoneListener(listener: OnFilterDoneListener?): FilterView {
        // A null listener throws at the !! here; the method returns this for chaining.
        mOnFilterDoneListener = listener!!
        return this
    }
}
