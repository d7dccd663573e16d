/*
 * Shows the detail screen for one apartment. The house id from the launching intent drives one
 * detail request, and its response is kept in appartDetail, which every later step reads. When the
 * response arrives, initView fills a photo banner grouped by room with a synced indicator, the
 * text fields, and the device and room-type lists, then starts a reverse geocode; its success
 * starts a nearby subway POI search that puts markers on the map. Favourite and appointment taps
 * need a logged-in user; otherwise login is started for a result, and onActivityResult resumes the
 * action by request code 1001, 1002 or 1003.
 */
package com.rensavio.android.ui.appart

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jude.rollviewpager.HintView
import com.jude.rollviewpager.RollPagerView
import com.rensavio.android.R
import com.rensavio.android.adapter.BannerViewAdapter
import com.rensavio.android.adapter.HouseDetailPicIndicatorAdapter
import com.rensavio.android.adapter.PublicDeviceListAdapter
import com.rensavio.android.adapter.RoomTypeListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.CancelFavHouseResponse
import com.rensavio.android.api.response.FavHouseResposne
import com.rensavio.android.api.response.GetAppartDetailResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.model.CustomMarker
import com.rensavio.android.model.HouseDetailPic
import com.rensavio.android.model.PageBean
import com.rensavio.android.model.PicModel
import com.rensavio.android.ui.BaseMapActivity
import com.rensavio.android.ui.auth.LoginActivity
import com.rensavio.android.ui.house.AroundDetailActivity
import com.rensavio.android.util.CallUtil
import com.rensavio.android.util.Utils

import me.hz.framework.http.BaseSubscriber
import me.hz.framework.view.ObservableScrollView
import me.hz.framework.view.ScaleRollPager

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AppartDetailActivity : BaseMapActivity(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    override fun getMapView(): MapView {
        return findViewById(R.id.map)
    }


    /**
     * A tap anywhere on the map opens the surroundings screen with the apartment's coordinates.
     * These are read from appartDetail, so they are null until the detail has loaded.
     */
    override fun mapClick(point: LatLng?) {
        val intent = Intent(applicationContext, AroundDetailActivity::class.java)
        intent.putExtra("lat", appartDetail?.lat)
        intent.putExtra("lng", appartDetail?.lng)
        startActivity(intent)
    }

    /**
     * Marker taps do the same as map taps: the surroundings screen is centred on the apartment,
     * not on the tapped marker.
     */
    override fun onMarkClick(marker: com.amap.api.maps.model.Marker?) {
        val intent = Intent(applicationContext, AroundDetailActivity::class.java)
        intent.putExtra("lat", appartDetail?.lat)
        intent.putExtra("lng", appartDetail?.lng)
        startActivity(intent)
    }

    /**
     * This listener is attached only after the banner height has been measured, so imageHeight is
     * never 0 in the division here.
     */
    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        // Only positions from 1 to the banner height change the colour. Positions past the banner
        // leave the last colour set, and y = 0 also leaves it unchanged.
        if (y > 0 && (1.0f..imageHeight.toFloat()).contains(y.toFloat())) {
            // The fade is linear. For example, with a banner 600 px high and y = 300, alpha is 0.5
            // and a is 127.5, which truncates to 127, giving a half-transparent white bar.
            var alpha: Float = 1.0f * y / imageHeight
            val a = alpha * 255
            findViewById<RelativeLayout>(R.id.normal_top).setBackgroundColor(Color.argb(a.toInt(), 255, 255, 255))
        }
    }

    /**
     * These two values are passed to bindDataAndView: ORIENTION for the banner indicator and the
     * device list, and VETICAL for the room-type list.
     */
    protected val ORIENTION = 1
    protected val VETICAL = 2

    private var topMenuAdapter: HouseDetailPicIndicatorAdapter? = null
    private var publicDeviceListAdapter: PublicDeviceListAdapter? = null
    /**
     * This object is shared with the indicator adapter. Writing pageIndex and then calling
     * notifyDataSetChanged moves the highlighted room group.
     */
    private var picIndex: PageBean = PageBean()
    private var bannerViewAdapter: BannerViewAdapter? = null
    private var roomTypeListAdapter: RoomTypeListAdapter? = null

    private var publicDevices: ArrayList<GetAppartDetailResponse.DataBean.FurnitureInfoBean> = ArrayList()
    private var roomTypes: ArrayList<GetAppartDetailResponse.DataBean.ThemeInfoBean> = ArrayList()

    /**
     * Null until getDatas succeeds. Login results use this null state to tell whether the detail
     * still has to be loaded.
     */
    var appartDetail: GetAppartDetailResponse.DataBean? = null

    /**
     * Markers from the latest POI search. They are hidden and cleared before each new set is
     * added.
     */
    val markers: ArrayList<CustomMarker> = ArrayList()

    private var houseId: String? = null
    /**
     * The banner's measured height in pixels, which sets the scroll distance over which the top
     * bar fades in.
     */
    private var imageHeight: Int = 0

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so views such as the map already exist when the
        // base class initialises.
        setContentView(R.layout.activity_appart_detail)
        super.onCreate(savedInstanceState)
        showToolBar(false)

        Utils.setStatusBar(this, false, false)

        Utils.setStatusTextColor(false, this)

        // These flags let the layout extend under the status bar and ask for dark status icons.
        // The light-status-bar flag takes effect only from API 23, which matches the RequiresApi
        // annotation.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView: View = window.decorView
            val option: Int = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option

        }
        findViewById<ImageView>(R.id.back).setOnClickListener(this)

        houseId = intent.getStringExtra("house_id")
        // Without a house id there is nothing to load, so the screen closes before any listener or
        // request is set up.
        if (houseId == null) {
            finish()
            return
        }


        initListeners()
        getDatas()
    }


    private fun initListeners() {
        // The banner height is known only after layout, so this one-shot listener removes itself
        // on the first pass. It records the height and only then attaches the scroll listener.
        findViewById<ScaleRollPager>(R.id.banner).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ScaleRollPager>(R.id.banner).viewTreeObserver.removeGlobalOnLayoutListener(this)
                imageHeight = findViewById<ScaleRollPager>(R.id.banner).height
                findViewById<ObservableScrollView>(R.id.scrollview).setScrollViewListener(this@AppartDetailActivity)
            }
        })
        findViewById<LinearLayout>(R.id.around_all).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.fav).setOnClickListener(this)
        findViewById<TextView>(R.id.contact).setOnClickListener(this)
        findViewById<TextView>(R.id.appointment).setOnClickListener(this)
    }


    private fun getDatas() {
        val params = mutableMapOf<String, String>()
        // The !! cannot fail here, because onCreate returns early when houseId is null.
        params["id"] = houseId!!
        // With no token the request is skipped silently and appartDetail stays null. A later login
        // result calls this method again.
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        params["access_token"] = GlobalVariable.getToken(this)!!

        ApiProvider.getInstance().xiaoMeiService.getAppartDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetAppartDetailResponse>(this) {


                    override fun onNext(response: GetAppartDetailResponse) {
                        super.onNext(response)
                        // The response is stored before initView runs, because initView and all
                        // the click handlers read appartDetail.
                        appartDetail = response.data
                        initView()
                    }
                })

    }

    private fun initView() {

        // Room picture groups are flattened. Each group adds one indicator label, and each of its
        // pictures adds one banner URL. So groups of 2 and 3 pictures give 2 labels and 5 pages.
        var imageUrlList: ArrayList<String> = ArrayList()
        var imageDescList: ArrayList<String> = ArrayList()
        appartDetail?.roomPic?.let {
            for (houseDetailPic: HouseDetailPic in it) {
                imageDescList.add(houseDetailPic.roomName)
                for (pic: PicModel in houseDetailPic.pics) {
                    // Backslashes in stored paths become forward slashes before the full URL is
                    // built. For example, "a\b.jpg" becomes "a/b.jpg".
                    imageUrlList.add(ApiProvider.getImageUrl(pic.orginal.replace("\\", "/")))
                }
            }
        }

        // Only the values 1 and 0 set the star. Any other value keeps the layout's default icon.
        if (appartDetail?.is_collect == 1) {
            findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star_hover)
        } else if (appartDetail?.is_collect == 0) {
            findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star)
        }

        bannerViewAdapter = BannerViewAdapter(this, imageUrlList, mHandler)


        findViewById<ScaleRollPager>(R.id.banner).setAdapter(bannerViewAdapter)
        // The pager's own dots are removed; the delegate below drives the room-name indicator
        // instead.
        findViewById<ScaleRollPager>(R.id.banner).setHintView(null)

        findViewById<ScaleRollPager>(R.id.banner).setHintViewDelegate(object : RollPagerView.HintViewDelegate {
            // This finds the room group whose min..max page range contains the current page. For
            // example, with groups 0..1 and 2..4, page 3 sets pageIndex to 1 and redraws the
            // indicator.
            override fun setCurrentPosition(currentPage: Int, hintView: HintView?) {
                var index = 0
                appartDetail?.roomPic?.let {
                    for (houseDetailPic: HouseDetailPic in it) {
                        if (houseDetailPic?.min!! <= currentPage && houseDetailPic?.max!! >= currentPage) {
                            picIndex?.pageIndex = index
                            topMenuAdapter!!.notifyDataSetChanged()
                        }
                        index++
                    }
                }
            }

            override fun initView(hintviewsize: Int, gravity: Int, hintView: HintView?) {

            }
        })


        // The indicator adapter gets the same picIndex instance, so changes made by the delegate
        // and by itemClick show up after a notify.
        topMenuAdapter = HouseDetailPicIndicatorAdapter(this, imageDescList, picIndex)

        bindDataAndView(findViewById<RecyclerView>(R.id.banner_indicator), topMenuAdapter, true, ORIENTION)
        findViewById<TextView>(R.id.house_name).setText(appartDetail?.apartment_name)
        findViewById<TextView>(R.id.tags).visibility = View.GONE
        findViewById<TextView>(R.id.house_address).setText(appartDetail?.address)
        findViewById<TextView>(R.id.house_intro).setText(appartDetail?.apartment_introduce)


        // Both calls are defined in BaseMapActivity. After them, a plain click listener on the map
        // view opens the surroundings screen.
        disableControlUI()
        disableMapViewEvent()
        findViewById<MapView>(R.id.map).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, AroundDetailActivity::class.java)
                intent.putExtra("lat", appartDetail?.lat)
                intent.putExtra("lng", appartDetail?.lng)
                startActivity(intent)
            }
        })
        // The nearby search needs appartDetail's coordinates, so it can only start once the detail
        // is loaded.
        search()


        // Device items are copied into a fresh list before being handed to the adapter.
        publicDevices = ArrayList<GetAppartDetailResponse.DataBean.FurnitureInfoBean>()
        publicDevices.addAll(appartDetail?.furniture_info!!)
        publicDeviceListAdapter = PublicDeviceListAdapter(this, publicDevices)

        bindDataAndView(findViewById<RecyclerView>(R.id.public_device), publicDeviceListAdapter, true, ORIENTION)

        // Room types are appended to the list held by the field. itemClick later reads this same
        // list by position to find the room id.
        roomTypes.addAll(appartDetail?.theme_info!!)
        roomTypeListAdapter = RoomTypeListAdapter(this, roomTypes)
        bindDataAndView(findViewById<RecyclerView>(R.id.room_list), roomTypeListAdapter, true, VETICAL)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // A visitor is sent to login with code 1001. After returning, onActivityResult loads a
            // detail that never loaded, else toggles the favourite without checking resultCode.
            R.id.fav -> {
                // A visitor is sent to login with request code 1001; the favourite action then
                // continues in onActivityResult.
                if (GlobalVariable.getLoginUser() == null) {
                    showToast("请先登录")
                    startActivityForResult(Intent(applicationContext, LoginActivity::class.java), 1001)
                } else {
                    // A stored value of 0 adds the favourite; any other value, including a null
                    // detail, cancels it.
                    if (appartDetail?.is_collect == 0) {
                        setFav()
                    } else {
                        cancelFav()
                    }
                }
            }
            R.id.location, R.id.around_all -> {
                val intent = Intent(applicationContext, AroundDetailActivity::class.java)
                intent.putExtra("lat", appartDetail?.lat)
                intent.putExtra("lng", appartDetail?.lng)
                startActivity(intent)
            }
            R.id.back -> {
                onBackPressed()
            }
            R.id.contact -> {
                CallUtil.call(this, "13000000000")
            }
            R.id.appointment -> {
                // Logged-in users go straight to the appointment screen; visitors log in first
                // under request code 1002.
                if (GlobalVariable.getLoginUser() != null) {
                    appointByLoginUser()
                } else {
                    appointByLoginVisitor()
                }
            }
        }
    }

    private fun cancelFav() {
        val params = mutableMapOf<String, String>()
        // Without a token the method returns before the progress dialog is shown, so there is no
        // dialog left open to dismiss.
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        showDialog()
        params["access_token"] = GlobalVariable.getToken(this)!!
        // The key name and the type value are sent exactly as the service receives them, and they
        // are the same ones used in setFav.
        params["hourse_id"] = houseId!!
        params["type"] = "2"
        ApiProvider.getInstance().xiaoMeiService.cancelFav(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<CancelFavHouseResponse>(this) {
                    // The progress dialog closes on either completion or error, so a failed
                    // request does not leave it open.
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: CancelFavHouseResponse) {
                        super.onNext(response)
                        showToast("取消收藏成功")
                        // Updating the local flag makes the next tap on the star add the favourite
                        // again, with no need to reload the detail.
                        appartDetail?.is_collect = 0
                        findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star)
                    }
                })
    }

    private fun setFav() {
        val params = mutableMapOf<String, String>()
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        params["access_token"] = GlobalVariable.getToken(this)!!
        params["hourse_id"] = houseId!!
        params["type"] = "2"
        showDialog()
        ApiProvider.getInstance().xiaoMeiService.fav(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<FavHouseResposne>(this) {
                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: FavHouseResposne) {
                        super.onNext(response)
                        showToast("收藏成功")
                        // Setting the flag to 1 makes the next tap on the star cancel the
                        // favourite.
                        appartDetail?.is_collect = 1
                        findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star_hover)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1001 -> {//收藏
                // A detail that never loaded (opened logged out) is loaded after the login instead.
                if (resultCode == Activity.RESULT_OK && appartDetail == null) {
                    getDatas()
                } else if (appartDetail?.is_collect == 0) {
                    setFav()
                } else {
                    cancelFav()
                }
            }
            1002 -> {
                // The appointment opens only if login reported RESULT_OK, and once the detail is loaded.
                if (resultCode == Activity.RESULT_OK) {
                    if (appartDetail == null) getDatas() else appointByLoginUser()
                }
            }
            // Request 1003 is the appointment screen. Only RESULT_OK shows the success toast;
            // cancelling shows nothing.
            1003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    showToast("预约成功")
                }
            }
        }

        // The base class gets every result after the codes above have been handled.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun appointByLoginVisitor() {
        showToast("请先登录")
        startActivityForResult(Intent(applicationContext, LoginActivity::class.java), 1002)
    }

    private fun appointByLoginUser() {
        val intent = Intent(applicationContext, AppartAppointmentActivity::class.java)
        // The whole detail object goes to the appointment screen as the "data" extra, so it must
        // be non-null at this point. Both callers make sure of that.
        intent.putExtra("data", appartDetail)
        startActivityForResult(intent, 1003)
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (adapter == topMenuAdapter) {
            // Tapping a room label jumps the banner to that group's first page, its min. It then
            // highlights the label directly instead of waiting for the pager delegate.
            findViewById<ScaleRollPager>(R.id.banner).viewPager.setCurrentItem(appartDetail?.roomPic?.get(position)?.min!!)
            picIndex.pageIndex = position
            topMenuAdapter?.notifyDataSetChanged()
        } else if (adapter == roomTypeListAdapter) {
            // The room screen gets the selected room's id as text and the whole apartment detail
            // as extras.
            val intent = Intent(applicationContext, AppartRoomDetailActivity::class.java)
            intent.putExtra("room_id", roomTypes.get(position).id.toString())
            intent.putExtra("data",appartDetail)
            startActivity(intent)
        }
    }


    /**
     * The search runs in two asynchronous steps. First it does a reverse geocode with a radius of
     * 200 around the apartment. Only if that succeeds with a formatted address does it start the
     * subway POI search, and the address itself is not used.
     */
    fun search() {
        val curlatlon = LatLonPoint(appartDetail?.lat!!, appartDetail?.lng!!)
        val query = RegeocodeQuery(curlatlon, 200f,// 范围
                GeocodeSearch.AMAP)

        val geocoderSearch = GeocodeSearch(this)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: com.amap.api.services.geocoder.RegeocodeResult?, rCode: Int) {

                // In the AMap services SDK, 1000 is the success code, so any other code ends the
                // search without markers.
                if (rCode == 1000) {// 返回结果成功
                    if (result != null && null != result.regeocodeAddress && null != result.regeocodeAddress.formatAddress) {


                        val keyWord = ""// 要查询的POI关键字
                        val category = "地铁"// POI搜索类型
                        val cityCode = ""// 要查询的城市

                        // The query asks for the "地铁" (subway) category, limited to the city,
                        // returning one page of at most 20 results starting at page 0.
                        val query = PoiSearch.Query(keyWord, category, cityCode)
                        query.setCityLimit(true)
                        query.setPageSize(20)
                        query.setPageNum(0)
                        val poiSearch = PoiSearch(this@AppartDetailActivity, query)
                        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                            override fun onPoiItemSearched(poiItem: com.amap.api.services.core.PoiItem?, rCode: Int) {
                            }

                            override fun onPoiSearched(result: com.amap.api.services.poisearch.PoiResult?, rCode: Int) {

                                if (rCode == 1000) {
                                    // The result is used only if it belongs to this query, so
                                    // results from an earlier search are ignored.
                                    if (result != null && result!!.getQuery() != null && result!!.getQuery().equals(query)) {// 是否是同一条
                                        val poiItems = result!!.getPois()// 取得第一页的poiitem数据，页数从数字0开始
                                        if (poiItems != null && poiItems.size > 0) {
                                            var m = 0
                                            // Old markers are marked hidden before the list is
                                            // cleared, so they leave the map instead of just being
                                            // dropped from the list.
                                            while (m < markers.size) {
                                                markers.get(m).show = false
                                                m++
                                            }
                                            markers.clear()
                                            for (item: PoiItem in poiItems) {
                                                // Each POI becomes a marker on the base class's map
                                                // and carries its distance and the POI item.
                                                markers.add(CustomMarker(applicationContext, LatLng(item.latLonPoint.latitude, item.latLonPoint.longitude), mAMap!!, item.distance,item))
                                            }
                                            // The camera zooms to the box that holds every new
                                            // marker, with 150 px of padding. If the list is empty
                                            // it is left alone.
                                            val builder: LatLngBounds.Builder = LatLngBounds.Builder()
                                            var i = 0
                                            while (i < markers.size) {
                                                val marker = markers.get(i).marker
                                                builder.include(marker!!.position)
                                                i++
                                            }
                                            mAMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150))
                                        }
                                    }
                                }
                            }
                        })// 设置查询结果的监听
                        // The search is bounded to a circle of radius 3000 around the apartment,
                        // with results sorted by distance, and it is set before the asynchronous
                        // search starts.
                        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(appartDetail?.lat!!, appartDetail?.lng!!), 3000, true))
                        poiSearch.searchPOIAsyn()
                    }
                }
            }

            override fun onGeocodeSearched(result: com.amap.api.services.geocoder.GeocodeResult?, rCode: Int) {

            }
        })
        geocoderSearch.getFromLocationAsyn(query)

    }

    /**
     * Every message sent to this handler is reported as handled, and nothing is done with it.
     */
    override fun handleMessage(message: Message?): Boolean {
        return true
    }
    override fun mapLoaded() {

    }

}
