/*
 * Shows signed contracts as a paged list with pull-to-refresh and load-more, and opens the detail
 * screen of a tapped contract. onViewCreated wires the refresh layout and the adapter in initView,
 * then starts a refresh whose listener resets curPage to 1 and calls getData. getData requests one
 * page on an IO thread and handles the reply on the main thread. There onNext edits contractList,
 * the same list the adapter shows, and onCompleted or onError end the spinners. curPage is shared
 * by the two listeners, update and those callbacks, which raise it, reset it or step it back.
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

class FragmentContractSigned:BaseListFragment(){
    override fun setContent(): Int {
        return R.layout.fragment_contract
    }

    override fun onClick(view: View) {

    }

    /**
     * Reacts only to taps from this fragment's own adapter. Because the adapter displays
     * contractList itself, position indexes it directly. The request code 1001 goes through the
     * host activity, so the result arrives in the activity's onActivityResult rather than in this
     * fragment's.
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
        // Must follow initView, since autoRefresh runs the refresh listener set there. The first
        // load thus takes the same path as a pull, with curPage 1.
        refreshLayout.autoRefresh()
    }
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
        // The page is advanced before the request. With pages 1 and 2 shown, curPage goes from 2
        // to 3 and page 3 is asked for.
        refreshLayout.setOnLoadmoreListener {
            curPage++
            getData()
        }
        mAdapter = ContractListAdapter(context,contractList)
        bindDataAndView(rv_list,mAdapter,true,2)
    }

    private fun getData() {
        val map = HashMap<String, String>()
        // With no token no request is sent, and the list keeps whatever rows it already has; the
        // refresh or load-more is finished.
        if (GlobalVariable.getToken(activity)==null) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
            return
        }
        map["access_token"] = GlobalVariable.getToken(activity)
        map["pageNum"] = curPage.toString()
        // status "2" selects signed contracts
        map["status"] = "2"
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
                        // Page 1 replaces the rows and later pages append. For example, page 3
                        // adds its rows after those of pages 1 and 2. contractList is only cleared
                        // and filled, never reassigned.
                        if (curPage ==1) contractList.clear()
                        contractList.addAll(response.data.data)
                        // The view may be gone by the time the reply arrives.
                        if (contractList.isEmpty()){
                            noData_layout?.visibility = View.VISIBLE
                        }else{
                            noData_layout?.visibility=View.GONE
                        }
                        // initView has set mAdapter before any request can be made.
                        mAdapter!!.notifyDataSetChanged()
                    }

                })
    }
    /**
     * Reloads from page 1 the same way a pull does, and is public so the list can be refreshed
     * from outside the fragment.
     */
    fun update(){
        curPage=1
        getData()
    }
}
