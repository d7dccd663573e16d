/*
 * Binds a house card for a list whose items may be either nearby-house response beans or HouseBean
 * objects, filling a picture, a name label and a monthly price. Each row first resets its picture,
 * then, for either item type, parses pic_files as a JSON list of maps and loads the first path
 * found in the first entry's thumb field. An item of any other type gets only the reset picture,
 * and its label and price views are not set.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.model.HouseBean
import com.rensavio.android.api.response.GetNearByHouseResponse

import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.util.JSONUtils

/**
 * items is typed Any so that both bean types can share one list; convert loads images through the
 * base class's mContext rather than mActivity.
 */
class HomeRecommendListAdapter(private val mActivity: Context?, layoutId: Int, items: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId, items) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // A recycled card shows the default photo, not the last house's, unless this one has its own.
        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, R.drawable.ic_gf_default_photo, helper.getView<ImageView>(R.id.pic))
        if (item is GetNearByHouseResponse.DataBean) {
            val entity = item as GetNearByHouseResponse.DataBean
            if (entity.pic_files != null) {
                // pic_files is expected to be a JSON array of objects; the parsed list is cast to
                // string-keyed maps so that the thumb key can be read.
                val imgs = JSONUtils.fromJson(entity.pic_files, List::class.java) as List<LinkedTreeMap<String, String>>
                if (imgs.isNotEmpty()) {
                    // thumb may hold several comma-separated paths, e.g. "a.jpg,b.jpg," splits to
                    // a.jpg and b.jpg with the trailing empty piece dropped, and only a.jpg is
                    // loaded; an empty thumb leaves an empty array and no load.
                    val images = if (null == imgs[0]["thumb"]) null else imgs[0]["thumb"]!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (null != images && images.isNotEmpty()) {
                        // When pic_files is null or gives no path, the row keeps the default photo.
                        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(images[0]), helper.getView<ImageView>(R.id.pic))
                    }
                }
            }
            val housingInfo = entity.housing_estate_info
            helper.setText(R.id.tv_label_tishi, housingInfo?.housing_estate_name)
            // The price reads as an amount per month, e.g. rent_price 2500 gives "￥2500/月".
            val price = "￥${entity.rent_price}/月"
            helper.setText(R.id.tv_metro, price)
        } else if (item is HouseBean) {
            val entity = item as HouseBean
            if (entity.pic_files != null) {
                val imgs = JSONUtils.fromJson(entity.pic_files, List::class.java) as List<LinkedTreeMap<String, String>>
                if (imgs.isNotEmpty()) {
                    val images = if (null == imgs[0]["thumb"]) null else imgs[0]["thumb"]!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (null != images && images.isNotEmpty()) {
                        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(images[0]), helper.getView<ImageView>(R.id.pic))
                    }
                }
            }
            val housingInfo = entity.housing_estate_info
            // An apartment row has no estate, so it shows its apartment_name, as HouseListAdapter does.
            helper.setText(R.id.tv_label_tishi, if (entity.hourse_type == 1) housingInfo?.housing_estate_name else entity.apartment_name)
            val price = "￥${entity.rent_price}/月"
            helper.setText(R.id.tv_metro, price)
        }
    }
}
