/*
 * Shows the signed-in user's appointment records as a paged list. Pulling down reloads it,
 * reaching the end appends the next page, and tapping a row opens a house or apartment detail
 * screen. onCreate wires both refresh callbacks and starts an automatic refresh. Each callback
 * first adjusts curPage and then calls getDatas, which sends the token and page number, takes the
 * result on the main thread and fills houseList. houseList is the list handed to the adapter, so
 * it is changed in place and the adapter is then told to redraw.
 */
package com.rensavio.android.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rensavio.android.R
import com.rensavio.android.adapter.AppointmentHouseListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetAppointmentListResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.ui.appart.AppartDetailActivity
import com.rensavio.android.ui.house.HouseDetailActivity

import kotlinx.android.synthetic.main.activity_fav_list.*

import me.hz.framework.base.BaseListActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AppointmentListActivity : BaseListActivity() {
    /**
     * Page number of the latest request, starting at 1. Page 1 means the response replaces the
     * list; any higher page is appended to it.
     */
    private var curPage: Int = 1
    private var mAdapter: AppointmentHouseListAdapter? = null
    /**
     * Shared by reference with the adapter, so it is never reassigned, only cleared and extended.
     */
    private val houseList = ArrayList<GetAppointmentListResponse.DataBeanX.DataBean>()

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        // 1: house detail, 2: apartment detail
        when(houseList[position].hourse_type){
            // Any other type value matches no branch, so tapping that row does nothing. Both
            // branches pass the id as a string under the same extra key.
            1->{
                val intent = Intent(applicationContext, HouseDetailActivity::class.java)
                // Appointment rows carry the house id in hourse_id rather than in an id field.
                intent.putExtra("house_id",houseList[position].hourse_id.toString())
                startActivity(intent)
            }

            2->{
                val intent = Intent(applicationContext, AppartDetailActivity::class.java)
                intent.putExtra("house_id",houseList[position].hourse_id.toString())
                startActivity(intent)
            }
        }
    }

    override fun onClick(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fav_list)
        refreshLayout.setEnableAutoLoadmore(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                curPage = 1
                getDatas()
            }
        })
        refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // The page goes up before the request. With pages 1 and 2 shown, this asks for 3,
                // and if that fails onError drops curPage back to 2.
                curPage++
                getDatas()
            }
        })
        setTitle("约看记录")
        // Built before autoRefresh, so the non-null assertion in onNext holds by the time the
        // first response arrives.
        mAdapter = AppointmentHouseListAdapter(this, houseList,mHandler)
        bindDataAndView(rv_list, mAdapter, true, 2)
        refreshLayout.autoRefresh()
    }


    private fun getDatas() {
        val stringHashMap = HashMap<String, String>()
        // Without a token no request is sent and the list is left as it is; the refresh or load-more
        // is finished.
        if (GlobalVariable.getToken(this) == null) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
            return;
        }
        stringHashMap.put("access_token", GlobalVariable.getToken(this))
        stringHashMap.put("pageNum", curPage.toString())
        ApiProvider.getInstance().xiaoMeiService.appointmentList(stringHashMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread())
                .subscribe(object : BaseSubscriber<GetAppointmentListResponse>(this) {
                    override fun onCompleted() {
                        super.onCompleted()
                        // Both indicators are stopped because this one subscriber serves both
                        // refresh and load-more requests.
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadmore()
                    }

                    // The error path stops the same indicators as completion. A failed load-more
                    // gives its page back, so the next one asks for it again.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (curPage > 1) curPage--
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadmore()
                    }

                    override fun onNext(response: GetAppointmentListResponse) {
                        super.onNext(response)

                        // Checked only when a response arrives. A refresh therefore clears the old
                        // rows only once its new page is in, and a failed refresh leaves the old
                        // rows showing.
                        if (curPage == 1) {
                            houseList.clear()
                        }
                        houseList.addAll(response.data.data)
                        // Tested after appending, so the empty view shows only when the whole list
                        // is empty, not when a later page comes back with no rows.
                        if (houseList.isEmpty()) {
                            noData_layout.visibility = View.VISIBLE
                        } else {
                            noData_layout.visibility = View.GONE
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }
                })
    }
}
