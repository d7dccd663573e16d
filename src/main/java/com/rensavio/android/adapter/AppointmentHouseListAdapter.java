/*
 * Binds appointment records to list rows through BaseQuickAdapter. Each row shows the booked
 * house's name, address, monthly rent, area and floor, a viewing-time line, and a thumbnail. The
 * viewing time is built from two codes, subscribe_date and subscribe_day, and when both are 0 the
 * row reads as viewable at any time. The thumbnail is the first comma-separated entry in the
 * "thumb" field of the first object in the house's pic_files JSON array.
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
import com.rensavio.android.api.response.GetAppointmentListResponse;

import java.util.List;

import me.hz.framework.glide.GlideImageLoader;
import me.hz.framework.util.JSONUtils;

public class AppointmentHouseListAdapter extends BaseQuickAdapter<GetAppointmentListResponse.DataBeanX.DataBean, BaseViewHolder> {
    Activity mActivity;
    private final Handler mHandler;

    public AppointmentHouseListAdapter(Activity activity, List<GetAppointmentListResponse.DataBeanX.DataBean> data, Handler handler) {
        super(R.layout.layout_appointment_list_item, data);
        this.mActivity = activity;
        this.mHandler = handler;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetAppointmentListResponse.DataBeanX.DataBean item) {

        helper.setText(R.id.title, item.getHourse_info().getHourse_name());
        helper.setText(R.id.address, item.getHourse_info().getAddress());
        // The rent is shown per month; for example, a price of 3000 reads "￥3000/月".
        helper.setText(R.id.money, "￥" + item.getHourse_info().getRent_price() + "/月");
        // For example, an area of 85 on floor 3 of 18 reads "85㎡·3/18".
        helper.setText(R.id.des, item.getHourse_info().getTotal_area() + "㎡·" + item.getHourse_info().getIndex_floor() + "/" + item.getHourse_info().getTotal_floor());
        // Only both codes being 0 selects the any-time text; a date of 0 with a day of 2 goes to
        // the else branch and reads "每天下午" (every day, afternoon).
        if (item.getSubscribe_date() == 0 && item.getSubscribe_day() == 0) {
            helper.setText(me.hz.framework.R.id.time, "预约时间：随时可看");
        } else {
            StringBuffer buffer = new StringBuffer();

            // Date codes 0 to 7 map to every day and then Monday through Sunday, and other values
            // append nothing; for example, date 3 with day 1 gives "星期三上午" (Wednesday morning).
            switch (item.getSubscribe_date()) {

                case 0:
                    buffer.append("每天");
                    break;
                case 1:
                    buffer.append("星期一");
                    break;
                case 2:
                    buffer.append("星期二");
                    break;
                case 3:
                    buffer.append("星期三");
                    break;
                case 4:
                    buffer.append("星期四");
                    break;
                case 5:
                    buffer.append("星期五");
                    break;
                case 6:
                    buffer.append("星期六");
                    break;
                case 7:
                    buffer.append("星期天");
                    break;
                default:

                    break;
            }
            // Day codes 0 to 3 map to all day, morning, afternoon and evening; other values add
            // nothing, so the text can end right after the weekday.
            switch (item.getSubscribe_day()) {
                case 0:
                    buffer.append("全天");
                    break;
                case 1:
                    buffer.append("上午");
                    break;
                case 2:
                    buffer.append("下午");
                    break;
                case 3:
                    buffer.append("晚上");
                    break;
                default:
                    break;
            }

            helper.setText(me.hz.framework.R.id.time, "预约时间：" + buffer.toString() );
        }
        // The green label is hidden on every row.
        helper.getView(R.id.label_green).setVisibility(View.INVISIBLE);
        // A recycled row shows the default photo, not the last house's, unless this one has its own.
        GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, R.drawable.ic_gf_default_photo, helper.getView(R.id.ivImg));
        if (item.getHourse_info().getPic_files() != null) {
            // Elements of an untyped JSON array come back as LinkedTreeMap objects, which is the
            // type Gson uses for JSON objects, hence the casts below.
            List list = JSONUtils.fromJson(item.getHourse_info().getPic_files(), List.class);
            // An empty array, or a first object without "thumb", leaves the default photo in
            // place; for example, a thumb of "a.jpg,b.jpg" produces a url of "a.jpg".
            if (list.size() > 0 && ((LinkedTreeMap) list.get(0)).get("thumb") != null) {
                String[] array = ((String) ((LinkedTreeMap) list.get(0)).get("thumb")).split(",");
                // split drops trailing empty strings, so a thumb made only of commas gives an
                // empty array and the default photo stays.
                if (array.length > 0) {
                    String url = array[0];
                    ImageView imageView = helper.getView(R.id.ivImg);
                    // The stored path goes through ApiProvider.getImageUrl before loading, and the
                    // default photo is used as the placeholder.
                    GlideImageLoader.showImageView(mContext, R.drawable.ic_gf_default_photo, ApiProvider.getImageUrl(url), imageView);

                }
            }
        }


    }
}
