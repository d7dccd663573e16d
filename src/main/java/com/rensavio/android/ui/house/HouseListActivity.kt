/*
 * Shows a paged, filterable list of rental houses near the device's location. On creation it takes
 * its filter state from the "data" intent extra. It then loads subway lines, regions, rent ways
 * and tags in one zipped request into that FilterBean, builds the drop-down filter menu from it,
 * and asks for a location fix before the first page is fetched. getDatas turns the FilterBean,
 * page number and stored location into query parameters. Refresh, load-more and a finished filter
 * selection all go through getDatas, with curPage deciding whether results replace or extend
 * houseList, which the adapter displays.
 */
package com.rensavio.android.ui.house

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.baiiu.filter.DropDownMenu
import com.baiiu.filter.interfaces.OnFilterDoneListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.rensavio.android.R
import com.rensavio.android.adapter.DropMenuAdapter
import com.rensavio.android.adapter.HouseListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseBean
import com.rensavio.android.api.model.RegionBean
import com.rensavio.android.api.model.SubRegionBean
import com.rensavio.android.api.model.SubwayStation
import com.rensavio.android.api.response.GetCitySubwayResponse
import com.rensavio.android.api.response.GetHouseListResponse
import com.rensavio.android.api.response.GetRentWayResponse
import com.rensavio.android.api.response.GetSubRegionResponse
import com.rensavio.android.api.response.GetTagResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.model.FilterBean
import com.rensavio.android.model.PriceModel
import com.rensavio.android.ui.appart.AppartDetailActivity
import com.rensavio.android.util.GDLocationUtil

import kotlinx.android.synthetic.main.activity_house_list.*

import me.hz.framework.base.BaseListActivity
import me.hz.framework.http.BaseSubscriber

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func4
import rx.schedulers.Schedulers

/**
 * Acts as the OnFilterDoneListener handed to DropMenuAdapter, so choices made in the menu come
 * back through onFilterDone.
 */
class HouseListActivity : BaseListActivity(), OnFilterDoneListener {

    private var mAdapter: HouseListAdapter? = null
    /**
     * Shared with DropMenuAdapter and read by getDatas; it is replaced in onCreate before any
     * request is built, and getBaseData refills its option lists.
     */
    internal var filterBean: FilterBean = FilterBean.instance()

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        // position indexes houseList, the same list the adapter was built on, so row positions and
        // list entries line up.
        val house = houseList[position]
        // An apartment row (hourse_type 2) opens the apartment screen.
        val intent = Intent(applicationContext, if (house.hourse_type == 2) AppartDetailActivity::class.java else HouseDetailActivity::class.java)
        intent.putExtra("house_id", house.id.toString())
        startActivity(intent)
    }

    /**
     * 1 means the next response replaces houseList and higher pages append; refresh and filter
     * changes reset it, load-more increments it.
     */
    private var curPage = 1
    private val houseList = ArrayList<HouseBean>()
    /**
     * Stays null until the location callback in getBaseData fires, and getDatas sends nothing
     * while it is null.
     */
    var curLocation: AMapLocation?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_list)
        findViewById<ImageView>(R.id.map).setOnClickListener(this)
        // A FilterBean passed by the caller as the "data" extra seeds the filters; without it the
        // object from FilterBean.instance() is used.
        filterBean = this.intent.getSerializableExtra("data") as FilterBean?
                ?: FilterBean.instance()
        refreshLayout.setEnableAutoLoadmore(true)
        refreshLayout.setEnableRefresh(true)
        // Pull-to-refresh restarts from page 1, so onNext clears the old rows.
        refreshLayout.setOnRefreshListener {
            curPage = 1
            getDatas()
        }
        refreshLayout.setOnLoadmoreListener {
            // The page is advanced before the request; onError steps it back if the load fails.
            curPage++
            getDatas()
        }
        showToolBar(false)
        findViewById<View>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.search).setOnClickListener(this)
        findViewById<View>(R.id.map).setOnClickListener(this)
        // mAdapter must be set here, before any response arrives, because onNext dereferences it
        // with !!.
        mAdapter = HouseListAdapter(this, houseList, mHandler)
        bindDataAndView(findViewById<RecyclerView>(R.id.rv_list), mAdapter, true, 2)
        getBaseData()
    }

    private fun getBaseData() {

        // Price options are rebuilt on each screen start, replacing whatever list came in with the
        // extra.
        filterBean.priceModels.clear()
        filterBean.priceModels.add(PriceModel(0, 0, 0))
        filterBean.priceModels.add(PriceModel(0, 1500, 1))
        filterBean.priceModels.add(PriceModel(1500, 2000, 2))
        filterBean.priceModels.add(PriceModel(2000, 3000, 3))
        filterBean.priceModels.add(PriceModel(3000, 4000, 4))
        filterBean.priceModels.add(PriceModel(4000, 5000, 5))
        filterBean.priceModels.add(PriceModel(5000, 0, 6))

        val hashMap = HashMap<String, String>()
        // Both codes fall back to the same literal when no current city or code is set, and
        // region_code is taken from the city code as well.
        hashMap["city_code"] = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        hashMap["region_code"] = GlobalVariable.CURRENT_CITY?.cityCode
                ?: "340100"
        // zip waits for all four requests; if any fails, the error lambda shows its message and
        // neither the menu nor the location lookup runs, so no list is loaded.
        Observable.zip(ApiProvider.getInstance().xiaoMeiService.getCitySubway(hashMap),
                ApiProvider.getInstance().xiaoMeiService.getSubRegion(hashMap),
                ApiProvider.getInstance().xiaoMeiService.getRentWay(hashMap),
                ApiProvider.getInstance().xiaoMeiService.getTags(hashMap),
                Func4<GetCitySubwayResponse, GetSubRegionResponse, GetRentWayResponse, GetTagResponse, Boolean> { getCitySubwayResponse, getSubRegionResponse, getRentWayResponse, getTagResponse ->
                    filterBean.subways.clear()
                    filterBean.subways.addAll(getCitySubwayResponse.getData())
                    filterBean.tag.clear()
                    filterBean.tag.addAll(getTagResponse.getData())
                    // Each line gets an empty first station entry
                    for (subway in filterBean.subways) {
                        subway.station_info.add(0, SubwayStation())
                    }
                    filterBean.regionBeans.clear()
                    // A local group is put first in the region list: id -1, with sub-entries whose
                    // ids are the negated metre values of their labels (for example -500), plus an
                    // empty entry at index 0 like the subway stations.
                    val regionBean = RegionBean()
                    regionBean.region_name = "附近"
                    regionBean.id=-1
                    val s500 = SubRegionBean()
                    s500.region_name = "500米"
                    s500.id=-500
                    regionBean.subs.add(s500)
                    val s1000 = SubRegionBean()
                    s1000.region_name = "1000米"
                    s1000.id=-1000
                    regionBean.subs.add(s1000)
                    val s2000 = SubRegionBean()
                    s2000.region_name = "2000米"
                    s2000.id=-2000
                    regionBean.subs.add(s2000)
                    val s5000 = SubRegionBean()
                    s5000.region_name = "5000米"
                    s5000.id=-5000
                    regionBean.subs.add(s5000)
                    regionBean.subs.add(0, SubRegionBean())

                    filterBean.regionBeans.add(regionBean)
                    // Server regions follow the local group, so they start at index 1.
                    filterBean.regionBeans.addAll(getSubRegionResponse.data)
                    filterBean.rentWays.clear()
                    return@Func4 filterBean.rentWays.addAll(getRentWayResponse.data)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread after filterBean is filled, so the menu is built
                    // from the loaded options.
                    initFilterDropDownView()
                    // If openGPS() returns false, no fix is requested, curLocation stays null, and
                    // every later getDatas call returns without a request.
                    if (openGPS())
                        GDLocationUtil.getLocation(this, object : GDLocationUtil.MyLocationListener {
                            override fun result(location: AMapLocation?) {

                                curLocation=location
                                // The first page is fetched only here, after the callback; if the
                                // location passed in is null, getDatas again sends nothing.
                                getDatas()
                            }

                        })
                }) { e ->
                    Toast.makeText(applicationContext,e.message, Toast.LENGTH_LONG).show()
                }
    }


    fun getDatas() {
        val hashMap = HashMap<String, String>()
        hashMap["city_code"] = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        // Only filters that are set are added, so unset ones are left out of the query rather than
        // sent empty.
        if (filterBean.district_code != null) {
            hashMap["district_code"] = filterBean.district_code
        }
        hashMap["pageNum"] = curPage.toString()
        hashMap["room_count"] = filterBean.room_count
        if (filterBean.price != null) {
            hashMap["rent_price_min"] = filterBean.price.min.toString()
            // Example: a price with min 1500 and max 2000 sends both bounds, while min 5000 with
            // max 0 sends only rent_price_min=5000.
            if (filterBean.price.max != 0) {
                hashMap["rent_price_max"] = filterBean.price.max.toString()
            }
        }
        // A radius of 0 means no distance limit and is not sent.
        if (filterBean.radius!=0) {
            hashMap["radius"] = filterBean.radius.toString()
        }
        // No request is sent until a location fix has been stored, so the list stays as it is
        // while curLocation is null; the refresh or load-more is finished.
        if (curLocation==null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
            return
        }
        if (!TextUtils.isEmpty(filterBean.tags))
            hashMap["tags"] = filterBean.tags
        if (!TextUtils.isEmpty(filterBean.rent_type_id))
            hashMap["rent_type_id"] = filterBean.rent_type_id
        if (!TextUtils.isEmpty(filterBean.rent_pay_way))
            hashMap["rent_pay_way"] = filterBean.rent_pay_way
        // center is "longitude,latitude" in that order, built from the fix stored by the location
        // callback.
        hashMap["center"] = "" + curLocation!!.longitude + "," + curLocation!!.latitude
        if (filterBean.subway_station_id != null)
            hashMap["subway_station_id"] =  filterBean.subway_station_id
        if (filterBean.subway_id != null)
            hashMap["subway_id"] =  filterBean.subway_id
        // A value of 0 is treated as no source-type filter.
        if (filterBean.hourse_from_type != 0)
            hashMap["hourse_from_type"] = filterBean.hourse_from_type.toString()
        ApiProvider.getInstance().xiaoMeiService.getHouseList(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetHouseListResponse>(this) {
                    // Finishes both indicators, whichever one started the request.
                    override fun onCompleted() {
                        super.onCompleted()
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                        }
                    }

                    // A failed load-more gives its page back, so the next one asks for it again.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (curPage > 1) curPage--
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                        }
                    }

                    override fun onNext(houseListResponse: GetHouseListResponse) {
                        super.onNext(houseListResponse)
                        // Page 1 replaces the list and later pages append, so loaded rows
                        // accumulate until a refresh or filter change.
                        if (curPage == 1) {
                            houseList.clear()
                        }
                        houseList.addAll(houseListResponse.data.data)
                        // The empty view follows the whole list, so an empty later page keeps
                        // earlier rows and shows no empty view.
                        if (houseList.isEmpty()) {
                            findViewById<RelativeLayout>(R.id.noData_layout).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.noData_layout).visibility = View.GONE
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }
                })
    }

    fun initFilterDropDownView() {
        val menuTitles = arrayOf("地铁", "区域", "租金", "筛选")
        // this is passed both as context and as the OnFilterDoneListener; filterBean is shared, so
        // menu choices are already in it when onFilterDone runs.
        val dropMenuAdapter = DropMenuAdapter(this, menuTitles, this, filterBean)
        findViewById<DropDownMenu>(R.id.dropDownMenu).setMenuAdapter(dropMenuAdapter)
    }

    override fun onFilterDone() {
        findViewById<DropDownMenu>(R.id.dropDownMenu).close()
        // A new filter starts again from page 1 so that onNext replaces the old results.
        curPage = 1
        getDatas()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the object from FilterBean.instance(), which is filterBean itself when no "data"
        // extra was given.
        FilterBean.instance().clear()
    }

    override fun onBackPressed() {
        // Back closes an open filter menu first and only leaves the screen when no menu is
        // showing.
        if (findViewById<DropDownMenu>(R.id.dropDownMenu).isShowing) {
            findViewById<DropDownMenu>(R.id.dropDownMenu).close()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Goes through onBackPressed so that an open menu is closed instead of leaving the
            // screen.
            R.id.back -> onBackPressed()
            R.id.map -> {
               startActivity(Intent(applicationContext, MapSearchHouseActivity::class.java))
            }
            R.id.search -> startActivity(Intent(applicationContext, SearchHouseActivity::class.java))
        }
    }
}
