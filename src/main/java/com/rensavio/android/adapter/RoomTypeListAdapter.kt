/*
 * Binds each room type to a list row, filling in its name, minimum monthly rent, remaining room
 * count and a photo. The photo first shows the default drawable. It is replaced only when the
 * item's pics JSON gives a first path, which gets forward slashes and is turned into a full URL by
 * ApiProvider.getImageUrl.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetAppartDetailResponse

import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.util.JSONUtils

class RoomTypeListAdapter(internal var mActivity: Context?, data: List<GetAppartDetailResponse.DataBean.ThemeInfoBean>) : BaseQuickAdapter<GetAppartDetailResponse.DataBean.ThemeInfoBean, BaseViewHolder>(R.layout.layout_room_type_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: GetAppartDetailResponse.DataBean.ThemeInfoBean) {
        helper.setText(R.id.room_name, item.theme_name)
        helper.setText(R.id.rent_price, "￥${item.min_rent_price}/月")
        helper.setText(R.id.surplus_count, "剩余：${item.surplus_room_count}")
        // A recycled row shows the default photo, not the last room type's, unless this one has its own.
        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, R.drawable.ic_gf_default_photo, helper.getView<ImageView>(R.id.room_image))
        if (item.pics!=null){
            // pics is a JSON list of maps; the first entry's "thumb" holds comma-separated image paths
            val list = JSONUtils.fromJson(item.pics,List::class.java) as List<LinkedTreeMap<String, String>>
            if (list.isNotEmpty()){
                if(list[0]["thumb"]!=null){
                    // For "a\\b.jpg,c.jpg" the array is ["a\\b.jpg","c.jpg"], and only "a/b.jpg"
                    // is loaded. Empty trailing pieces are dropped, so a thumb of "," gives an
                    // empty array and the row keeps the default photo.
                    val split = list[0]["thumb"]?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    if (split != null&&split.isNotEmpty())
                        GlideImageLoader.showImageView(mContext,R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(split[0].replace("\\","/")),helper.getView<ImageView>(R.id.room_image))
                }
            }
        }
    }
}
