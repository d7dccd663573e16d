/*
 * Base activity that hosts a map view supplied by a subclass, forwards the activity lifecycle to
 * it and routes map events to abstract hooks. onCreate reads the map controller from getMapView()
 * and stores it in mAMap. It then registers this class and lambdas as listeners and moves the
 * camera to a fixed position. Until onCreate has run, mAMap is null, so the setter helpers do
 * nothing. Marker clicks reach onMarkClick, map clicks reach mapClick and map load reaches
 * mapLoaded, while the camera callbacks are left empty.
 */
package com.rensavio.android.ui

import android.os.Bundle

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

import me.hz.framework.base.BaseListActivity

abstract class BaseMapActivity : BaseListActivity(), AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    /**
     * Returning true reports every marker click to the map as consumed, after the subclass hook
     * has run.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        onMarkClick(marker);
        return true
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
    }

    internal var mAMap: AMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         // The map view gets the saved state here, and the other overrides forward pause, resume,
         // save and destroy to it in the same way.
         getMapView().onCreate(savedInstanceState)
        val ll = LatLng(39.915071, 116.403907)
        // The camera is placed at zoom 18, with a tilt of 30 and a bearing of 30 degrees.
        val update = CameraUpdateFactory.newCameraPosition(CameraPosition(ll, 18f, 30f, 30f))
        mAMap = getMapView().map //地图控制器
        mAMap?.setOnMapLoadedListener { mapLoaded() }
        mAMap?.setOnMarkerClickListener(this)
        mAMap?.setOnCameraChangeListener(this)
        mAMap?.setOnMapClickListener { latLng -> mapClick(latLng) }
        mAMap?.moveCamera(update)
    }


    override fun onPause() {
        super.onPause()
        getMapView().onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMapView().onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        getMapView().onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        getMapView().onDestroy()
    }

    fun setMapType(type: Int) {
        mAMap?.mapType = type
    }

    /**
     * 禁用地图手势及缩放控件
     */
    fun disableMapViewEvent() {
        val settings = mAMap?.uiSettings
        settings?.setAllGesturesEnabled(false)
        settings?.isZoomGesturesEnabled = false
        settings?.isZoomControlsEnabled = false
    }

    fun disableControlUI() {
        // Hides the scale bar and zoom buttons and stops pinch zoom, but unlike
        // disableMapViewEvent it leaves the other gestures on.
        val uiSettings = mAMap?.uiSettings
        uiSettings?.isScaleControlsEnabled = false
        uiSettings?.isZoomControlsEnabled = false
        uiSettings?.isZoomGesturesEnabled = false
    }

    abstract fun mapLoaded()
    abstract fun getMapView(): MapView
    abstract fun mapClick(latLng: LatLng?);
    abstract  fun onMarkClick(marker: Marker?)

    companion object {
        val NORMAL = 1
        val SATELLITE = 2
    }


}
