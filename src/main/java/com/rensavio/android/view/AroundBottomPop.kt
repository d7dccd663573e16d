/*
 * Shows a small popup, without dimming, for one map point of interest: its title, a joined
 * location line and its distance. The constructor keeps the item, and initViews fills the three
 * text views from it. setData can later rewrite the same views from another item.
 */
package com.rensavio.android.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.amap.api.services.core.PoiItem
import com.rensavio.android.R
import com.zyyoona7.lib.BaseCustomPopup

@SuppressLint("SetTextI18n")
class AroundBottomPop : BaseCustomPopup {
    private val mContext: Activity?
    private val data: PoiItem

    var title: TextView? = null
    var subTitle: TextView? = null
    var distance: TextView? = null

    constructor(mContext: Activity?, data: PoiItem) : super(mContext) {
        this.mContext = mContext
        this.data = data
    }

    override fun initAttributes() {
        setContentView(R.layout.layout_around_pop, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focus and outside touches are turned off and the background is not dimmed, so the screen
        // behind stays usable while the popup is up.
        setFocusAndOutsideEnable(false).setBackgroundDimEnable(false).setDimValue(0.5f)
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun initViews(view: View?) {
        title = view?.findViewById(R.id.title)
        subTitle = view?.findViewById(R.id.provider)
        distance = view?.findViewById(R.id.price_rent_day)
        title?.text = this.data.title
        // cityName, adName and snippet are joined with no separator, so "A", "B" and "C" show as
        // "ABC".
        subTitle?.text = this.data.cityName + this.data.adName + this.data.snippet
        distance?.text = this.data.distance.toString()
    }

    /**
     * Only the views change; data keeps the constructor's item. Before initViews has run the views
     * are null, so nothing happens.
     */
    fun setData(data: PoiItem) {
        title?.text = data.title
        subTitle?.text = data.cityName + data.adName + data.snippet
        distance?.text = data.distance.toString()
    }
}
