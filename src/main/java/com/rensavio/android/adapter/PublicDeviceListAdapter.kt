/*
 * Shows each shared furniture item from an apartment detail response as its name and an icon
 * loaded through GlideImageLoader, with the default photo drawable passed alongside the image URL.
 */
package com.rensavio.android.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetAppartDetailResponse

import me.hz.framework.glide.GlideImageLoader

class PublicDeviceListAdapter(internal var mActivity: Context?, data: List<GetAppartDetailResponse.DataBean.FurnitureInfoBean>) : BaseQuickAdapter<GetAppartDetailResponse.DataBean.FurnitureInfoBean, BaseViewHolder>(R.layout.layout_public_device_item, data) {

    override fun convert(helper: BaseViewHolder, item: GetAppartDetailResponse.DataBean.FurnitureInfoBean) {

        helper.setText(R.id.name, item.furniture_name)

        // Backslashes in furniture_icon become forward slashes before ApiProvider builds the URL,
        // so a path such as img\a.png becomes img/a.png.
        GlideImageLoader.showImageView(mActivity, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(item.furniture_icon.replace("\\", "/")), helper.getView(R.id.icon))


    }
}
