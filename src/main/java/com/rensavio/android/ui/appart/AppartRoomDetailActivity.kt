/*
 * Shows the detail page for one apartment room, loaded by the id passed in the launching intent.
 * onCreate reads the intent and starts getDatas, and the response fills roomDetail, which initView
 * then spreads over the banner, text fields, map and two lists. initView also calls search, which
 * reverse-geocodes the room's coordinates and then marks subway stops within 3000 m on the map.
 * The favourite toggle and the appointment button may detour through LoginActivity, and
 * onActivityResult resumes the same action by request code. Two sources of data coexist:
 * roomDetail from the network and appartDetail from the intent, and different handlers read
 * coordinates from one or the other.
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
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jude.rollviewpager.hintview.ColorPointHintView
import com.rensavio.android.R
import com.rensavio.android.adapter.BannerViewAdapter
import com.rensavio.android.adapter.RoomDeviceListAdapter
import com.rensavio.android.adapter.RoomListAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.CancelFavHouseResponse
import com.rensavio.android.api.response.FavHouseResposne
import com.rensavio.android.api.response.GetAppartDetailResponse
import com.rensavio.android.api.response.GetAppartRoomDetailResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.model.CustomMarker
import com.rensavio.android.model.PageBean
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

/**
 * Acts as its own click listener and scroll listener, and gets map callbacks from BaseMapActivity
 * through the overrides below.
 */
class AppartRoomDetailActivity : BaseMapActivity(), View.OnClickListener, ObservableScrollView.ScrollViewListener {
    /**
     * Null until the room-detail request succeeds; every handler that reads it uses a safe call
     * except initView and search, which run only after it has been set.
     */
    var roomDetail: GetAppartRoomDetailResponse.DataBean? = null
    private var bannerViewAdapter: BannerViewAdapter? = null
    /**
     * Holds the "room_id" extra and is sent both as "id" in the detail request and as "hourse_id"
     * in the favourite requests.
     */
    private var houseId: String? = null
    private val picIndex = PageBean()
    /**
     * Banner height in pixels, measured once after the first layout; onScrollChanged uses it as
     * the scroll distance over which the top bar fades in.
     */
    private var imageHeight = 0
    private var publicDeviceListAdapter: RoomDeviceListAdapter? = null
    private var roomTypeListAdapter: RoomListAdapter? = null
    private var publicDevices = ArrayList<GetAppartRoomDetailResponse.DataBean.FurnitureInfoBean>()
    private var roomTypes = ArrayList<GetAppartRoomDetailResponse.DataBean.RoomsBean>()

    /**
     * Apartment data passed in as the "data" extra; it may be null, and it supplies the
     * coordinates for marker and map clicks and the payload for the appointment screen.
     */
    private var appartDetail: GetAppartDetailResponse.DataBean? = null

    /**
     * ORIENTION and VETICAL are handed to bindDataAndView to choose the layout of the device list
     * and the room list.
     */
    protected val ORIENTION = 1
    protected val VETICAL = 2
    /**
     * Subway markers currently on the map; search replaces the whole list on each successful
     * result.
     */
    val markers = ArrayList<CustomMarker>()

    override fun mapLoaded() {

    }

    /**
     * Marker taps open the surroundings screen centred on appartDetail's coordinates, not on the
     * marker that was tapped.
     */
    override fun onMarkClick(marker: Marker?) {
        startActivity(Intent(applicationContext, AroundDetailActivity::class.java).apply {
            putExtra("lat", appartDetail?.lat)
            putExtra("lng", appartDetail?.lng)
        })
    }

    override fun mapClick(latLng: LatLng?) {
        startActivity(Intent(applicationContext, AroundDetailActivity::class.java).apply {
            putExtra("lat", appartDetail?.lat)
            putExtra("lng", appartDetail?.lng)
        })
    }

    override fun getMapView(): MapView {
        return findViewById(R.id.map)
    }

    /**
     * Returning true marks every message sent to mHandler, which the banner adapter also receives,
     * as handled, with no other action.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return true
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {

    }

    /**
     * Fades the top bar from transparent to opaque white as the page scrolls over the banner. For
     * example, with imageHeight 600 and y 150, alpha is 255 × 0.25 = 63.75, which becomes 63. Past
     * imageHeight no update is made, so the bar keeps the last alpha it was given. If imageHeight
     * is 0 the range 1..0 is empty, so the division never runs.
     */
    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        if (y > 0) {
            if (y in 1..imageHeight) {
                val alpha = 255 * (y * 1.0f / imageHeight)
                findViewById<RelativeLayout>(R.id.normal_top).setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the base class can already find views such
        // as the map from getMapView during its own setup.
        setContentView(R.layout.activity_room_detail)
        super.onCreate(savedInstanceState)
        showToolBar(false)
        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(false, this)

        // Draws the content under the status bar and asks for dark status-bar icons from API 21
        // on.
        if (Build.VERSION.SDK_INT >= 21) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        findViewById<ImageView>(R.id.back).setOnClickListener(this)

        houseId = intent.getStringExtra("room_id")
        appartDetail = intent.getSerializableExtra("data") as GetAppartDetailResponse.DataBean?
        if (houseId == null) {
            finish()
            return
        }
        initListeners()
        getDatas()
    }

    private fun initListeners() {
        // The banner has no height until it is laid out, so the height is read in the first
        // global-layout pass. The listener removes itself so that it runs only once.
        findViewById<ScaleRollPager>(R.id.banner).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ScaleRollPager>(R.id.banner).viewTreeObserver.removeGlobalOnLayoutListener(this)
                imageHeight = findViewById<ScaleRollPager>(R.id.banner).height
                // The scroll listener is attached only here, after imageHeight is known, so early
                // scroll events cannot compute alpha against a height of 0.
                findViewById<ObservableScrollView>(R.id.scrollview).setScrollViewListener(this@AppartRoomDetailActivity)
            }
        })
        findViewById<LinearLayout>(R.id.around_all).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.fav).setOnClickListener(this)
        findViewById<TextView>(R.id.contact).setOnClickListener(this)
        findViewById<TextView>(R.id.appointment).setOnClickListener(this)
    }

    /**
     * Requests the room detail with the room id and the access token. Without a token it returns
     * before any request is made, and the page stays unfilled.
     */
    private fun getDatas() {
        val params = HashMap<String, String>()
        params.put("id", houseId!!)
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        params.put("access_token", GlobalVariable.getToken(this)!!)
        ApiProvider.getInstance().xiaoMeiService.getAppartRoomDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetAppartRoomDetailResponse>(this) {
                    override fun onNext(response: GetAppartRoomDetailResponse) {
                        super.onNext(response)
                        // Runs on the main thread because of observeOn, so initView can touch
                        // views directly.
                        roomDetail = response.data
                        initView()
                    }
                })
    }

    private fun initView() {
        val urls = ArrayList<String>()
        // Each picture's original path has its backslashes turned into forward slashes before
        // being made into a full image URL.
        roomDetail?.pics_arr?.let {
            for (p in it) {
                urls.add(ApiProvider.getImageUrl(p.orginal.replace("\\", "/")))
            }
        }

        val favCode = roomDetail?.is_collect
        // 1 shows the filled star and 0 the hollow one; any other value leaves the icon as it is
        // in the layout.
        if (favCode == 1) {
            findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star_hover)
        } else if (favCode == 0) {
            findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star)
        }

        bannerViewAdapter = BannerViewAdapter(this, urls, mHandler)
        findViewById<ScaleRollPager>(R.id.banner).setAdapter(bannerViewAdapter)
        // The hint view is cleared before the coloured-dot indicator is set on the banner.
        findViewById<ScaleRollPager>(R.id.banner).setHintView(null)
        findViewById<ScaleRollPager>(R.id.banner).setHintView(ColorPointHintView(this, Color.YELLOW, Color.WHITE))

        findViewById<TextView>(R.id.house_name).setText(roomDetail?.theme_name)
        findViewById<TextView>(R.id.tags).setVisibility(View.GONE)
        findViewById<TextView>(R.id.house_address).setText(roomDetail?.address)
        findViewById<TextView>(R.id.house_intro).setText(roomDetail?.theme_introduce)
        disableControlUI()
        disableMapViewEvent()
        // A direct click on the map view opens the surroundings screen with roomDetail's
        // coordinates, unlike mapClick, which uses appartDetail's.
        findViewById<MapView>(R.id.map).setOnClickListener {
            startActivity(Intent(applicationContext, AroundDetailActivity::class.java).apply {
                putExtra("lat", roomDetail?.lat)
                putExtra("lng", roomDetail?.lng)
            })
        }
        // Starts the subway search around the room; its results arrive asynchronously and only
        // affect the map and markers.
        search()
        publicDevices = ArrayList()
        // furniture_info and rooms are asserted non-null, so a response lacking either throws
        // here, after the map setup above has already run.
        publicDevices.addAll(roomDetail?.furniture_info!!)
        publicDeviceListAdapter = RoomDeviceListAdapter(this, publicDevices)
        bindDataAndView(findViewById<RecyclerView>(R.id.public_device), publicDeviceListAdapter!!, true, ORIENTION)

        roomTypes.addAll(roomDetail?.rooms!!)
        roomTypeListAdapter = RoomListAdapter(this, roomTypes)
        bindDataAndView(findViewById<RecyclerView>(R.id.room_list), roomTypeListAdapter!!, true, VETICAL)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                onBackPressed()
            }

            R.id.around, R.id.around_all -> {
                startActivity(Intent(applicationContext, AroundDetailActivity::class.java).apply {
                    putExtra("lat", roomDetail?.lat)
                    putExtra("lng", roomDetail?.lng)
                })
            }

            // A guest is sent to LoginActivity with code 1001, and onActivityResult repeats the
            // toggle on return. A logged-in user favourites when is_collect is 0, and any other
            // state, including roomDetail still null, takes the cancel path.
            R.id.fav -> {
                if (GlobalVariable.getLoginUser() == null) {
                    showToast("请先登录")
                    startActivityForResult(Intent(applicationContext, LoginActivity::class.java), 1001)
                    return
                }
                if (roomDetail != null && roomDetail!!.is_collect == 0) {
                    setFav()
                } else {
                    cancelFav()
                }
            }

            R.id.contact -> {
                CallUtil.call(this, "13000000000")
            }

            // A guest first goes through login (code 1002); a logged-in user opens the appointment
            // screen directly.
            R.id.appointment -> {
                if (GlobalVariable.getLoginUser() != null) {
                    appointByLoginUser()
                } else {
                    appointByLoginVisitor()
                }
            }
        }
    }

    /**
     * Removes the room from favourites. On success it sets is_collect to 0 and the hollow star, so
     * the next tap takes the setFav path. The progress dialog is dismissed on both completion and
     * error.
     */
    private fun cancelFav() {
        val params = HashMap<String, String>()
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        showDialog()
        params.put("access_token", GlobalVariable.getToken(this)!!)
        params.put("hourse_id", houseId!!)
        // "type" 2 is sent by both setFav and cancelFav for this kind of listing.
        params.put("type", "2")
        ApiProvider.getInstance().xiaoMeiService.cancelFav(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<CancelFavHouseResponse>(this) {
                    override fun onNext(response: CancelFavHouseResponse) {
                        super.onNext(response)
                        showToast("取消收藏成功")
                        roomDetail?.is_collect = 0
                        findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }
                })
    }

    /**
     * Mirror of cancelFav: on success it sets is_collect to 1 and shows the filled star, so the
     * next tap cancels.
     */
    private fun setFav() {
        val params = HashMap<String, String>()
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        params.put("access_token", GlobalVariable.getToken(this)!!)
        params.put("hourse_id", houseId!!)
        params.put("type", "2")
        showDialog()
        ApiProvider.getInstance().xiaoMeiService.fav(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<FavHouseResposne>(this) {
                    override fun onNext(response: FavHouseResposne) {
                        super.onNext(response)
                        showToast("收藏成功")
                        roomDetail?.is_collect = 1
                        findViewById<ImageView>(R.id.fav_icon).setImageResource(R.drawable.rc_ic_star_hover)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        dismissDialog()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The toggle is retried on return from login whatever the result code, so setFav or
            // cancelFav will return early on their own if no token is stored.
            1001 -> {
                if (roomDetail != null && roomDetail!!.is_collect == 0) {
                    setFav()
                } else {
                    cancelFav()
                }
            }
            // The appointment screen opens only when login reports RESULT_OK.
            1002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    appointByLoginUser()
                }
            }
            1003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    showToast("预约成功")
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows a login prompt and opens LoginActivity; the appointment resumes in onActivityResult
     * under code 1002.
     */
    private fun appointByLoginVisitor() {
        showToast("请先登录")
        startActivityForResult(Intent(applicationContext, LoginActivity::class.java), 1002)
    }

    private fun appointByLoginUser() {
        // Passes appartDetail, not roomDetail, to the appointment screen; code 1003 brings back
        // the success toast.
        startActivityForResult(Intent(applicationContext, AppartAppointmentActivity::class.java).apply {
            putExtra("data", appartDetail)
        }, 1003)
    }


    /**
     * Two asynchronous steps: reverse-geocode the room within 200 m, and only when that succeeds
     * with a formatted address, search subway POIs around the same point. The address text itself
     * is only checked for presence; the POI search is centred on the room's coordinates.
     */
    fun search() {
        val latLngPoint = LatLonPoint(roomDetail!!.lat, roomDetail!!.lng)
        val query = RegeocodeQuery(latLngPoint, 200f, GeocodeSearch.AMAP)
        val geocoderSearch = GeocodeSearch(this)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // 1000 is the success code the map services use; any other code silently skips the
                // POI step.
                if (rCode == 1000) {
                    if (result != null && result.regeocodeAddress != null
                            && result.regeocodeAddress.formatAddress != null) {
                        // City is left empty and city limiting is on; the first page (page 0) of
                        // up to 20 results is requested.
                        val query = PoiSearch.Query("", "地铁", "")// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示城市区号或者城市名
                        query.setCityLimit(true)
                        query.setPageSize(20)
                        query.setPageNum(0)
                        val poiSearch = PoiSearch(this@AppartRoomDetailActivity, query)
                        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                                if (rCode == 1000) {
                                    if (result != null && result.query != null) {// 搜索poi的结果
                                        // Comparing with the query built above drops results that
                                        // belong to a different search.
                                        if (result.query == query) {// 是否是同一条
                                            val poiItems = result.pois // 取得第一页的poiitem数据，页数从数字0开始
                                            if (poiItems != null && poiItems.size > 0) {
                                                // Old markers are hidden before the list is cleared,
                                                // since clearing the list alone would leave them on
                                                // the map.
                                                for (marker in markers) {
                                                    marker.show = false
                                                }
                                                markers.clear()
                                                for (item in poiItems) {
                                                    // Each marker keeps the POI and its distance so that
                                                    // it can show them.
                                                    markers.add(CustomMarker(applicationContext, LatLng(item.latLonPoint.latitude, item.latLonPoint.longitude), mAMap!!, item.distance, item))
                                                }
                                                // Builds bounds that contain every new marker and
                                                // moves the camera to fit them with 150 px padding;
                                                // this step is reached only when there is at least
                                                // one POI, so the bounds are never empty.
                                                val builder = LatLngBounds.Builder()
                                                for (i in 0..markers.size - 1) {
                                                    builder.include(markers.get(i).marker!!.position)
                                                }
                                                mAMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150))
                                            }
                                        }
                                    }
                                }
                            }

                            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
                            }
                        })// 设置查询结果监听
                        // Limits the search to a 3000 m circle around the room.
                        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(roomDetail!!.lat, roomDetail!!.lng), 3000, true))

                        poiSearch.searchPOIAsyn() // 异步搜索
                    }
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }
        })
        // Starts the reverse-geocode; everything else in search happens in the callbacks above.
        geocoderSearch.getFromLocationAsyn(query)
    }

}
