/*
 * Shows a paged list of houses from the house-list endpoint, filtered by a FilterBean taken from
 * the launching intent. Pull-to-refresh sets curPage to 1 and load-more raises it, and both then
 * call getDatas. getDatas turns the filter and page into query parameters and requests on the io
 * scheduler, with callbacks delivered on the main thread. onNext replaces houseList for page 1 and
 * appends to it for later pages, then toggles the empty view. The adapter and itemClick share that
 * same houseList, so list positions line up with what is shown.
 */
package com.rensavio.android.ui.appointment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rensavio.android.R
import com.rensavio.android.adapter.HouseListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseBean
import com.rensavio.android.api.response.GetHouseListResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.model.FilterBean
import com.rensavio.android.ui.house.HouseDetailActivity

import me.hz.framework.base.BaseListActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AppointmentListActivity : BaseListActivity() {
    private var mAdapter: HouseListAdapter? = null
    /**
     * Holds FilterBean.instance() until onCreate reads the "data" extra; getDatas reads it again
     * on every request.
     */
    internal var filterBean: FilterBean = FilterBean.instance()
    /**
     * A 1-based page number sent as pageNum; onNext clears the list only when it is 1, and onError
     * steps it back after a failed later page.
     */
    private var curPage = 1
    /**
     * The adapter gets this same list in onCreate, so it is changed in place and never reassigned;
     * the view updates only after notifyDataSetChanged.
     */
    private val houseList = ArrayList<HouseBean>()

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        val intent = Intent(applicationContext, HouseDetailActivity::class.java)
        // position indexes houseList directly, which holds because the adapter was built over this
        // list.
        val bean = houseList[position]
        intent.putExtra("house_id", bean.getId().toString())
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_list)
        // A missing extra falls back to a fresh instance, so later reads of filterBean never see
        // null.
        filterBean = intent.getSerializableExtra("data") as FilterBean? ?: FilterBean.instance()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadmore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshlayout ->
            curPage = 1
            // curPage is reset before fetching so that onNext clears the old rows instead of
            // appending to them.
            getDatas()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener { refreshlayout ->
            curPage = curPage + 1
            // For example, after pages 1 and 2 have loaded, load-more requests pageNum 3; if that
            // fails, onError brings curPage back to 2.
            getDatas()
        }
        title = "约看记录"
        mAdapter = HouseListAdapter(this, houseList, mHandler)
        bindDataAndView(findViewById<RecyclerView>(R.id.rv_list), mAdapter, true, 2)
        // This first load runs with curPage still at 1.
        getDatas()
    }

    private fun getDatas() {
        // Only filters that are set become parameters; all values are sent as strings.
        val map = HashMap<String, String>()
        val city = GlobalVariable.CURRENT_CITY
        // When no current city is set, a fixed default code is sent instead.
        val cityCode = city?.getCityCode() ?: "340100"
        map["city_code"] = cityCode
        if (filterBean.district_code != null) {
            map["district_code"] = filterBean.district_code!!
        }
        map["pageNum"] = curPage.toString()
        if (filterBean.price != null) {
            map["rent_price_min"] = filterBean.price!!.min.toString()
            // A max of 0 means no upper bound. For example, min 1000 and max 0 send rent_price_min
            // "1000" and no rent_price_max.
            if (filterBean.price!!.max != 0) {
                map["rent_price_max"] = filterBean.price!!.max.toString()
            }
        }
        // A radius of 0 is left out of the request entirely.
        if (filterBean.radius != 0) {
            map["radius"] = filterBean.radius.toString()
        }
        // These three string filters are skipped when empty as well as when null, while the subway
        // ids below are skipped only when null.
        if (!TextUtils.isEmpty(filterBean.tags)) {
            map["tags"] = filterBean.tags!!
        }
        if (!TextUtils.isEmpty(filterBean.rent_type_id)) {
            map["rent_type_id"] = filterBean.rent_type_id!!
        }
        if (!TextUtils.isEmpty(filterBean.rent_pay_way)) {
            map["rent_pay_way"] = filterBean.rent_pay_way!!
        }
        if (filterBean.subway_station_id != null) {
            map["subway_station_id"] = filterBean.subway_station_id!!
        }
        if (filterBean.subway_id != null) {
            map["subway_id"] = filterBean.subway_id!!
        }
        ApiProvider.getInstance()
                .xiaoMeiService
                .getHouseList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetHouseListResponse>(this@AppointmentListActivity) {
                    override fun onCompleted() {
                        super.onCompleted()
                        // Both spinners are stopped whichever gesture started the load;
                        // findViewById returns null if the layout has no such view.
                        if (findViewById<View>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                        if (findViewById<View>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                        }
                    }

                    // An error ends the stream without onCompleted, so the spinners must be
                    // stopped here too. A failed load-more gives its page back.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (curPage > 1) curPage--
                        if (findViewById<View>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                        if (findViewById<View>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                        }
                    }

                    override fun onNext(response: GetHouseListResponse) {
                        super.onNext(response)
                        // Page 1 replaces the rows and any later page is appended after them.
                        if (curPage == 1) {
                            houseList.clear()
                        }
                        houseList.addAll(response.getData().data)
                        // The empty check runs on the combined list, so an empty later page keeps
                        // the earlier rows and leaves the no-data view hidden.
                        if (houseList.isEmpty()) {
                            findViewById<RelativeLayout>(R.id.noData_layout).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.noData_layout).visibility = View.GONE
                        }
                        // mAdapter is set in onCreate before the first getDatas call, so it is
                        // non-null here.
                        mAdapter!!.notifyDataSetChanged()
                    }
                })
    }

    override fun onClick(view: View) {
        when (view.id) {

        }
    }
}
