// Stand-in for the me.hz.framework library: image loading through Glide 4.
package me.hz.framework.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoader {

    public static void showImageView(Context context, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholder)).into(imageView);
    }

    public static void showImageView(Context context, int placeholder, int drawable, ImageView imageView) {
        Glide.with(context).load(drawable).apply(RequestOptions.placeholderOf(placeholder)).into(imageView);
    }

    /** The view is hidden when the image cannot be loaded. */
    public static void showImageViewGone(Context context, final ImageView imageView, String url) {
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }
}
