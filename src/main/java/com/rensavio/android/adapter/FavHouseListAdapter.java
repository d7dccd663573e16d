/*
 * Binds favourite-house records to list rows through BaseQuickAdapter. Each row shows the name,
 * address, monthly rent, area and floor, and a thumbnail. The house fields sit directly on each
 * item rather than inside a nested house object. The thumbnail is the first comma-separated entry
 * in the "thumb" field of the first object in the pic_files JSON array, and the default photo
 * stays when there is none.
 */
package com.rensavio.android.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.rensavio.android.R;
import com.rensavio.android.api.ApiProvider;
import com.rensavio.android.api.response.GetFavListResponse;

import java.util.List;

import me.hz.framework.glide.GlideImageLoader;
import me.hz.framework.util.JSONUtils;

public class FavHouseListAdapter extends BaseQuickAdapter<GetFavListResponse.DataBeanX.DataBean, BaseViewHolder> {
    Activity mActivity;
    private final Handler mHandler;

    public FavHouseListAdapter(Activity activity,  List<GetFavListResponse.DataBeanX.DataBean> data,Handler handler) {
        super(R.layout.layout_house_list_item, data);
        this.mActivity = activity;
        this.mHandler=handler;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetFavListResponse.DataBeanX.DataBean item) {

        helper.setText(R.id.title, item.getHourse_name());
        helper.setText(R.id.address, item.getAddress());
        // For example, a price of 2500 reads "￥2500/月".
        helper.setText(R.id.money, "￥" + item.getRent_price() + "/月");
        // For example, an area of 60 on floor 2 of 6 reads "60㎡·2/6".
        helper.setText(R.id.des, item.getTotal_area() + "㎡·" + item.getIndex_floor()+ "/"+item.getTotal_floor());
        helper.getView(R.id.label_green).setVisibility(View.INVISIBLE);
        // A recycled row shows the default photo, not the last house's, unless this one has its own.
        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, R.drawable.ic_gf_default_photo, helper.getView(R.id.ivImg));
        if(item.getPic_files()!=null){
            // The array's elements come back as LinkedTreeMap objects, which is Gson's type for
            // untyped JSON objects, so they are cast below.
            List list= JSONUtils.fromJson(item.getPic_files(),List.class);
            // An empty array, or a first object without "thumb", keeps the default photo; for
            // example, a thumb of "x.jpg,y.jpg" gives a url of "x.jpg".
            if (list.size() > 0&&((LinkedTreeMap) list.get(0)).get("thumb")!=null) {
                String[] array = ((String) ((LinkedTreeMap) list.get(0)).get("thumb")).split(",");
                // A thumb made only of commas splits into an empty array, because trailing empty
                // strings are dropped, so the default photo stays.
                if (array.length> 0) {
                    String url = array[0];
                    ImageView imageView = helper.getView(R.id.ivImg);
                    GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(url), imageView);

                }
            }
        }


    }
}
