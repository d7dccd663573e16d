// Stand-in for the AMap search SDK: reverse geocoding answers with the address of the nearest
// place of places.json, whatever its distance, on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** Answer code when there is no place at all. */
    private static final int CODE_NO_ADDRESS = 1901;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            PoiItem nearest = null;
            for (PoiItem place : Places.all()) {
                place.setDistance(Places.distance(query.point, place.getLatLonPoint()));
                if (nearest == null || place.getDistance() < nearest.getDistance()) {
                    nearest = place;
                }
            }
            if (nearest == null) {
                l.onRegeocodeSearched(null, CODE_NO_ADDRESS);
            } else {
                String address = nearest.getCityName() + nearest.getAdName() + nearest.getSnippet();
                l.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
