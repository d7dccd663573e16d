/*
 * Lists unpaid repayment items, or shows a no-data panel when there are none. The list comes
 * through setData, either before the view exists, when onViewCreated builds from the stored list,
 * or after, when setData rebuilds straight away. Each build replaces the adapter with a new
 * RepaymentListAdapter over the current list and binds it through bindDataAndView.
 */
package com.rensavio.android.ui.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensavio.android.R
import com.rensavio.android.adapter.RepaymentListAdapter
import com.rensavio.android.api.response.GetRepaymentsResponse
import me.hz.framework.base.BaseListFragment

class FragmentRepaymentUnPay : BaseListFragment() {

    private var mAdapter: RepaymentListAdapter? = null
    /**
     * Empty until setData, so a view built first shows the no-data panel.
     */
    private var data = ArrayList<GetRepaymentsResponse.DataBean>()

    /**
     * The layout is shared with the paid fragment.
     */
    override fun setContent(): Int = R.layout.fragment_repayment_unpayed

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The caller's list is kept, not copied; a view that already exists, as after a recreation,
     * is drawn again from it. Returns this for chaining after construction.
     */
    fun setData(unPayList: ArrayList<GetRepaymentsResponse.DataBean>): FragmentRepaymentUnPay {
        this.data = unPayList
        if (view != null) initView()
        return this
    }

    /**
     * Needs an existing view; onViewCreated and the null check in setData both ensure one. The
     * panel is shown only when the list is empty at the moment of the build.
     */
    private fun initView() {
        mAdapter = RepaymentListAdapter(context,data)
        bindDataAndView(view!!.findViewById<RecyclerView>(R.id.rv_list),mAdapter,true,2)
        if (data.isEmpty()){
            view!!.findViewById<RelativeLayout>(R.id.noData_layout).visibility = View.VISIBLE
        }else{
            view!!.findViewById<RelativeLayout>(R.id.noData_layout).visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
    }
}
