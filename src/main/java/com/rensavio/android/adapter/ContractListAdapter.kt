/*
 * Binds each contract row. It fills in the house name and a type label built from hourse_type plus
 * the rent type name. It then loads a thumbnail from the first picture entry of
 * hourse_info.pic_files, after resetting the image to the default photo. Finally, status and
 * is_checkout together pick the status text and whether the extra action label is shown.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetContractListResponse

import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.util.JSONUtils

class ContractListAdapter : BaseQuickAdapter<GetContractListResponse.DataBeanX.DataBean, BaseViewHolder> {

    internal var mActivity: Context? = null;

    constructor(mActivity: Context?, data: List<GetContractListResponse.DataBeanX.DataBean>) : super(R.layout.layout_contract_list_item, data) {
        this.mActivity = mActivity;
    }

    override fun convert(helper: BaseViewHolder, item: GetContractListResponse.DataBeanX.DataBean) {
        helper.setText(R.id.name, item.hourse_info.hourse_name)

        // Example: hourse_type 2 with rent type name X gives "精品公寓,X"; any type other than 1 or 2
        // gives just X.
        val sb = StringBuffer()
        when (item.hourse_type) {
            1 -> sb.append("普通房源,")
            2 -> sb.append("精品公寓,")
        }
        sb.append(item.hourse_info.rent_type_info.rent_type_name)
        helper.setText(R.id.hourse_type, sb.toString())

        // Only the first picture's first thumb entry is loaded; without one the recycled row shows
        // the default photo, not the last house's.
        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, R.drawable.ic_gf_default_photo, helper.getView<ImageView>(R.id.image))
        if (item.hourse_info.pic_files != null) {
            // The unchecked cast expects a JSON array of objects whose values are strings, read by
            // the "thumb" key.
            val imagePics = JSONUtils.fromJson(item.hourse_info.pic_files, List::class.java) as List<LinkedTreeMap<String, String>>
            if (!imagePics.isEmpty()) {
                if (imagePics.get(0)["thumb"] != null) {
                    // "thumb" holds a comma-separated list; only the first entry is shown
                    val thumbs = imagePics.get(0)["thumb"]?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    if (thumbs != null && thumbs.size > 0) {
                        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(thumbs[0]), helper.getView<ImageView>(R.id.image));
                    }
                }
            }
        }
        // A status other than 1 or 2 sets neither the status text nor the extra label's visibility
        // in this bind.
        when (item.status) {
            1 -> {
                helper.getView<TextView>(R.id.extra).visibility = View.VISIBLE
                helper.setText(R.id.extra, "去确认")
                helper.setText(R.id.status, "租约待确认")
            }
            2 -> {
                // is_checkout 0 means a signed contract with nothing to act on, so the extra label
                // is hidden.
                if (item.is_checkout == 0) {
                    helper.setText(R.id.status, "签约成功");
                    helper.getView<TextView>(R.id.extra).visibility = View.GONE;
                } else {
                    helper.getView<TextView>(R.id.extra).visibility = View.VISIBLE
                    helper.setText(R.id.extra, "联系房东")
                    // Any nonzero is_checkout shows the extra label, but only 1 and 2 set a status
                    // text.
                    when (item.is_checkout) {
                        1 -> {
                            helper.setText(R.id.status, "退房申请中")
                        }
                        2 -> {
                            helper.setText(R.id.status, "已退房")
                        }
                    }
                }
            }
        }
    }
}
