/*
 * Lists unsigned contracts page by page with pull-to-refresh and load-more, and opens a contract's
 * detail screen when a row is tapped. initView registers the listeners and creates the adapter
 * over contractList. onViewCreated then calls autoRefresh, so the first page loads through the
 * refresh listener. Each getData call sends the token, page number and status filter, and its
 * subscriber runs on the main thread. onNext fills the shared list and toggles the empty view,
 * while onCompleted and onError stop the refresh and load-more indicators.
 */
package com.rensavio.android.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensavio.android.R
import com.rensavio.android.adapter.ContractListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetContractListResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.ui.contract.ContractDetailActivity

import kotlinx.android.synthetic.main.fragment_contract.*

import me.hz.framework.base.BaseListFragment
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FragmentContractUnSigned:BaseListFragment(){

    override fun setContent(): Int {
        return R.layout.fragment_contract
    }

    override fun onClick(view: View) {

    }

    /**
     * Ignores taps from any other adapter. The row's id goes to the detail screen as the
     * "contract_id" string extra. The activity-level startActivityForResult sends the result with
     * code 1001 to the host activity.
     */
    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        if (adapter==mAdapter){
            val intent = Intent(context,ContractDetailActivity::class.java)
            intent.putExtra("contract_id",contractList[position].id.toString())
            if (activity != null) {
                activity!!.startActivityForResult(intent, 1001)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        refreshLayout.autoRefresh()
    }
    /**
     * Page requested next: 1 after any refresh or update, raised by load-more, lowered again by
     * onError.
     */
    private var curPage = 1
    private var mAdapter: ContractListAdapter? = null
    private var contractList = arrayListOf<GetContractListResponse.DataBeanX.DataBean>()
    private fun initView() {
        refreshLayout.setEnableAutoLoadmore(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener {
            curPage=1
            getData()
        }
        refreshLayout.setOnLoadmoreListener {
            curPage++
            getData()
        }
        // The adapter keeps a reference to contractList, so the list must be changed in place for
        // notifyDataSetChanged to show new rows.
        mAdapter = ContractListAdapter(context,contractList)
        bindDataAndView(rv_list,mAdapter,true,2)
    }

    private fun getData() {
        val map = HashMap<String, String>()
        // A missing token skips the request entirely. The existing rows stay as they are, and the
        // refresh or load-more is finished.
        if (GlobalVariable.getToken(activity)==null) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
            return
        }
        map["access_token"] = GlobalVariable.getToken(activity)
        map["pageNum"] = curPage.toString()
        // status "1" selects unsigned contracts
        map["status"] = "1"
        ApiProvider.getInstance().xiaoMeiService.getContracts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseSubscriber<GetContractListResponse>(activity){
                    override fun onCompleted() {
                        super.onCompleted()
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadmore()
                    }

                    // A failed load-more gives its page back, so the next one asks for it again.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (curPage > 1) curPage--
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadmore()
                    }
                    override fun onNext(response: GetContractListResponse) {
                        super.onNext(response)
                        // Page 1 drops the old rows before adding, and page 2 and later append, so
                        // two loaded pages of ten rows each show twenty.
                        if (curPage ==1) contractList.clear()
                        contractList.addAll(response.data.data)
                        // The view may be gone by the time the reply arrives.
                        if (contractList.isEmpty()){
                            noData_layout?.visibility = View.VISIBLE
                        }else{
                            noData_layout?.visibility=View.GONE
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }

                })
    }
    /**
     * Resets to page 1 and reloads, as a pull would, for callers outside the fragment.
     */
    fun update(){
        curPage=1
        getData()
    }
}
