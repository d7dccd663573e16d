/*
 * Fills each house-list row from a HouseBean and picks one of two ways to fill the same views by
 * hourse_type. Type 1 rows show the estate name and address, rent price, area with floor, distance
 * and a thumbnail. Every other type shows the apartment name, address and minimum rent, and blanks
 * the area and distance texts. Both branches parse pic_files as a JSON list and load the first
 * comma-separated thumb path through ApiProvider.getImageUrl, over the default photo set first.
 */
package com.rensavio.android.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.rensavio.android.R;
import com.rensavio.android.api.ApiProvider;
import com.rensavio.android.api.model.HouseBean;

import java.util.List;

import me.hz.framework.glide.GlideImageLoader;
import me.hz.framework.util.JSONUtils;

public class HouseListAdapter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {
    private final Handler mHandler;
    Activity mActivity;
    public HouseListAdapter(Activity context, List<HouseBean> data, Handler handler) {
        super(R.layout.layout_house_list_item, data);
        this.mActivity = context;
        mHandler = handler;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item) {
        // A recycled row shows the default photo, not the last house's, unless this one has its own.
        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, R.drawable.ic_gf_default_photo, helper.getView(R.id.house_image));
        if(item.getHourse_type() == 1){
            helper.setText(R.id.house_name, item.getHousing_estate_info().getHousing_estate_name());
            helper.setText(R.id.housing_estate_address, item.getHousing_estate_info().getAddress());
            helper.setText(R.id.rent_price, "￥" + item.getRent_price() + "/月");
            // For example, an area of 89 on floor 5 of 18 gives "89㎡·5/18".
            String layout = item.getTotal_area() + "㎡·" + item.getIndex_floor() + "/" + item.getTotal_floor();
            helper.setText(R.id.house_layout_total_floor, layout);
            // Under 1000 the raw value is shown in metres. Otherwise it is divided by 1000 and
            // shown with one decimal, so 1500 becomes "1.5km".
            if(item.getDistance() < 1000){
                helper.setText(R.id.distance, item.getDistance() + "m");
            }else{
                helper.setText(R.id.distance, String.format("%.1f", item.getDistance() / 1000f) + "km");
            }

            // A zero distance still gets the "0m" text, but the view is hidden with INVISIBLE,
            // which keeps its space so the row does not shift. Recycled rows need the explicit
            // VISIBLE reset.
            if(item.getDistance() == 0){
                helper.getView(R.id.distance).setVisibility(View.INVISIBLE);
            }else{
                helper.getView(R.id.distance).setVisibility(View.VISIBLE);
            }

            if(item.getPic_files() != null){
                // pic_files holds JSON text, and Gson's untyped parse turns each object into a
                // LinkedTreeMap, so the fields are read as raw map keys.
                List<LinkedTreeMap> picFiles = JSONUtils.fromJson(item.getPic_files(), List.class);
                if(picFiles.size() > 0 && picFiles.get(0).get("thumb") != null){
                    // thumb may list several paths separated by commas, and only the first one is
                    // shown.
                    String[] split = ((String) picFiles.get(0).get("thumb")).split(",");
                    if(split.length > 0){
                        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(split[0]), helper.getView(R.id.house_image));
                    }
                }
            }
        }else{
            helper.setText(R.id.house_name, item.getApartment_name());
            helper.setText(R.id.housing_estate_address, item.getAddress());
            helper.setText(R.id.rent_price, "￥" + item.getMin_rent_price() + "/月");
            helper.setText(R.id.house_layout_total_floor, "");
            helper.setText(R.id.distance, "");
            if(item.getPic_files() != null){
                List<LinkedTreeMap> picFiles = JSONUtils.fromJson(item.getPic_files(), List.class);
                if(picFiles.size() > 0 && picFiles.get(0).get("thumb") != null){
                    String[] split = ((String) picFiles.get(0).get("thumb")).split(",");
                    if(split.length > 0){
                        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(split[0]), helper.getView(R.id.house_image));
                    }
                }
            }
        }
    }
}
