/*
 * Puts one POI on an AMap as a marker whose icon is a drawn text label, and redraws that label
 * when its state or visibility changes. The constructor adds the marker at once. Setting show to
 * true removes any marker and adds a new one, false removes it, and each state change rebuilds the
 * icon. Each icon is a newly inflated view with the POI title and a background chosen by state. It
 * is scaled by the current zoom over the maximum zoom and then turned into a bitmap.
 */
package com.rensavio.android.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem

import me.hz.framework.R

/**
 * distance becomes the marker's z-index, so a POI with a larger distance draws above one with a
 * smaller distance.
 */
class CustomMarker(private val mContext: Context, private val point: LatLng, private val aMap: AMap, private val distance: Int, private val poiItem: PoiItem) {

    var marker: Marker? = null

    var show = true
        set(value) {
            field = value
            if (field) {
                // A marker still on the map is replaced, not left beside the new one.
                marker?.remove()
                createMaker()
            } else {
                if (marker != null)
                    marker!!.remove()
            }
            updateMarkerIcon()
        }

    var state = STATE_NORMAL
        set(value) {
            field = value
            updateMarkerIcon()
        }

    var data: PoiItem = poiItem
        set(value) {
            field = value
        }

    private fun getViewByRes(): View {
        val view = LayoutInflater.from(mContext).inflate(com.rensavio.android.R.layout.layout_mark, null)
        val itemTv = view.findViewById<TextView>(R.id.name)
        itemTv.text = data.title
        when (state) {
            STATE_NORMAL -> itemTv.setBackgroundResource(com.rensavio.android.R.drawable.housemap_pop_normal)
            STATE_SELECTED -> itemTv.setBackgroundResource(com.rensavio.android.R.drawable.housemap_pop_select)
            STATE_VIEWED -> itemTv.setBackgroundResource(com.rensavio.android.R.drawable.housemap_pop_history)
        }
        // At zoom 10 with a maximum of 20 the label is drawn at half size. The scale is worked out
        // again only when the icon is rebuilt, not on each camera move.
        view.scaleX = aMap.cameraPosition.zoom / aMap.maxZoomLevel
        view.scaleY = aMap.cameraPosition.zoom / aMap.maxZoomLevel
        return view
    }

    init {
        createMaker()
    }

    fun updateMarkerIcon() {
        if (marker == null)
            return
        val view = getViewByRes()
        val itemTv = view.findViewById<TextView>(R.id.name)
        when (state) {
            STATE_NORMAL -> itemTv.setBackgroundResource(com.rensavio.android.R.drawable.housemap_pop_normal)
            STATE_SELECTED -> itemTv.setBackgroundResource(com.rensavio.android.R.drawable.housemap_pop_select)
            STATE_VIEWED -> itemTv.setBackgroundResource(com.rensavio.android.R.drawable.housemap_pop_history)
        }
        // The marker keeps the bitmap taken from the view at this moment, so later changes to the
        // view do not reach the map.
        marker!!.setIcon(BitmapDescriptorFactory.fromView(view))
    }

    private fun createMaker() {
        val markerOption = MarkerOptions()
        // The anchor 0.5, 1.0 pins the label's bottom centre to point, so the label sits just
        // above the location.
        markerOption.anchor(0.5f, 1.0f)
        markerOption.position(point)
        marker = aMap.addMarker(markerOption)
        val view = getViewByRes()
        marker!!.setIcon(BitmapDescriptorFactory.fromView(view))
        view.destroyDrawingCache()
        marker!!.zIndex = distance.toFloat()
        marker!!.snippet = data.title
    }

    companion object {
        var container: FrameLayout? = null
        /**
         * The state codes are 1 for normal, 2 for selected and 3 for viewed. Any other value
         * leaves the label with the background from its layout.
         */
        const val STATE_NORMAL = 1
        const val STATE_SELECTED = 2
        const val STATE_VIEWED = 3
    }
}
