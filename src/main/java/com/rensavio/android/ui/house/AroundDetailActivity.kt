/*
 * Shows places of a chosen category around a latitude and longitude taken from the launching
 * intent, on an AMap map. geoAddress starts an asynchronous reverse geocode of that point. On
 * success, onRegeocodeSearched calls doSearchQuery, which sends a POI search limited to 3000 m.
 * onPoiSearched then replaces the CustomMarker list and fits the camera to it. A tap on a top menu
 * category runs the same chain again, a marker tap fills and slides up the bottom panel, and a map
 * tap deselects markers and slides the panel away. The markers list, searchType and filterBean are
 * the state these callbacks share.
 */
package com.rensavio.android.ui.house

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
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
import com.rensavio.android.R
import com.rensavio.android.adapter.AroundMenuAdapter
import com.rensavio.android.model.CustomMarker
import com.rensavio.android.ui.BaseMapActivity
import com.rensavio.android.view.AroundBottomPop

/**
 * Receives geocode and POI callbacks from the AMap search services, and overrides the marker tap,
 * map tap and menu item hooks of BaseMapActivity.
 */
class AroundDetailActivity:BaseMapActivity(),GeocodeSearch.OnGeocodeSearchListener,PoiSearch.OnPoiSearchListener{

    private var aMap: AMap? = null
    private var mapView: MapView? = null//地图view
    private var searchLatlonPoint: LatLonPoint? = null
    private var query: PoiSearch.Query? = null// Poi查询条件类
    private var locationMarker: Marker? = null //选择位置的marke
    private var geocoderSearch: GeocodeSearch? = null
    private var poiSearch: PoiSearch? = null
    private var progDialog: ProgressDialog? = null // 搜索时进度条
    /**
     * Reset to 0 by every doSearchQuery, so only the first page of results is ever requested.
     */
    private var currentPage:Int = 0//当前页面，从0开始计数
    private var isItemClickAction:Boolean = false
    private var isInputKeySearch:Boolean = false
    private var poiItems: List<PoiItem>? = null// poi数据
    private var pop:AroundBottomPop? = null
    private var searchType:String? = null
    private var topMenuView:RecyclerView? = null
    /**
     * Category labels; a menu position in itemClick indexes straight into this list, so the order
     * added in onCreate is the menu order.
     */
    private val items: ArrayList<String> = ArrayList()
    /**
     * Holds the selected category text and is changed in place, because the menu adapter was given
     * this same instance.
     */
    private val filterBean:StringBuffer = StringBuffer()//存放的是已经选中的筛选条件
    private var topMenuAdapter:AroundMenuAdapter? = null
    /**
     * Markers of the latest POI result; emptied and rebuilt by updateListview.
     */
    private val markers: ArrayList<CustomMarker> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_around_detail)
        super.onCreate(savedInstanceState)
        mapView = findViewById<MapView>(R.id.map)
        // Forwards the lifecycle to the map view; it must run before init reads the map from it.
        mapView!!.onCreate(savedInstanceState);// 此方法必须重写
        items.add("地铁")
        items.add("公交")
        items.add("餐饮")
        items.add("购物")
        items.add("银行")
        items.add("医院")
        items.add("学校")
        title = "周边"
        // init must come before the moveCamera call below, since it sets aMap; initView creates
        // geocoderSearch and progDialog, which geoAddress needs.
        init();
        initView();
        //设置默认按地铁搜索
        searchType = items[0]
        filterBean.append(items[0])
        // Missing extras fall back to 0.0, so the camera would go to latitude 0, longitude 0 at
        // zoom 16.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(intent.getDoubleExtra("lat",0.0),intent.getDoubleExtra("lng",0.0)),16F))
        searchLatlonPoint = LatLonPoint(intent.getDoubleExtra("lat",0.0),intent.getDoubleExtra("lng",0.0))
        // Both flags are still false at this point, so geoAddress runs on every create.
        if (!isItemClickAction && !isInputKeySearch) {
            geoAddress();
        }
        isInputKeySearch = false;
        isItemClickAction = false;

        topMenuView = findViewById(R.id.smart_recycler_view)
        topMenuAdapter = AroundMenuAdapter(this,items,filterBean)
        bindDataAndView(topMenuView,topMenuAdapter!!,true,1)

    }

    override fun onClick(view: View) {

    }

    private fun initView() {
        geocoderSearch = GeocodeSearch(this)
        geocoderSearch!!.setOnGeocodeSearchListener(this)
        progDialog = ProgressDialog(this)
    }

    private fun init() {
        if (aMap == null) {
            aMap = mapView!!.getMap()
            setUpMap()
        }
        // After each camera move ends, every current marker redraws its icon.
        aMap!!.setOnCameraChangeListener(object :AMap.OnCameraChangeListener{
            override fun onCameraChange(cameraPosition: CameraPosition) {
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                for(item in markers){
                    item.updateMarkerIcon()
                }
            }

        })
        aMap!!.setOnMapLoadedListener(object :AMap.OnMapLoadedListener{
            override fun onMapLoaded() {
                // Drops the pin at whatever the camera target is once the map has finished
                // loading.
                addMarkerInScreenCenter(null)
            }
        })
    }

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        val settings = aMap!!.uiSettings
        settings.isMyLocationButtonEnabled = false
        settings.isZoomControlsEnabled = false
        aMap!!.isMyLocationEnabled = false
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume();
        mapView!!.onResume();

    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause();
        mapView!!.onPause();
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState);
        mapView!!.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy();
        mapView!!.onDestroy();
    }


    /**
     * 响应逆地理编码
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

        // Closed first so the spinner goes away on success and on error alike.
        dismissDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // The POI search starts only when a formatted address came back; otherwise nothing
            // further happens and no message is shown.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                doSearchQuery();
            }
        } else {
           Toast.makeText(this, "error code is " + rCode, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        // Non-success codes end here with no message.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.query != null) {
                // Results whose query differs from the current one are dropped, e.g. when the
                // category changed again before an earlier search answered.
                if (poiResult.query.equals(query)) {
                    poiItems = poiResult.pois; // 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems!!.size > 0) {
                        updateListview(poiItems!!);
                    } else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * POI信息查询
     */
    protected fun doSearchQuery() {
        currentPage = 0;
        // Empty keyword, with searchType as the POI type, so the category alone drives the search.
        query = PoiSearch.Query("", searchType, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query!!.setCityLimit(true);
        query!!.setPageSize(20);// 设置每页最多返回多少条poi item
        query!!.setPageNum(currentPage);// 设置查第一页

        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query);
            poiSearch!!.setOnPoiSearchListener(this);
            // Centre is the intent location and the radius is 3000 metres; the final true asks for
            // results ordered by distance.
            poiSearch!!.setBound(PoiSearch.SearchBound(searchLatlonPoint, 3000, true));
            // 设置搜索区域为以lp点为圆心，其周围3000米范围
            poiSearch!!.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * 更新列表
     */
    private fun updateListview(poiItems: List<PoiItem>) {
        // Each old marker gets show = false before the list is dropped and rebuilt from the new
        // items.
        for(item in markers){
            item.show = false
        }
        markers.clear()
        for(item in poiItems){
            markers.add(CustomMarker(applicationContext,LatLng(item.latLonPoint.latitude,item.latLonPoint.longitude),aMap!!,item.distance,item))
        }

        val latlngBounds:LatLngBounds.Builder = LatLngBounds.Builder()
        // Callers pass a non-empty list, so the bounds always contain at least one point; 150 is
        // the padding in pixels around them.
        for(i in 0 until markers.size){
            latlngBounds.include(markers[i].marker!!.position)
        }
        aMap!!.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds.build(),150))
    }

    /**
     * 显示进度框
     */
    override fun showDialog() {
        // Configured on every show, so each search displays the same cancelable spinner.
        progDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        progDialog!!.setIndeterminate(false);
        progDialog!!.setCancelable(true);// 设置是否可以按退回键取消
        progDialog!!.setMessage("正在加载...");
        progDialog!!.show();
    }

    /**
     * 隐藏进度框
     */
    override fun dismissDialog() {
        if (progDialog != null) {
            progDialog!!.dismiss();
        }
    }

    /**
     * 在地图上添加marker
     */
    private fun addMarkerInScreenCenter(locationLatLng: LatLng?) {
        val latLng = aMap!!.getCameraPosition().target
        // Anchor 0.5, 0.5 centres the icon on the point, and z-index 1 draws the pin above markers
        // with a lower z-index.
        locationMarker = aMap!!.addMarker(MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.purple_pin)))
        locationMarker!!.setPosition(latLng)
        locationMarker!!.setZIndex(1f)
    }

    override fun onPoiItemSearched(poiItem: PoiItem, rCode: Int) {

    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {

    }

    /**
     * Markers are matched by snippet. A match gets state 2, and any other marker already in state
     * 2 drops to 3. If two markers share a snippet, the panel ends up showing the last one.
     */
    override fun onMarkClick(marker: Marker?) {
        for(item in markers){
            if(marker!!.snippet == item.marker!!.snippet){
                item.state = 2
                item.updateMarkerIcon()
                val bottomTitle:TextView = findViewById(R.id.bottom_title)
                bottomTitle.text = item.data!!.title
                val subTitle:TextView = findViewById(R.id.sub_title)
                subTitle.text = item.data!!.cityName + item.data!!.adName + item.data!!.snippet
                // Under 1000 m the raw metres are shown, e.g. 850 gives "850m"; otherwise 2345
                // becomes 2.345 and formats as "2.3km".
                if(item.data!!.distance < 1000){
                    val distance:TextView = findViewById(R.id.distance)
                    distance.text = item.data!!.distance.toString() + "m"
                }else{
                    val dis = item.data!!.distance.toFloat() / 1000
                    val distance:TextView = findViewById(R.id.distance)
                    distance.text = String.format("%.1f",dis) + "km"
                }
                showBottom()
            }else if(item.state == 2){
                item.state = 3
                item.updateMarkerIcon()
            }
        }
    }

    private fun showBottom(){
        // Animates only when hidden; further marker taps just replace the texts.
        if(findViewById<RelativeLayout>(R.id.bottom_menu).visibility == View.GONE){
            findViewById<RelativeLayout>(R.id.bottom_menu).visibility = View.VISIBLE
            // Slides from one parent height below up to its own place over 300 ms.
            val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f,
                                    Animation.RELATIVE_TO_PARENT,1f,Animation.RELATIVE_TO_SELF, 0f)
            translateAnimation.duration = 300
            findViewById<RelativeLayout>(R.id.bottom_menu).startAnimation(translateAnimation)
        }
    }

    private fun dismissBottom(){
        // The panel becomes GONE only when the slide ends, so it stays visible while moving down.
        if(findViewById<RelativeLayout>(R.id.bottom_menu).visibility == View.VISIBLE){
            val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_PARENT,0f,Animation.RELATIVE_TO_PARENT,0f,
                    Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_PARENT,1f)
            translateAnimation.duration = 300
            findViewById<RelativeLayout>(R.id.bottom_menu).startAnimation(translateAnimation)
            translateAnimation.setAnimationListener(object :Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<RelativeLayout>(R.id.bottom_menu).visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
        }
    }

    /**
     * A map tap moves every marker in state 2 to state 3 and hides the panel.
     */
    override fun mapClick(latLng: LatLng?) {


        for(item in markers){
            if(item.state == 2){
                item.state = 3
                item.updateMarkerIcon()
            }
        }

        dismissBottom()
    }

    override fun mapLoaded() {

    }

    override fun getMapView(): MapView {
        return findViewById(R.id.map)
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Tapping the current category again does nothing; a new one clears and refills
        // filterBean, refreshes the menu and reruns reverse geocode then POI search.
        if(searchType != items[position]){
            searchType = items[position]
            filterBean.delete(0,filterBean.length)
            filterBean.append(items[position])
            topMenuAdapter!!.notifyDataSetChanged()
            geoAddress()
            dismissBottom()
        }
    }

    /**
     * The dialog is shown before the null check; the request uses a 200 m radius and AMap
     * coordinates.
     */
    fun geoAddress() {
        showDialog();
        if (searchLatlonPoint != null) {
            val query = RegeocodeQuery(searchLatlonPoint, 200f,
                    GeocodeSearch.AMAP);
            geocoderSearch!!.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }
    }
}
