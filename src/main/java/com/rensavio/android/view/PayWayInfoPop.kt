/*
 * Shows a full-width popup that dims the background and lists the rent payment ways passed in. The
 * constructor keeps the activity and the list, and initAttributes sets the layout and window
 * behaviour. initViews then binds the list to a RentWayListAdapter in a vertical RecyclerView.
 */
package com.rensavio.android.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.rensavio.android.R
import com.rensavio.android.adapter.RentWayListAdapter
import com.rensavio.android.api.model.HouseDetailBean
import com.zyyoona7.lib.BaseCustomPopup

class PayWayInfoPop : BaseCustomPopup {

    internal var mContext: Activity?
    internal var data: List<HouseDetailBean.RentPayWayInfoBean>
    internal var wayList: RecyclerView? = null
    internal var containerPicker: LinearLayout? = null

    constructor(context: Activity, data: List<HouseDetailBean.RentPayWayInfoBean>) : super(context) {
        this.data = data
        mContext = context
    }

    override fun initAttributes() {
        setContentView(R.layout.layout_rent_way_pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focus and outside touch are enabled, and the screen behind is dimmed at half strength.
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f)
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun initViews(view: View) {
        wayList = view.findViewById(R.id.way_list)
        containerPicker = view.findViewById(R.id.container_picker)
        // mContext!! holds here because the constructor takes a non-null Activity. wayList!! below
        // throws if the layout has no way_list view.
        val wayAdapter = RentWayListAdapter(mContext!!, data)
        wayAdapter.isFirstOnly(true)
        wayAdapter.setNotDoAnimationCount(10)
        wayList!!.setHasFixedSize(true)
        // Turned off so the list does not join nested scrolling with its parent.
        wayList!!.isNestedScrollingEnabled = false
        wayList!!.layoutManager = LinearLayoutManager(mContext)
        wayList!!.adapter = wayAdapter
    }
}
