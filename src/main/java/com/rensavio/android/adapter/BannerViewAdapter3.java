/*
 * Builds banner pages from a list of integer images, giving each page an image view loaded through
 * GlideImageLoader with a default placeholder. Clicks are not handled here; each tap becomes
 * message 1002 carrying the page index in arg1, posted to the handler passed in by the caller.
 * With a null list, getCount returns 0.
 */
package com.rensavio.android.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.rensavio.android.R;

import java.util.ArrayList;
import java.util.List;

import me.hz.framework.glide.GlideImageLoader;

public class BannerViewAdapter3 extends StaticPagerAdapter {

    private List<Integer> images = new ArrayList<>();
    private Activity context;
    private final Handler mHandler;

    public BannerViewAdapter3(Activity context, List<Integer> images, Handler handler) {
        this.context = context;
        this.images = images;
        this.mHandler = handler;
    }

    @Override
    public View getView(ViewGroup container, final int position) {


        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_list_item, null);
        ImageView img = view.findViewById(R.id.image);

        GlideImageLoader.showImageView(context, R.drawable.ic_gf_default_photo, images.get(position), img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receivers match on what 1002 and read the index of the tapped page from arg1.
                Message msg = new Message();
                msg.what = 1002;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });
        return view;
    }


    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }
}
