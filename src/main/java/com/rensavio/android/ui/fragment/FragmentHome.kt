/*
 * Shows the rental app's home screen: a top menu grid, an ad banner, and four recommended-house
 * sections (nearby, plus rent_type_id 1, 2 and 3), with a top bar that fades in as the page
 * scrolls. onViewCreated builds the views and adapters first, then getBaseData fetches all five
 * data sets in one zipped request. The replies refill the lists the adapters already hold and post
 * message 1, and handleMessage then rebuilds the banner. Menu items, "more" buttons and list rows
 * open list or detail screens, passing a FilterBean or a house_id. The location given to
 * setLocation is read at every load and pull-to-refresh.
 */
package com.rensavio.android.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.amap.api.location.AMapLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jude.rollviewpager.hintview.ColorPointHintView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.rensavio.android.R
import com.rensavio.android.adapter.BannerViewAdapter
import com.rensavio.android.adapter.HomeMenuAdapter
import com.rensavio.android.adapter.HomeRecommendListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseBean
import com.rensavio.android.api.response.GetAdsResponse
import com.rensavio.android.api.response.GetHouseListResponse
import com.rensavio.android.api.response.GetNearByHouseResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.model.FilterBean
import com.rensavio.android.model.HomeMenuItem
import com.rensavio.android.ui.appart.AppartDetailActivity
import com.rensavio.android.ui.house.DepositActivity
import com.rensavio.android.ui.house.HouseDetailActivity
import com.rensavio.android.ui.house.HouseListActivity
import com.rensavio.android.ui.house.MapSearchHouseActivity
import com.rensavio.android.util.CallUtil

import me.hz.framework.base.BaseListFragment
import me.hz.framework.view.ObservableScrollView
import me.hz.framework.view.ScaleRollPager

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func5
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Scroll events drive the top-bar fade, and the base list fragment supplies the click, item-click
 * and handler callbacks overridden here.
 */
class FragmentHome : BaseListFragment(), ObservableScrollView.ScrollViewListener {

    /**
     * Height in pixels of the banner. It is set once, after the first layout pass. Until then it
     * stays 0 and no scroll listener is registered.
     */
    private var imageHeight: Int = 0
    private var appartmentListAdapter: HomeRecommendListAdapter? = null
    private var partRentListAdapter: HomeRecommendListAdapter? = null
    private var wholeRecommendListAdapter: HomeRecommendListAdapter? = null
    private var aroundRecommendListAdapter: HomeRecommendListAdapter? = null
    private var bannerViewAdapter: BannerViewAdapter? = null
    /**
     * Each adapter is built over one of these list objects, and this file never reassigns them. It
     * only clears and refills them, so the adapters keep showing the current contents.
     */
    private var adsList = ArrayList<String>()
    private var wholeRentHouseLists = ArrayList<HouseBean>()
    private var partRentHouseLists = ArrayList<HouseBean>()
    private var appartmentHouseLists = ArrayList<HouseBean>()
    private var houseList = ArrayList<GetNearByHouseResponse.DataBean>()
    /**
     * Holds the home-data request so onDestroyView can drop it. It lives as long as the fragment,
     * across view recreations.
     */
    private val subscriptions = CompositeSubscription()

    override fun setContent(): Int = R.layout.fragment_home

    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        // Fade the top bar in while the banner scrolls out of view
        if (y > 0 && y.toFloat() in 1f..imageHeight.toFloat()) {
            // Example: with imageHeight 400 and y 100, scale is 0.25 and alpha is 63.75, which
            // toInt truncates to 63. Past the banner height, no update is made, so the bar keeps
            // the last alpha set while y was in range.
            val scale = y * 1.0f / imageHeight
            val alpha = 255 * scale
            view!!.findViewById<RelativeLayout>(R.id.normal_top).setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout fullscreen lets the page draw under the status bar. The light flag asks for dark
        // status-bar icons over the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // initView must run before getBaseData. The success action calls notifyDataSetChanged
        // through !! on adapters that initView creates.
        initView()
        initListeners()
        initData(location)
        getBaseData(location)
    }

    /**
     * Builds four parameter maps that differ only in the filter. params asks for houses within
     * radius 5000 of the location, and params1 to params3 ask for rent_type_id 1, 2 and 3. Every
     * map asks for page 1, and the city falls back to code 340100 when no current city is set.
     */
    private fun getBaseData(location: AMapLocation?) {
        val params = HashMap<String, String>()
        val params1 = HashMap<String, String>()
        val params2 = HashMap<String, String>()
        val params3 = HashMap<String, String>()
        // The token is only sent when one is stored, so a visitor without a login still gets the
        // lists.
        if (GlobalVariable.getToken(activity) != null) {
            params["access_token"] = GlobalVariable.getToken(activity)
        }
        params["center"] = "" + location?.longitude + ',' + location?.latitude
        params["city_code"] = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        params["pageNum"] = "1"
        params["radius"] = "5000"

        if (GlobalVariable.getToken(activity) != null) {
            params1["access_token"] = GlobalVariable.getToken(activity)
        }
        params1["center"] = "" + location?.longitude + ',' + location?.latitude
        params1["city_code"] = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        params1["pageNum"] = "1"
        params1["rent_type_id"] = "1"

        if (GlobalVariable.getToken(activity) != null) {
            params2["access_token"] = GlobalVariable.getToken(activity)
        }
        params2["center"] = "" + location?.longitude + ',' + location?.latitude
        params2["city_code"] = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        params2["pageNum"] = "1"
        params2["rent_type_id"] = "2"

        if (GlobalVariable.getToken(activity) != null) {
            params3["access_token"] = GlobalVariable.getToken(activity)
        }
        params3["center"] = "" + location?.longitude + ',' + location?.latitude
        params3["city_code"] = GlobalVariable.CURRENT_CITY?.cityCode ?: "340100"
        params3["pageNum"] = "1"
        params3["rent_type_id"] = "3"

        // zip emits only after all five calls succeed. If any one fails, the error action shows a
        // toast and every list keeps its previous contents. params1 serves both the ads call and
        // the rent_type_id 1 list. Each reply is handed to the main thread, so the lists that the
        // adapters read are refilled there. The subscription ends with the view.
        subscriptions.add(Observable.zip(ApiProvider.getInstance().xiaoMeiService.getNearByHouse(params).observeOn(AndroidSchedulers.mainThread()),
                ApiProvider.getInstance().xiaoMeiService.getAds(params1).observeOn(AndroidSchedulers.mainThread()),
                ApiProvider.getInstance().xiaoMeiService.getHouseList(params1).observeOn(AndroidSchedulers.mainThread()),
                ApiProvider.getInstance().xiaoMeiService.getHouseList(params2).observeOn(AndroidSchedulers.mainThread()),
                ApiProvider.getInstance().xiaoMeiService.getHouseList(params3).observeOn(AndroidSchedulers.mainThread()),
                Func5<GetNearByHouseResponse, GetAdsResponse, GetHouseListResponse, GetHouseListResponse, GetHouseListResponse, Boolean> { nearBy, ads, wholeRent, partRent, appartment ->
                    houseList.clear()
                    houseList.addAll(nearBy.data)
                    wholeRentHouseLists.clear()
                    // wholeRent, partRent and appartment come from rent_type_id 1, 2 and 3 in that
                    // order. That order matches menu positions 1, 2 and 3 and the *_more click handlers.
                    wholeRentHouseLists.addAll(wholeRent.data.data)
                    partRentHouseLists.clear()
                    partRentHouseLists.addAll(partRent.data.data)
                    appartmentHouseLists.clear()
                    appartmentHouseLists.addAll(appartment.data.data)
                    adsList.clear()
                    for (item in ads.data) {
                        adsList.add(ApiProvider.getImageUrl(item.ad_url))
                    }
                    // handleMessage builds the banner when it receives what 1. That is sent here,
                    // after adsList has been refilled.
                    mHandler.sendEmptyMessage(1)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Boolean> {
                    // Runs on the main thread after the zipper has refilled every list. Each
                    // section layout is hidden while its list is empty and shown otherwise. Only
                    // the shown sections get notifyDataSetChanged.
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    if (houseList.isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.around_list_layout)?.apply {
                            visibility = View.GONE
                        }
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.around_list_layout)?.apply {
                            visibility = View.VISIBLE
                        }
                        aroundRecommendListAdapter!!.notifyDataSetChanged()
                    }
                    if (wholeRentHouseLists.isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.whole_list_layout)?.apply {
                            visibility = View.GONE
                        }
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.whole_list_layout)?.apply {
                            visibility = View.VISIBLE
                        }
                        wholeRecommendListAdapter!!.notifyDataSetChanged()
                    }
                    if (partRentHouseLists.isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.part_list_layout)?.apply {
                            visibility = View.GONE
                        }
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.part_list_layout)?.apply {
                            visibility = View.VISIBLE
                        }
                        partRentListAdapter!!.notifyDataSetChanged()
                    }
                    if (appartmentHouseLists.isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.appart_list_layout)?.apply {
                            visibility = View.GONE
                        }
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.appart_list_layout)?.apply {
                            visibility = View.VISIBLE
                        }
                        appartmentListAdapter!!.notifyDataSetChanged()
                    }
                }, Action1<Throwable> { t ->
            Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
            // The refresh header must be finished on failure too, or the pull-to-refresh spinner
            // stays visible.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The replies and the banner message would reach a view that is gone.
        subscriptions.clear()
        // clear, unlike unsubscribe, leaves the CompositeSubscription able to take the next view's
        // request. Removing what 1 drops a pending banner rebuild.
        mHandler.removeMessages(1)
    }

    /**
     * Builds the eight menu items, whose positions 0 to 7 are the cases in the click handler
     * below. It also wires the four recommendation lists to their adapters and sets up
     * pull-to-refresh.
     */
    private fun initView() {
        val datas = ArrayList<HomeMenuItem>()
        datas.add(HomeMenuItem("地图选房", R.drawable.map_hourse, MapSearchHouseActivity::class.java))
        datas.add(HomeMenuItem("整租", R.drawable.whole_rent, HouseListActivity::class.java))
        datas.add(HomeMenuItem("合租", R.drawable.join_rent, HouseListActivity::class.java))
        datas.add(HomeMenuItem("公寓", R.drawable.apartment, HouseListActivity::class.java))
        datas.add(HomeMenuItem("附近", R.drawable.around_house, HouseListActivity::class.java))
        datas.add(HomeMenuItem("月付", R.drawable.pay_month, HouseListActivity::class.java))
        datas.add(HomeMenuItem("我要托管", R.drawable.deposit, DepositActivity::class.java))
        datas.add(HomeMenuItem("小每精选", R.drawable.house_deposit, HouseListActivity::class.java))
        val adapter = HomeMenuAdapter(context, R.layout.layout_small_grider_home_top_menu_item, datas)
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        adapter.isFirstOnly(true)
        // Only the first time an item appears does it scale in, and the first 4 items skip the
        // animation.
        adapter.setNotDoAnimationCount(4)
        // Each menu item takes one of the 4 spans, so the menu is a grid of 4 columns.
        val lm = GridLayoutManager(activity, 4)
        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }

        view!!.findViewById<RecyclerView>(R.id.top_menu).apply {
            layoutManager = lm
        }
        view!!.findViewById<RecyclerView>(R.id.top_menu).apply {
            setAdapter(adapter)
        }
        view!!.findViewById<RecyclerView>(R.id.top_menu).apply {
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Positions 1 to 3 filter by rent_type_id 1 to 3, and 4 by radius 5000, the
                    // same filters the "more" buttons use. Position 5 filters by rent_pay_way "4"
                    // and position 7 by hourse_from_type 2. Positions 0 and 6 open their screens
                    // with no filter.
                    if (datas[position].clazz != null) {
                        when (position) {
                            0 -> {
                                startActivity(Intent(this@FragmentHome.context, datas[position].clazz))
                            }
                            1 -> {
                                val i = Intent(this@FragmentHome.context, datas[position].clazz)
                                val f = FilterBean.instance()
                                f.rent_type_id = 1.toString()
                                i.putExtra("data", f)
                                startActivity(i)
                            }
                            2 -> {
                                val i = Intent(this@FragmentHome.context, datas[position].clazz)
                                val f = FilterBean.instance()
                                f.rent_type_id = 2.toString()
                                i.putExtra("data", f)
                                startActivity(i)
                            }
                            3 -> {
                                val i = Intent(this@FragmentHome.context, datas[position].clazz)
                                val f = FilterBean.instance()
                                f.rent_type_id = 3.toString()
                                i.putExtra("data", f)
                                startActivity(i)
                            }
                            4 -> {
                                val i = Intent(this@FragmentHome.context, datas[position].clazz)
                                val f = FilterBean.instance()
                                f.radius = 5000
                                i.putExtra("data", f)
                                startActivity(i)
                            }
                            5 -> {
                                val i = Intent(this@FragmentHome.context, datas[position].clazz)
                                val f = FilterBean.instance()
                                f.rent_pay_way = "4"
                                i.putExtra("data", f)
                                startActivity(i)
                            }
                            6 -> {
                                val i = Intent(this@FragmentHome.context, datas[position].clazz)
                                startActivity(i)
                            }
                            7 -> {
                                val i = Intent(this@FragmentHome.context, datas[position].clazz)
                                val f = FilterBean.instance()
                                f.hourse_from_type = 2
                                i.putExtra("data", f)
                                startActivity(i)
                            }
                            else -> {
                            }
                        }
                    }
                }
            })
        }

        // The fourth argument of bindDataAndView is 1 for all four lists.
        aroundRecommendListAdapter = HomeRecommendListAdapter(context, R.layout.layout_home_recommend_list_item, houseList)
        bindDataAndView(view!!.findViewById<RecyclerView>(R.id.around_list), aroundRecommendListAdapter, true, 1)

        wholeRecommendListAdapter = HomeRecommendListAdapter(context, R.layout.layout_home_recommend_list_item, wholeRentHouseLists)
        bindDataAndView(view!!.findViewById<RecyclerView>(R.id.whole_list), wholeRecommendListAdapter, true, 1)

        partRentListAdapter = HomeRecommendListAdapter(context, R.layout.layout_home_recommend_list_item, partRentHouseLists)
        bindDataAndView(view!!.findViewById<RecyclerView>(R.id.part_list), partRentListAdapter, true, 1)

        appartmentListAdapter = HomeRecommendListAdapter(context, R.layout.layout_home_recommend_list_item, appartmentHouseLists)
        bindDataAndView(view!!.findViewById<RecyclerView>(R.id.appart_list), appartmentListAdapter, true, 1)


        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableHeaderTranslationContent(false)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableRefresh(true)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // Only pull-to-refresh is offered. Each pull reruns the full five-call load with the
            // current location.
            setEnableLoadmore(false)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    getBaseData(location)
                }
            })
        }
    }

    /**
     * Every call creates a new BannerViewAdapter over adsList, so a refresh replaces the banner
     * instead of updating it. The message is read through !!, so a null message throws. true is
     * returned for every message, whatever its what.
     */
    override fun handleMessage(msg: Message?): Boolean {
        if (msg!!.what == 1) {
            bannerViewAdapter = BannerViewAdapter(activity, adsList, mHandler)
            view!!.findViewById<ScaleRollPager>(R.id.banner).apply {
                setAdapter(bannerViewAdapter)
            }
            view!!.findViewById<ScaleRollPager>(R.id.banner).apply {
                setHintView(ColorPointHintView(activity, Color.YELLOW, Color.WHITE))
            }
            // The pager is moved to its first page only when there are ads to show.
            if (!adsList.isEmpty()) {
                view!!.findViewById<ScaleRollPager>(R.id.banner).viewPager.apply {
                    currentItem = 0
                }
            }

        }
        return true
    }

    private fun initData(location: AMapLocation?) {


    }

    private fun initListeners() {
        // Removes itself on its first call, so the banner height is read once, after layout gives
        // it a size. Registering the scroll listener only afterwards keeps onScrollChanged from
        // dividing by a zero height.
        view!!.findViewById<ScaleRollPager>(R.id.banner)?.viewTreeObserver?.apply {
            addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view!!.findViewById<ScaleRollPager>(R.id.banner).viewTreeObserver.removeGlobalOnLayoutListener(this)
                    imageHeight = view!!.findViewById<ScaleRollPager>(R.id.banner).height
                    view!!.findViewById<ObservableScrollView>(R.id.scrollview).apply {
                        setScrollViewListener(this@FragmentHome)
                    }
                }
            })
        }
        // These views route their clicks to onClick below.
        view!!.findViewById<LinearLayout>(R.id.around_more).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.whole_more).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.part_more).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.appart_more).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.message).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Each "more" button opens the house list with the filter its section was loaded with.
            // The nearby button uses radius 5000, and the others use rent_type_id 1, 2 and 3.
            R.id.around_more -> {
                val i = Intent(context, HouseListActivity::class.java)
                val f = FilterBean.instance()
                f.radius = 5000
                i.putExtra("data", f)
                startActivity(i)
            }
            R.id.whole_more -> {
                val i = Intent(context, HouseListActivity::class.java)
                val f = FilterBean.instance()
                f.rent_type_id = 1.toString()
                i.putExtra("data", f)
                startActivity(i)
            }
            R.id.part_more -> {
                val i = Intent(context, HouseListActivity::class.java)
                val f = FilterBean.instance()
                f.rent_type_id = 2.toString()
                i.putExtra("data", f)
                startActivity(i)
            }
            R.id.appart_more -> {
                val i = Intent(context, HouseListActivity::class.java)
                val f = FilterBean.instance()
                f.rent_type_id = 3.toString()
                i.putExtra("data", f)
                startActivity(i)
            }
            R.id.message -> {
                // Places a call through CallUtil to a fixed number.
                CallUtil.call(activity, "13900000000")
            }
            else -> {
            }
        }
    }

    /**
     * The clicked adapter is found by identity. position then indexes the list that adapter was
     * built over, and that house's id is passed as a string under house_id.
     */
    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, position: Int) {
        if (adapter == aroundRecommendListAdapter) {
            val i = Intent(context, HouseDetailActivity::class.java)
            i.putExtra("house_id", houseList[position].id.toString())
            startActivity(i)
        } else if (adapter == wholeRecommendListAdapter) {
            val i = Intent(context, HouseDetailActivity::class.java)
            i.putExtra("house_id", wholeRentHouseLists[position].id.toString())
            startActivity(i)
        } else if (adapter == appartmentListAdapter) {
            // An apartment row (hourse_type 2) opens the apartment screen.
            val i = Intent(context, if (appartmentHouseLists[position].hourse_type == 2) AppartDetailActivity::class.java else HouseDetailActivity::class.java)
            i.putExtra("house_id", appartmentHouseLists[position].id.toString())
            startActivity(i)
        } else if (adapter == partRentListAdapter) {
            val i = Intent(context, HouseDetailActivity::class.java)
            i.putExtra("house_id", partRentHouseLists[position].id.toString())
            startActivity(i)
        }
    }

    /**
     * Stays null until setLocation is called. getBaseData reads it on the first load and on every
     * refresh, so it should be set before the fragment's view is created.
     */
    private var location: AMapLocation? = null

    /**
     * Returns the fragment itself so the call can be chained where the fragment is created.
     */
    fun setLocation(location: AMapLocation): FragmentHome {
        this.location = location
        return this
    }
}
