/*
 * Shows one rental listing. onCreate reads the house id from the intent and fetches the detail
 * through an Rx call on the io scheduler. When the response reaches the main thread it is stored
 * in houseDetailBean, and initView fills the banner, the picture-group indicator, the tags, the
 * room menu and the map. The banner and its indicator share picIndex, and the room menu shares
 * filterBean with its adapter, so each side sees one selection when notified. Favouriting and
 * booking need a login, and onActivityResult resumes them by request code after the login screen
 * returns.
 */
package com.rensavio.android.ui.house

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jude.rollviewpager.HintView
import com.jude.rollviewpager.RollPagerView
import com.rensavio.android.R
import com.rensavio.android.adapter.AroundMenuAdapter
import com.rensavio.android.adapter.BannerViewAdapter
import com.rensavio.android.adapter.HouseDetailPicIndicatorAdapter
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseDetailBean
import com.rensavio.android.api.response.CancelFavHouseResponse
import com.rensavio.android.api.response.FavHouseResposne
import com.rensavio.android.api.response.GetHouseDetailResponse
import com.rensavio.android.common.GlobalVariable
import com.rensavio.android.model.CustomMarker
import com.rensavio.android.model.PageBean
import com.rensavio.android.ui.BaseMapActivity
import com.rensavio.android.ui.auth.LoginActivity
import com.rensavio.android.util.CallUtil
import com.rensavio.android.util.Utils
import com.rensavio.android.view.PayWayInfoPop

import kotlinx.android.synthetic.main.activity_house_detail.*

import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.http.BaseSubscriber
import me.hz.framework.view.ObservableScrollView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HouseDetailActivity : BaseMapActivity(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    /**
     * Opens the surroundings screen centred on the house coordinates; the clicked marker itself is
     * not read.
     */
    override fun onMarkClick(marker: Marker?) {
        val intent = Intent(applicationContext, AroundDetailActivity::class.java)
        intent.putExtra("lat", houseDetailBean?.lat)
        intent.putExtra("lng", houseDetailBean?.lng)
        startActivity(intent)
    }


    private var bannerViewAdapter: BannerViewAdapter? = null
    var houseDetailBean: HouseDetailBean? = null
    private var houseId: String? = null
    private var houseRoomAdapter: AroundMenuAdapter? = null
    /**
     * Banner height in pixels, measured in the first global layout; the scroll listener is
     * attached only after this is set.
     */
    private var imageHeight: Int = 0


    //滑动变换
    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        // Fades the top bar in while the scroll is within the banner: alpha is y / imageHeight *
        // 255, so with imageHeight 600 and y 300 the alpha is 127. Past the banner no update
        // happens and the last alpha stays.
        if (y > 0 && (1f..imageHeight.toFloat()).contains(y.toFloat())) {
            val colorValue = 1.0f * y / imageHeight
            val bg = colorValue * 255
            normal_top.setBackgroundColor(Color.argb(bg.toInt(), 255, 255, 255))
        }
    }


    private var topMenuAdapter: HouseDetailPicIndicatorAdapter? = null
    /**
     * Selected picture group, shared by reference with the indicator adapter, which reads
     * pageIndex when notified.
     */
    private var picIndex = PageBean()

    private val labelList = ArrayList<TextView>()

    /**
     * Name of the selected room, shared by reference with the room menu adapter, so it is always
     * edited in place and never reassigned.
     */
    private val filterBean = StringBuffer()

    /**
     * Room names in the order of hourse_room_info, so one position indexes both lists.
     */
    private var roomItems = ArrayList<String>()

    /**
     * Subway markers from the latest search; they are hidden and replaced on each new result.
     */
    val markers = ArrayList<CustomMarker>()

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate so the synthetic views, including the map
        // returned by getMapView, already resolve while the base class runs.
        setContentView(R.layout.activity_house_detail)
        super.onCreate(savedInstanceState)
        showToolBar(false)
        Utils.setStatusBar(this, false, false)
        Utils.setStatusTextColor(false, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar and asks for dark status icons.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        back.setOnClickListener(this)
        houseId = intent.getStringExtra("house_id")
        // Without a house id there is nothing to fetch, so the screen closes before any listener
        // or request starts.
        if (houseId == null) {
            finish()
            return
        }
        initListeners()
        getDatas()
    }

    /**
     * Nothing happens on map load; markers come from search once the detail has arrived.
     */
    override fun mapLoaded() {

    }


    private fun initListeners() {
        val viewTreeObserver = banner.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // The listener removes itself on its first call, so the height is taken once, from
                // the first real layout.
                banner.viewTreeObserver.removeGlobalOnLayoutListener(this)
                imageHeight = banner.height
                scrollview.setScrollViewListener(this@HouseDetailActivity)

            }

        })

        around_all.setOnClickListener(this)

        fav.setOnClickListener(this)

        contact.setOnClickListener(this)

        appointment.setOnClickListener(this)

        pay_way.setOnClickListener(this)
    }

    /**
     * The token is sent only when one exists, so anonymous users can still load the detail.
     */
    private fun getDatas() {
        val params = HashMap<String, String>()
        // Safe to assert, because onCreate returns before this call when the id is missing.
        params["id"] = houseId!!
        if (GlobalVariable.getToken(this) != null) {
            params["access_token"] = GlobalVariable.getToken(this)!!
        }
        ApiProvider.getInstance().xiaoMeiService
                .getHouseDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<GetHouseDetailResponse>(this) {
                    override fun onNext(response: GetHouseDetailResponse) {
                        super.onNext(response)
                        // Stored before initView, because initView, the click handlers and search
                        // all read this field.
                        this@HouseDetailActivity.houseDetailBean = response.data
                        this@HouseDetailActivity.initView()
                    }
                })
    }


    private fun initView() {

        val menuBeans = ArrayList<String>()

        val roomPicBeans = ArrayList<String>()
        if (houseDetailBean != null && houseDetailBean?.roomPic != null) {
            // Flattens the groups: each room name becomes one indicator entry and every thumbnail
            // of every room becomes one banner page. Rooms A with 3 pictures and B with 2 give
            // pages 0 to 4 and two indicator entries.
            houseDetailBean?.roomPic?.forEach { roomPic -> roomPicBeans.add(roomPic.roomName); roomPic.pics.forEach { picModel -> menuBeans.add(ApiProvider.getImageUrl(picModel.thumb)) } }

        }


        // A value other than 0 or 1 leaves the icon as the layout sets it.
        if (houseDetailBean?.is_collect == 1) {
            fav_icon.setImageResource(R.drawable.rc_ic_star_hover)
        } else if (houseDetailBean?.is_collect == 0) {
            fav_icon.setImageResource(R.drawable.rc_ic_star)
        }
        bannerViewAdapter = BannerViewAdapter(this@HouseDetailActivity, menuBeans, mHandler)
        banner.adapter = bannerViewAdapter
        // The default dots are removed; the delegate below drives the picture-group indicator
        // instead.
        banner.setHintView(null)


        banner.setHintViewDelegate(object : RollPagerView.HintViewDelegate {
            override fun setCurrentPosition(position: Int, hintView: HintView?) {
                if (houseDetailBean != null && houseDetailBean?.roomPic != null) {
                    for ((roomPicIndex, roomPic) in houseDetailBean!!.roomPic!!.withIndex()) {
                        // min and max are read as the inclusive banner positions of each group.
                        // With A as 0 to 2 and B as 3 to 4, position 3 selects index 1.
                        // Overlapping ranges end on the last match.
                        if (roomPic.min!! <= position && roomPic.max!! >= position) {
                            picIndex.pageIndex = roomPicIndex
                            topMenuAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }

            override fun initView(length: Int, gravity: Int, hintView: HintView?) {}
        })
        topMenuAdapter = HouseDetailPicIndicatorAdapter(this,
                roomPicBeans,
                picIndex)

        bindDataAndView(banner_indicator, topMenuAdapter!!, true, ORIENTION)

        house_name.text = houseDetailBean?.housing_estate_info?.housing_estate_name
        // Shows the monthly rent with a yuan sign.
        house_price.text = "￥${houseDetailBean?.rent_price}/月"

        houseDetailBean?.tags?.forEach { tagsBean ->
            val tag = LayoutInflater.from(
                    applicationContext).inflate(R.layout.activity_tag_item, null)
            val textView = tag.findViewById<TextView>(R.id.label)
            textView.text = tagsBean.tag_name
            labelList.add(textView)
            tag.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                    resources.getDimensionPixelSize(R.dimen.px48))
            tags.addView(tag)
        }
        tags.requestLayout()


        // Builds a one-line summary, for example 89㎡ · 3室2厅1卫 · 5/18层 followed by the orientation.
        val houseDetailStringBuffer = StringBuffer("" + houseDetailBean?.total_area + "㎡ · " +
                "${houseDetailBean?.room_count}室${houseDetailBean?.parlour_count}厅" +
                "${houseDetailBean?.toilet_count}卫 · " +
                "${houseDetailBean?.index_floor}/${houseDetailBean?.total_floor}层 · " +
                "${houseDetailBean?.toward_info}")
        house_detail.text = houseDetailStringBuffer.toString()

        // The embedded map serves only as a preview; its controls and gestures are off, and a tap
        // opens the full surroundings screen.
        disableControlUI()
        disableMapViewEvent()
        map.setOnClickListener {
            startActivity(Intent(applicationContext, AroundDetailActivity::class.java).apply {
                putExtra("lat", houseDetailBean?.lat)
                putExtra("lng", houseDetailBean?.lng)
            })
        }

        house_intro.text = houseDetailBean?.hourse_introduce
        // Starts the reverse geocode and subway search; it asserts houseDetailBean, which is set
        // just before initView runs.
        search()

        roomItems = ArrayList<String>()
        houseDetailBean?.hourse_room_info?.forEachIndexed { index, roomInfo ->  roomItems.add(roomInfo.room_name)}
        // The first room is selected by default, so its name goes into filterBean and its area,
        // orientation and furniture are shown. The menu adapter below then highlights the same
        // room.
        if (!roomItems.isEmpty()) {
            filterBean.append(roomItems[0])
            room_detail.text = "面积·${houseDetailBean!!.hourse_room_info!![0].room_area}㎡       朝向·${houseDetailBean!!.hourse_room_info!![0].toward_info}"
            houseDetailBean!!.hourse_room_info!![0].furniture_info?.forEach { furnitureInfo ->
                val tag = LayoutInflater.from(
                        applicationContext).inflate(R.layout.layout_furniture_item, null)
                val textView = tag.findViewById<TextView>(R.id.label)
                val imageView = tag.findViewById<ImageView>(R.id.icon)
                textView.text = furnitureInfo.furniture_name
                GlideImageLoader.showImageViewGone(applicationContext, imageView, ApiProvider.getImageUrl(furnitureInfo.furniture_icon))
                labelList.add(textView)
                tag.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        resources.getDimensionPixelSize(R.dimen.px48))
                room_icons.addView(tag)
            }
            room_icons.requestLayout()
        }

        houseRoomAdapter = AroundMenuAdapter(this@HouseDetailActivity,
                roomItems,
                filterBean)
        bindDataAndView(house_room, houseRoomAdapter!!, true,
                ORIENTION)


    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.back ->
                onBackPressed()

            R.id.around_all,
            R.id.map -> {
                startActivity(Intent(applicationContext, AroundDetailActivity::class.java).apply {
                    putExtra("lat",houseDetailBean?.lat)
                    putExtra("lng",houseDetailBean?.lng)
                })
            }

            R.id.fav -> {
                if (GlobalVariable.getLoginUser() == null) {
                    showToast("请先登录")
                    // The toggle repeats in onActivityResult under 1001 whatever the result code.
                    // setFav and cancelFav return quietly if there is still no token.
                    startActivityForResult(Intent(applicationContext,
                            LoginActivity::class.java), 1001)
                    return
                }
                // Only an explicit 0 favourites; 1, null or a missing detail go to cancelFav.
                if (houseDetailBean?.is_collect == 0) {
                    setFav()
                } else {
                    cancelFav()
                }
            }

            R.id.contact -> CallUtil.call(this, "13000000000")
            R.id.pay_way -> {
                // Before the detail has arrived there are no pay ways to show.
                houseDetailBean ?: return
                val payWayInfoPop = PayWayInfoPop(this, houseDetailBean!!.rent_pay_way_info).createPopup().setDimView(
                        activity_main)
                payWayInfoPop.setDimColor(0x66666666)
                payWayInfoPop.showAtAnchorView(activity_main, 4, 0)
            }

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
     * Without a token it returns at once, before any dialog is shown. A successful reply flips
     * is_collect to 0 so the next tap favourites again.
     */
    private fun cancelFav() {
        val params = HashMap<String, String>()
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        showDialog()
        params["access_token"] = GlobalVariable.getToken(this)!!
        params["hourse_id"] = houseId!!

        ApiProvider.getInstance().xiaoMeiService
                .cancelFav(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<CancelFavHouseResponse>(this) {

                    // An Rx stream ends with either onCompleted or onError, so the dialog is
                    // dismissed on both paths.
                    override fun onCompleted() {
                        super.onCompleted()
                        this@HouseDetailActivity.dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: CancelFavHouseResponse) {
                        super.onNext(response)
                        this@HouseDetailActivity.showToast("取消收藏成功")
                        houseDetailBean?.is_collect = 0
                        fav_icon.setImageResource(R.drawable.rc_ic_star)
                    }
                })
    }


    /**
     * Mirror of cancelFav: on success is_collect becomes 1 and the filled star is shown.
     */
    private fun setFav() {
        val params = HashMap<String, String>()
        if (GlobalVariable.getToken(this) == null) {
            return
        }
        params["access_token"] = GlobalVariable.getToken(this)!!
        params["hourse_id"] = houseId!!
        // Unlike cancelFav, the dialog is shown after the params are built. In both methods the token
        // check comes first.
        showDialog()

        ApiProvider.getInstance().xiaoMeiService
                .fav(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<FavHouseResposne>(this) {
                    override fun onCompleted() {
                        super.onCompleted()
                        this@HouseDetailActivity.dismissDialog()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                    }

                    override fun onNext(response: FavHouseResposne) {
                        super.onNext(response)
                        this@HouseDetailActivity.showToast("收藏成功")
                        houseDetailBean?.is_collect = 1
                        fav_icon.setImageResource(R.drawable.rc_ic_star_hover)
                    }
                })
    }

    /**
     * 1001 repeats the favourite toggle whatever the result, 1002 books only after a successful
     * login, and 1003 confirms a booking that returned RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1001 -> {
                if (houseDetailBean?.is_collect == 0) {
                    setFav()
                } else {
                    cancelFav()
                }
            }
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
     * The login result comes back under 1002, and onActivityResult then calls appointByLoginUser.
     */
    private fun appointByLoginVisitor() {
        showToast("请先登录")
        startActivityForResult(Intent(applicationContext, LoginActivity::class.java), 1002)
    }


    private fun appointByLoginUser() {
        val intent = Intent(applicationContext, AppointmentActivity::class.java)
        // The whole detail is passed as an extra, which requires HouseDetailBean to be
        // Serializable or Parcelable.
        intent.putExtra("data", houseDetailBean)
        startActivityForResult(intent, 1003)
    }

    protected fun getORIENTION(): Int {
        return ORIENTION
    }

    protected fun getVETICAL(): Int {
        return VETICAL
    }

    /**
     * 图片指示器和房间菜单的item点击事件
     */
    override fun itemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (topMenuAdapter == adapter) {
            // Relies on roomPic being present and its entries matching the indicator positions, as
            // both were built from the same list in initView.
            banner.viewPager.currentItem = houseDetailBean?.roomPic!![position]!!.min!!
            picIndex.pageIndex = position
            topMenuAdapter!!.notifyDataSetChanged()
        } else if (houseRoomAdapter == adapter) {
            filterBean.delete(0, filterBean.length)
            filterBean.append(roomItems[position])
            room_detail.text = "面积·${houseDetailBean!!.hourse_room_info!![position].room_area}㎡       朝向·${houseDetailBean!!.hourse_room_info!![position].toward_info}"
            room_icons.removeAllViews()
            houseDetailBean!!.hourse_room_info!![position].furniture_info?.forEach { furnitureInfo ->
                val tag = LayoutInflater.from(
                        applicationContext).inflate(R.layout.layout_furniture_item, null)
                val textView = tag.findViewById<TextView>(R.id.label)
                val imageView = tag.findViewById<ImageView>(R.id.icon)
                textView.text = furnitureInfo.furniture_name
                GlideImageLoader.showImageViewGone(applicationContext, imageView, ApiProvider.getImageUrl(furnitureInfo.furniture_icon))
                labelList.add(textView)
                tag.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        resources.getDimensionPixelSize(R.dimen.px48))
                room_icons.addView(tag)
            }
            room_icons.requestLayout()
            houseRoomAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Hands the layout's map view to the base class.
     */
    override fun getMapView(): MapView {
        return map
    }
    /**
     * Reverse geocodes the house point within 200 metres using AMap coordinates. The result is
     * checked for a formatted address but not otherwise used. On success it starts a POI search
     * for subway stations on the first page of up to 20, limited to the city. A circle of 3000
     * metres around the house bounds the search.
     */
    fun search() {
        val latLonPoint = LatLonPoint(houseDetailBean!!.lat, houseDetailBean!!.lng)
        val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)

        val geocodeSearch = GeocodeSearch(this@HouseDetailActivity)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.regeocodeAddress != null && result.regeocodeAddress.formatAddress != null) {

                        val query = PoiSearch.Query("", "地铁", "")

                        query.cityLimit = true
                        query.pageSize = 20
                        query.pageNum = 0

                        val poiSearch = PoiSearch(this@HouseDetailActivity, query)
                        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                                    // Only results for this exact query object are accepted.
                                    if (result != null && result.query != null && result.query == query) {
                                        val pois = result.pois

                                        if (pois != null && pois.size > 0) {

                                            // delMarkers is the same list as markers, so the old
                                            // markers are hidden before the list is cleared.
                                            val delMarkers = markers
                                            for (marker in delMarkers) {
                                                marker.show = false
                                            }


                                            markers.clear()

                                            for (i in pois.indices) {
                                                // Each POI becomes a CustomMarker on the base class
                                                // map, carrying its distance and the item itself.
                                                markers.add(CustomMarker(applicationContext, LatLng(pois[i].latLonPoint.latitude, pois[i].latLonPoint.longitude), mAMap!!, pois[i].distance, pois[i]))
                                            }

                                            val builder = LatLngBounds.Builder()
                                            for (i in markers.indices) {
                                                builder.include(markers[i].marker!!.position)
                                            }
                                            // Fits the camera around all new markers with 150
                                            // pixels of padding.
                                            mAMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(builder?.build(), 150))

                                        }
                                    }
                                }
                            }

                            override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}
                        })

                        // 设置搜索区域为以房源坐标为圆心，其周围3000米范围
                        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(houseDetailBean!!.lat, houseDetailBean!!.lng), 3000, true)
                        poiSearch.searchPOIAsyn()

                    }
                }
            }

            override fun onGeocodeSearched(geocodeResult: GeocodeResult?, rCode: Int) {

            }
        })

        geocodeSearch.getFromLocationAsyn(query)

    }

    /**
     * Reports every message as handled and does nothing else.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return true
    }

    /**
     * A tap anywhere on the map opens the surroundings screen, as a tap on the preview does.
     */
    override fun mapClick(latlng: LatLng?) {
        startActivity(Intent(applicationContext, AroundDetailActivity::class.java).apply {
            putExtra("lat",houseDetailBean?.lat)
            putExtra("lng",houseDetailBean?.lng)
        })
    }

    /**
     * Property initializers run during construction, so these hold their values before onCreate
     * reads them.
     */
    private val ORIENTION = 1
    private val VETICAL = 2
}
