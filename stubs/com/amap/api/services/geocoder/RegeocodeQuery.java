// Stand-in for the AMap search SDK: reverse-geocode the address of point (the stand-in names the
// nearest known place, so the radius is not kept).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
