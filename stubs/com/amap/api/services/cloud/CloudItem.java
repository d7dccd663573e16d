// Stand-in for the AMap cloud search SDK: one row of the cloud table (table.json).
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

import java.util.HashMap;

public class CloudItem {
    private String title;
    private LatLonPoint latLonPoint;
    private HashMap<String, String> customfield;
    private int distance;

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public HashMap<String, String> getCustomfield() {
        return customfield;
    }

    /** Metres from the search centre; 0 for a search by city. */
    public int getDistance() {
        return distance;
    }
}
