// Stand-in for the AMap SDK: a marker icon. It keeps the view, bitmap or resource it was made
// from and its size in pixels (0 for a resource, which is not decoded). Nothing is drawn.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptor {
    private final View view;
    private final Bitmap bitmap;
    private final int resourceId;
    private final int width;
    private final int height;

    BitmapDescriptor(View view, Bitmap bitmap, int resourceId, int width, int height) {
        this.view = view;
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
