/*
 * Lists houses for the estate whose id comes in the launching intent, asking the house-list
 * service for them with the device's location as the center. One location fix starts the first
 * load; it is requested in onCreate only when openGPS() returns true. After that, pull-to-refresh
 * resets curPage to 1 and load-more advances it, and both go through getDatas. houseList is shared
 * by the adapter and the response handler: page 1 replaces its contents and later pages are
 * appended. Tapping a row opens the detail screen for the house at that position.
 */
package com.rensavio.android.ui.house

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.amap.api.location.AMapLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensavio.android.R
import com.rensavio.android.adapter.HouseListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseBean
import com.rensavio.android.api.response.GetHouseListResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.util.GDLocationUtil

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_map_house_list.*

import me.hz.framework.base.BaseListActivity
import me.hz.framework.http.BaseSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MapHouseListActivity : BaseListActivity() {
    private var curLocation: AMapLocation? = null
    private var mAdapter: HouseListAdapter? = null
    /**
     * One-based page number sent as pageNum. It is changed before getDatas runs, and it is stepped
     * back when a load-more sends no request or fails.
     */
    private var curPage = 1
    /**
     * The same list object is given to the adapter and is only ever changed in place here,
     * followed by notifyDataSetChanged.
     */
    private val houseList = arrayListOf<HouseBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_house_list)
        refreshLayout.setEnableAutoLoadmore(true)//开启自动加载功能
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener {
            curPage = 1
            getDatas()
        }
        refreshLayout.setOnLoadmoreListener {
            curPage += 1
            getDatas()
        }
        title = "小区房源"
        mAdapter = HouseListAdapter(this,houseList,mHandler)
        bindDataAndView(rv_list,mAdapter,true,2)
        // When openGPS() returns false no location is requested, so curLocation stays null and
        // every later refresh or load-more ends without a request.
        if (openGPS()){
            GDLocationUtil.getLocation(this, object : GDLocationUtil.MyLocationListener {
                override fun result(location: AMapLocation?) {
                    curLocation = location
                    // The listener gets a nullable location; a null one leaves curLocation null,
                    // so getDatas ends early.
                    getDatas()
                }
            })
        }
    }

    override fun onClick(view: View) {
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        val intent = Intent(applicationContext, HouseDetailActivity::class.java)
        // The position indexes houseList directly, so the list must stay in step with the
        // adapter's rows; the id is passed as a string extra.
        intent.putExtra("house_id", houseList[position].id.toString())
        startActivity(intent)
    }

    private fun getDatas(){
        val params: HashMap<String, String> = HashMap()
        // A fixed city code is used when no current city or city code is set.
        val cityCode = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        params["city_code"] = cityCode
        // The estate id is read from the launching intent on every call, so refreshes and later
        // pages all ask for the same estate.
        val id = intent.getStringExtra("id")
        params["hourse_estate_id"] = id
        params["pageNum"] = curPage.toString()
        // With no location yet, no request is sent: the refresh or load-more is finished and a
        // load-more gives its page back.
        if (curLocation == null) {
            if (curPage > 1) curPage--
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
            return
        }
        params["center"] = "${curLocation!!.longitude},${curLocation!!.latitude}"
        ApiProvider.getInstance().xiaoMeiService.getHouseList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetHouseListResponse>(this) {
                    override fun onNext(response: GetHouseListResponse) {
                        super.onNext(response)
                        // Page 1 replaces the list, so a refresh after three loaded pages drops
                        // all their rows before adding the new first page; any later page is
                        // appended.
                        if (curPage == 1){
                            houseList.clear()
                        }
                        houseList.addAll(response.data.data)
                        // The empty view depends on the combined list, so an empty later page
                        // keeps the earlier rows visible.
                        if (houseList.isEmpty()) {
                            noData_layout.visibility = View.VISIBLE
                        }else{
                            noData_layout.visibility = View.GONE
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }

                    // Both indicators are finished because this one subscriber serves both refresh
                    // and load-more.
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
                })

    }


}
