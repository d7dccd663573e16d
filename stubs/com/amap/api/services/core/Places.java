// Part of the AMap search SDK stand-in (no such class in the SDK): reads the places file that
// the geocoder and the POI search answer from, and measures distances.
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Places {

    /** A fresh copy of every place in places.json. */
    public static List<PoiItem> all() {
        InputStreamReader reader = new InputStreamReader(
                Places.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8);
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, PoiItem[].class)));
    }

    /** Great-circle distance in metres. */
    public static int distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
