/*
 * Shows a popup with two single-choice lists, days of the week and parts of the day, and reports
 * the chosen indices to an OnGradeChoosedListener. The constructor takes the starting index for
 * each list. initViews builds both lists, each with its own SelectTimeListAdapter, and the click
 * handlers update each adapter's selectedPosition. Picking a week only moves its highlight, while
 * picking a time closes the popup and reports both, so the week has to be picked before the time.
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.rensavio.android.R
import com.rensavio.android.adapter.SelectTimeListAdapter
import com.zyyoona7.lib.BaseCustomPopup

class SelectAppointmentTimePopupwindow : BaseCustomPopup {
    /**
     * Starting indices into weekList and timeList, handed to the adapters as their first
     * selection.
     */
    private var week: Int
    private var time: Int
    private val listener: OnGradeChoosedListener
    internal var weekListview: RecyclerView? = null
    internal var timeListView: RecyclerView? = null
    internal var mContext: Activity?
    internal var containerPicker: LinearLayout? = null

    constructor(context: Activity, week: Int, time: Int, listener: OnGradeChoosedListener) : super(context) {
        this.listener = listener
        mContext = context
        this.week = week
        this.time = time
    }

    override fun initAttributes() {
        setContentView(R.layout.layout_select_time_pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f)
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun initViews(view: View) {
        weekListview = view.findViewById(R.id.week_list)
        timeListView = view.findViewById(R.id.time_list)
        containerPicker = view.findViewById(R.id.container_picker)
        // Index 0 in both lists means "all". weekList then runs Monday to Sunday as 1 to 7, and
        // timeList has morning, afternoon and evening as 1 to 3.
        val weekList = listOf("全部", "周一", "周二", "周三", "周四", "周五", "周六", "周日")
        val timeList = listOf("全部", "上午", "下午", "晚上")
        val weekAdapter = SelectTimeListAdapter(mContext!!, weekList, this.week)
        weekAdapter.isFirstOnly(true)
        weekAdapter.setNotDoAnimationCount(10)
        weekListview!!.setHasFixedSize(true)
        weekListview!!.isNestedScrollingEnabled = false
        weekListview!!.layoutManager = LinearLayoutManager(mContext)
        weekListview!!.adapter = weekAdapter
        weekListview!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View,
                                           position: Int) {
                // Only the highlight moves here; nothing is reported until a time row is tapped.
                weekAdapter.selectedPosition = position
                weekAdapter.notifyDataSetChanged()
            }
        })
        val timeAdapter = SelectTimeListAdapter(mContext!!, timeList, this.time)
        timeAdapter.isFirstOnly(true)
        timeAdapter.setNotDoAnimationCount(10)
        timeListView!!.setHasFixedSize(true)
        timeListView!!.isNestedScrollingEnabled = false
        timeListView!!.layoutManager = LinearLayoutManager(mContext)
        timeListView!!.adapter = timeAdapter
        timeListView!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View,
                                           position: Int) {
                timeAdapter.selectedPosition = position
                timeAdapter.notifyDataSetChanged()
                // Worked case: opened with week 2 and time 0, tapping week 5 and then time 2
                // reports onChoose(5, 2), while tapping only time 1 reports (2, 1).
                dismiss()
                // The callback fires for every choice, the opening values included, so choosing 0
                // and then 0 reports (0,0).
                listener?.onChoose(weekAdapter.selectedPosition, timeAdapter.selectedPosition)
            }
        })
    }

    /**
     * Receives the selected week index (0 to 7) and time index (0 to 3).
     */
    interface OnGradeChoosedListener {
        fun onChoose(week: Int, time: Int)
    }
}
