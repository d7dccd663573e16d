// Stand-in for the AMap SDK: a camera move, turned into a camera once the map's size is known.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera this update describes on a map of width x height pixels. */
    CameraPosition camera(int width, int height) {
        if (bounds == null) return position;
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        // zoom at which the bounds span the view less the padding: 2^zoom * span = pixels
        double zoomX = log2(Math.max(width - 2 * padding, 1) / (Projection.x(ne.longitude) - Projection.x(sw.longitude)));
        double zoomY = log2(Math.max(height - 2 * padding, 1) / (Projection.y(sw.latitude) - Projection.y(ne.latitude)));
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        return new CameraPosition(centre, (float) Math.min(zoomX, zoomY), 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
