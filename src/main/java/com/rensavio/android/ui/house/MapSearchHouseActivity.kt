/*
 * Shows houses from an AMap cloud table as clustered markers on a map and opens a house list when
 * a single house marker is tapped. getAllData starts one asynchronous cloud search. Its callback
 * fills houseItems, and updateAllDeviceOnMap then fits the camera to those houses and rebuilds the
 * ClusterOverlay. The overlay calls back into getDrawAble to get marker images and into onClick
 * for taps. Separately, the markers list carries a selection state (2 for selected, 3 for
 * previously selected) that onMarkClick and mapClick change, and a bottom panel slides in or out
 * to show the chosen marker's title and distance.
 */
package com.rensavio.android.ui.house

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.cloud.CloudItem
import com.amap.api.services.cloud.CloudItemDetail
import com.amap.api.services.cloud.CloudResult
import com.amap.api.services.cloud.CloudSearch
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rensavio.android.R
import com.rensavio.android.cluster.Cluster
import com.rensavio.android.cluster.ClusterClickListener
import com.rensavio.android.cluster.ClusterItem
import com.rensavio.android.cluster.ClusterOverlay
import com.rensavio.android.cluster.ClusterRender
import com.rensavio.android.cluster.RegionItem
import com.rensavio.android.model.SearchMapMarker
import com.rensavio.android.ui.BaseMapActivity
import com.rensavio.android.util.ScreenUtil

class MapSearchHouseActivity : BaseMapActivity(), ClusterRender, ClusterClickListener {

    private var geocoderSearch: GeocodeSearch? = null
    private var progDialog: ProgressDialog? = null
    /**
     * Cluster radius in dp; updateClusterOverlay converts it to pixels with ScreenUtil.dip2px
     * before handing it to the overlay.
     */
    private val clusterRadius = 10f
    /**
     * Cache of drawn cluster images keyed by cluster size, so each size in the multi-item tiers is
     * drawn once and then reused on later redraws.
     */
    private val mBackDrawAbles = HashMap<Int, ArrayList<Any>>()
    internal var mClusterOverlay: ClusterOverlay? = null
    private var aMap: AMap? = null
    private var mapView: MapView? = null
    private var currentPage:Int=0
    private val filterBean = StringBuffer()
    private val markers = ArrayList<SearchMapMarker>()

    /**
     * Zooms to the tapped cluster, then opens MapHouseListActivity for the item whose id equals
     * the marker's snippet.
     */
    override fun onClick(marker: Marker?, clusterItems: List<ClusterItem>?) {
        val builder = LatLngBounds.Builder()
        clusterItems?.forEach { item -> builder.include(item.position) }
        val bounds = builder.build()
        // Padding 0 makes the camera fit the cluster's items edge to edge.
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))

        if (marker?.snippet != null && clusterItems != null) {
            clusterItems.forEach {
                // The snippet is compared with each item's id; only a non-null id that matches
                // starts the list activity with that id under the "id" extra.
                if (it.id != null && it.id == marker.snippet) {
                    val housesByMapIntent = Intent(applicationContext, MapHouseListActivity::class.java)
                    housesByMapIntent.putExtra("id", it.id)
                    startActivity(housesByMapIntent)
                }
            }

        }
    }


    /**
     * 绘制展示的圆圈背景 （自定义）
     * @param num
     * @param radius
     * @param color
     * @return
     */
    private fun drawCircle(num: Int, radius: Int, color: Int): Bitmap {
        // The bitmap is a square of side 2×radius so that the filled arc drawn into it is a full
        // circle touching every edge.
        val bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, radius * 2f, radius * 2f)
        paint.color = color
        canvas.drawArc(rectF, 0F, 360F, true, paint)
        paint.strokeWidth = 3F
        paint.textSize = 48F
        paint.color = Color.WHITE
        val fontMetrics = paint.fontMetricsInt
        // Centres text vertically. The baseline is the rect's middle minus half the sum of
        // fontMetrics top and bottom. With a height of 120, top −44 and bottom 12, the baseline is
        // (120 + 0 − 12 + 44) / 2 = 76.
        val baseline = ((rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2).toInt()
        // With CENTER alignment, drawText's x of centerX places the number's middle on the
        // circle's middle.
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("" + num.toString(), rectF.centerX(), baseline.toFloat(), paint)
        return bitmap
    }

    /**
     * The latest query sent; getAllData's callback ignores any result whose query differs from it.
     */
    internal var mQuery: CloudSearch.Query? = null
    private var houseItems = arrayListOf<CloudItem>()

    private fun updateClusterOverlay() {
        val items = ArrayList<ClusterItem>()
        //2.往聚合点填充数据
        for (i in houseItems.indices) {
            // Builds one cluster item per cloud row from its coordinates, its title, the literal 1
            // and its "hourse_estate_id" custom field. The cast to String? gives null when that
            // field is absent.
            val clusterItem = RegionItem(LatLng(houseItems[i].latLonPoint.latitude,houseItems[i].latLonPoint.longitude), houseItems[i].title,1,houseItems[i].customfield["hourse_estate_id"]as String?)
            items.add(clusterItem)
        }
        //3.如果创建过则先销毁再重新创建
        if (mClusterOverlay != null) {
            // The old overlay's onDestroy is called before a new one replaces it, so two overlays
            // never run at once.
            mClusterOverlay?.onDestroy()
        }
        // The two casts of this succeed only if BaseMapActivity implements those AMap listener
        // interfaces; otherwise they throw ClassCastException.
        mClusterOverlay = ClusterOverlay(aMap, items,
                ScreenUtil.dip2px(this, clusterRadius),
                this, this as AMap.OnCameraChangeListener,
                this as AMap.OnMarkerClickListener,0f)

        mClusterOverlay?.setClusterRenderer(this)
        mClusterOverlay?.setOnClusterClickListener(this)
    }

    private fun updateAllDeviceOnMap(fresh:Boolean){

         // The camera is fitted to all houses first, and the clusters are rebuilt right after.
         updateListview()
        updateClusterOverlay()



    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_around_detail)
        super.onCreate(savedInstanceState)

        mapView = findViewById<MapView>(R.id.map)
        // The MapView has to receive onCreate with the saved state before its map is used in init.
        mapView?.onCreate(savedInstanceState)


        setTitle("地图找房")
        init()
        initLocation()

    }

    private fun initLocation() {

        getAllData()

    }

    private fun getAllData() {

        var cloudSearch = CloudSearch(applicationContext)
        cloudSearch.setOnCloudSearchListener(object : CloudSearch.OnCloudSearchListener {
            override fun onCloudSearched(result: CloudResult?, rCode: Int) {
                // Only successful searches are handled; any other rCode is silently dropped.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // 返回结果成功
                    if (result != null && result.query != null && result.query == mQuery) {
                        houseItems.clear()
                        houseItems.addAll(result.clouds)


                        // The map is refreshed only when this one page holds every row
                        // (totalCount); a partial result leaves the map as it was.
                        if (houseItems.size == result.totalCount) {
                            updateAllDeviceOnMap(true)
                        }

                    }
                }
            }

            override fun onCloudItemDetailSearched(cloudItemDetail: CloudItemDetail, rCode: Int) {
                System.out.println()

            }
        })
        val bound = CloudSearch.SearchBound("全国")


        try {
            mQuery = CloudSearch.Query("YOUR_CLOUD_TABLE_ID", null, bound)
            // The very large page size asks for the whole table in a single page, which the
            // totalCount check above depends on.
            mQuery?.setPageSize(100000)

            cloudSearch.searchCloudAsyn(mQuery)
        } catch (e: AMapException) {
            // A query-construction failure is only printed, so the map then stays empty.
            e.printStackTrace()
        }



    }

    /**
     * 根据一个聚合点信息绘制图片（必须）
     * 若展示自定义的图则自定义 BitmapDescriptor 即可
     *
     * @param cluster
     * @return
     */
    override fun getDrawAble(cluster: Cluster): ArrayList<Any> {
        val bitmapDrawables = ArrayList<Any>()
        // A 30 dp radius is used for every circle, so each cluster image is 60 dp wide.
        val radius = ScreenUtil.dip2px(applicationContext, 30f)
        /**
         * 单个元素的样式设置
         */
        if (cluster.clusterCount == 1) {
            var drawAbles: ArrayList<Any>? = mBackDrawAbles.get(1)
            if (drawAbles == null) {

                drawAbles = ArrayList()
                // The run block inflates layout_mark, sets its text to the item's title, chooses
                // the background from getStatus (1, 2 or 3; other values keep the layout's
                // default) and returns the view.
                var  view=null ?: run {
                    val markView= LayoutInflater.from(applicationContext).inflate(R.layout.layout_mark,null)

                    val textView=markView.findViewById<TextView>(me.hz.framework.R.id.name)

                    textView.text = (cluster.getmClusterItems()[0] as RegionItem).title

                    when ((cluster.getmClusterItems()[0] as ClusterItem).getStatus()){
                        1->textView.setBackgroundResource(R.drawable.housemap_pop_normal)
                        2 ->textView.setBackgroundResource(R.drawable.housemap_pop_select)
                        3 ->textView.setBackgroundResource(R.drawable.housemap_pop_history)
                    }

                    markView.apply {
                        // The view is scaled by current zoom over max zoom. At zoom 10 with a max
                        // of 20 it shows at half size.
                        scaleX = aMap!!.cameraPosition.zoom / aMap!!.maxZoomLevel
                        scaleY = aMap!!.cameraPosition.zoom / aMap!!.maxZoomLevel
                    }
                }
                drawAbles.add(view!! )
            }
            bitmapDrawables.addAll(drawAbles!!)

        } else if (cluster.clusterCount < 5) {
            /**
             * 多个元素的样式设置
             * 判断样式是否绘制过页面
             * 展示自定义样式需求可以else-if 这里直接 bitmapDescriptor 就行
             */

            var drawAbles = mBackDrawAbles.get(cluster.clusterCount)
            if (drawAbles == null) {
                drawAbles = ArrayList()
                var hasNormal=false
                // Looks for any item with status 1 and stops at the first one found.
                for( index in cluster.getmClusterItems().indices){
                    if((cluster.getmClusterItems()[index] as ClusterItem).getStatus() == 1){
                       hasNormal =true
                        break
                    }
                }
                if(!hasNormal){
                   drawAbles.add( drawCircle(cluster.clusterCount, radius, Color.argb(0x66, 0x14, 0xCC, 0x70)))
                }else{
                    drawAbles.add(drawCircle(cluster.clusterCount, radius, Color.argb(0x66, 0x14, 0xCC, 0x70)))
                }

                // Stored under the cluster size, so a later cluster of the same size reuses this
                // bitmap whatever its items' statuses are.
                mBackDrawAbles.put(cluster.clusterCount, drawAbles)
            }
            bitmapDrawables.addAll(drawAbles)

        } else if (cluster.clusterCount < 10) {
            /**
             * 多个元素的样式设置
             * 判断样式是否绘制过页面
             * 展示自定义样式需求可以else-if 这里直接 bitmapDescriptor 就行
             */
            var drawAbles = mBackDrawAbles.get(cluster.clusterCount)
            if (drawAbles == null) {
                drawAbles = ArrayList()
                var hasNormal=false
                for( index in cluster.getmClusterItems().indices){
                    if((cluster.getmClusterItems()[index] as ClusterItem).getStatus() == 1){
                        hasNormal =true
                        break
                    }
                }
                if(!hasNormal){
                    drawAbles.add( drawCircle(cluster.clusterCount, radius, Color.argb(0x99, 0x14, 0xCC, 0x70)))
                }else{
                    drawAbles.add(drawCircle(cluster.clusterCount, radius, Color.argb(0x99, 0x14, 0xCC, 0x70)))
                }

                mBackDrawAbles.put(cluster.clusterCount, drawAbles)
            }
            bitmapDrawables.addAll(drawAbles)
        } else {
            /**
             * 多个元素的样式设置
             * 判断样式是否绘制过页面
             * 展示自定义样式需求可以else-if 这里直接 bitmapDescriptor 就行
             */
            var drawAbles = mBackDrawAbles.get(cluster.clusterCount)
            if (drawAbles == null) {
                drawAbles = ArrayList()
                var hasNormal=false
                for( index in cluster.getmClusterItems().indices){
                    if((cluster.getmClusterItems()[index] as ClusterItem).getStatus() == 1){
                        hasNormal =true
                        break
                    }
                }
                if(!hasNormal){
                    drawAbles.add( drawCircle(cluster.clusterCount, radius, Color.argb(0xCC, 0x14, 0xCC, 0x70)))
                }else{
                    drawAbles.add(drawCircle(cluster.clusterCount, radius, Color.argb(0xCC, 0x14, 0xCC, 0x70)))
                }

                mBackDrawAbles.put(cluster.clusterCount, drawAbles)
            }
            bitmapDrawables.addAll(drawAbles)
        }
        return bitmapDrawables
    }

    private fun init() {
        if (aMap == null) {
            // The map is fetched only once; setUpMap's settings go with that first fetch.
            aMap = mapView!!.getMap()
            setUpMap()
        }

        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {}
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                // When a camera move ends, each entry in markers redraws its icon.
                for (item in markers) {
                    item.updateMarkerIcon()
                }
            }
        })

        aMap?.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
                // Places the centre pin only after the map has loaded, when cameraPosition.target
                // is meaningful.
                addMarkerInScreenCenter(null)
            }
        })
    }

    /**
     * Selects the tapped marker by matching snippets. The match is set to state 2, and its title
     * and distance fill the bottom panel. Any other marker in state 2 is set to 3.
     */
    override fun onMarkClick(marker: Marker?) {
        markers.forEachIndexed { index, it ->
            if (marker!!.snippet == it.marker!!.snippet) {
                it.state = 2
                it.updateMarkerIcon()
                findViewById<TextView>(R.id.bottom_title).text = it.data.title
                if(it.data.distance<1000){
                    findViewById<TextView>(R.id.distance).text = it.data.distance.toString()+"m"
                }else{
                    // Distances of 1000 or more are shown in km to one decimal: 2380 gives 2.38,
                    // shown as "2.4km". Anything below 1000, such as 850, is shown as "850m".
                    val distanceKm = it.data.distance/1000f
                    findViewById<TextView>(R.id.distance).text = String.format("%.1f",distanceKm)+"km"
                }

                showBottom()
                // In a forEachIndexed lambda this return only skips to the next element, so later
                // markers still go through the state 2 to 3 demotion.
                return@forEachIndexed
            }
            if(it.state==2){
                it.state=3
                it.updateMarkerIcon()
            }
        }


    }

    /**
     * A tap on empty map clears the selection: the selected marker becomes state 3 and the panel
     * is hidden.
     */
    override fun mapClick(latLng: LatLng?) {

        markers.forEachIndexed { index, it ->
            if(it.state==2){
                it.state=3
                it.updateMarkerIcon()
            }
        }
        dismissBottom()
    }

    private fun showBottom() {
        // Animates only when the panel is GONE, so repeated taps do not restart the slide.
        if(findViewById<RelativeLayout>(R.id.bottom_menu).visibility==View.GONE){
            findViewById<RelativeLayout>(R.id.bottom_menu).visibility=View.VISIBLE
            // Slides the panel up from a parent-height offset to its layout position over 300 ms.
            val animationIn = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f)
            animationIn.duration = 300
            findViewById<RelativeLayout>(R.id.bottom_menu).startAnimation(animationIn)
        }
    }

    private fun dismissBottom() {
        if(findViewById<RelativeLayout>(R.id.bottom_menu).visibility==View.VISIBLE){

            // Slides the panel down by a parent height. The view is set to GONE only in
            // onAnimationEnd, so it stays visible until the slide finishes.
            val animationIn = TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 1f)
            animationIn.duration = 300
            findViewById<RelativeLayout>(R.id.bottom_menu).startAnimation(animationIn)
            animationIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    findViewById<RelativeLayout>(R.id.bottom_menu).visibility=View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {

                }
            })

        }
    }


    private fun setUpMap() {
        aMap?.getUiSettings()?.setMyLocationButtonEnabled(false)// 设置默认定位按钮是否显示
        aMap?.getUiSettings()?.setZoomControlsEnabled(false)// 设置默认缩放按钮是否显示

        // The built-in location layer is off; the only position mark is the purple pin from
        // addMarkerInScreenCenter.
        aMap?.setMyLocationEnabled(false)

    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle callback is forwarded to the MapView, which needs these calls to manage
        // its own map state.
        mapView?.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    private var searchLatlonPoint: LatLonPoint? = null
    fun geoAddress() {
        showDialog()

        if (searchLatlonPoint != null) {
            // Reverse-geocodes searchLatlonPoint within 200 metres in AMap's coordinate system;
            // the result arrives asynchronously.
            val query = RegeocodeQuery(searchLatlonPoint, 200f, GeocodeSearch.AMAP)// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
            // geocoderSearch!! throws if it has not been assigned. If searchLatlonPoint is null,
            // no query is sent after showDialog.
            geocoderSearch!!.getFromLocationAsyn(query)// 设置异步逆地理编码请求

        }

    }


    private fun updateListview() {


        val builder = LatLngBounds.Builder()
        for(i in houseItems.indices){
            builder.include(LatLng(houseItems.get(i).latLonPoint.latitude,houseItems.get(i).latLonPoint.longitude))
        }
        val bounds = builder.build()
        // Fits the camera to every house with 150 px of padding, so edge markers are not flush
        // with the screen border.
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150))

    }


    private fun addMarkerInScreenCenter(locationLatLng: LatLng?) {
        // The pin is placed at the camera's current target, which is the screen centre once the
        // map has loaded.
        var latLng = aMap?.cameraPosition?.target
        locationMarker = aMap?.addMarker(MarkerOptions()
                .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));
        if(null!=locationMarker)
            locationMarker?.setPosition(latLng);
        // A zIndex of 1 draws the pin above markers with a lower zIndex.
        locationMarker?.zIndex = 1f;
    }


    private var locationMarker: Marker? = null

    override fun itemClick(adapter:BaseQuickAdapter<*,*>,position:Int){

    }


    override fun mapLoaded(){}

    override fun getMapView(): MapView {
        // Looks the MapView up from the layout on each call rather than returning the mapView
        // field.
        return findViewById<MapView>(R.id.map)
    }

    override fun onClick(view: View) {

    }

}
