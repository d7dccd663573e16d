/*
 * Binds each apartment list row to the caller-supplied layout, which must contain every referenced
 * id. It hides the three picture views and the layout2 container, then parses the item's pic_files
 * JSON into a list of maps. For each of the first three entries it reveals one picture view and
 * loads that entry's thumbnail. Last it fills in the name, address and minimum rent text. Hiding
 * first matters because rows are recycled, and the branches below only ever make views visible.
 */
package com.rensavio.android.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.rensavio.android.R
import com.rensavio.android.api.ApiProvider
import com.rensavio.android.api.response.GetAppartmentResponse

import me.hz.framework.glide.GlideImageLoader
import me.hz.framework.util.JSONUtils

class AppartListAdapter : BaseQuickAdapter<GetAppartmentResponse.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * Set from the constructor; the image loads below use the base class's mContext, not this
     * field.
     */
    private var mActivity: Context? = null;

    constructor(mActivity: Context?, layoutId: Int, items: List<GetAppartmentResponse.DataBeanX.DataBean>) : super(layoutId, items) {
        this.mActivity = mActivity;
    }

    override fun convert(helper: BaseViewHolder, item: GetAppartmentResponse.DataBeanX.DataBean) {

        // Reset to GONE on every bind so a recycled row never keeps pictures from an item that had
        // more entries than this one.
        helper.getView<ImageView>(R.id.pic1).visibility = View.GONE
        helper.getView<ImageView>(R.id.pic2).visibility = View.GONE
        helper.getView<ImageView>(R.id.pic3).visibility = View.GONE
        helper.getView<LinearLayout>(R.id.layout2).visibility = View.GONE

        if (item.pic_files != null) {
            // The unchecked cast expects pic_files to be a JSON array of objects whose values are
            // strings, looked up by the "thumb" key.
            val imagePics = JSONUtils.fromJson(item.pic_files, List::class.java) as List<LinkedTreeMap<String, String>>
            if (!imagePics.isEmpty()) {
                // pic1 is shown whenever at least one entry exists, even if that entry has no
                // usable thumb and so no image gets loaded into it.
                helper.getView<ImageView>(R.id.pic1).visibility = View.VISIBLE
                if (imagePics.get(0)["thumb"] != null) {
                    // "thumb" holds a comma-separated list; only the first entry is shown
                    val thumbs = imagePics.get(0)["thumb"]?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                    if (thumbs != null && thumbs.size > 0) {
                        // Backslashes in the path are turned into slashes before the image URL is
                        // built, here and for the second and third pictures.
                        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(thumbs[0].replace("\\", "/")), helper.getView<ImageView>(R.id.pic1));
                    }
                }

                // Example: two entries show pic1, pic2 and layout2 while pic3 stays GONE; five
                // entries still show only the first three.
                if (imagePics.size > 1) {
                    helper.getView<ImageView>(R.id.pic2).visibility = View.VISIBLE
                    helper.getView<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
                    if (imagePics.get(1)["thumb"] != null) {
                        val thumbs = imagePics.get(1)["thumb"]?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                        if (thumbs != null && thumbs.size > 0) {
                            GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(thumbs[0].replace("\\", "/")), helper.getView<ImageView>(R.id.pic2));
                        }
                    }
                    // A third entry also shows pic3, which sits in the same layout2 container as
                    // pic2.
                    if (imagePics.size > 2) {
                        helper.getView<ImageView>(R.id.pic3).visibility = View.VISIBLE
                        helper.getView<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
                        if (imagePics.get(2)["thumb"] != null) {
                            val thumbs = imagePics.get(2)["thumb"]?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                            if (thumbs != null && thumbs.size > 0) {
                                GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(thumbs[0].replace("\\", "/")), helper.getView<ImageView>(R.id.pic3));
                            }
                        }
                    }
                }
            }
        }
        helper.setText(R.id.name, item.apartment_name)
        helper.setText(R.id.address, item.address)
        // Rent is shown between a "￥" prefix and a "/元起" suffix, so a min_rent_price of 1500
        // becomes "￥1500/元起".
        helper.setText(R.id.m, "￥"+item.min_rent_price+"/元起")
    }
}
