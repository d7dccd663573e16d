/*
 * On each edit of the search field, it shows iv_clear for non-empty text and hides it for empty
 * text. Then, when openGPS() returns true, it requests a location, stores the result on the
 * activity and runs searchHouse.
 */
package com.rensavio.android.ui.house

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import com.amap.api.location.AMapLocation
import com.rensavio.android.R
import com.rensavio.android.util.GDLocationUtil

class SearchTextWatcher(private val activity: SearchHouseActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(s)) {
            val clearView = activity.findViewById<ImageView>(R.id.iv_clear)
            if (clearView.visibility == View.GONE) {
                clearView.visibility = View.VISIBLE
            }
        }
        if (TextUtils.isEmpty(s)) {
            val clearView = activity.findViewById<ImageView>(R.id.iv_clear)
            clearView.visibility = View.GONE
        }
        // A fresh location is requested on every edit, so each keystroke leads to its own search
        // once that location arrives; empty text still searches, with an empty keyword.
        if (activity.openGPS()){
            GDLocationUtil.getLocation(activity, object : GDLocationUtil.MyLocationListener {
                override fun result(location: AMapLocation?) {
                    activity.curLocation = location
                    activity.searchHouse()
                }
            })
        }


    }

    override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
    ) {
    }

    override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
    ) {
    }
}
