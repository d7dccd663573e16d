/*
 * Holds a fixed position, title, status and id, set once in the constructor. The cluster code
 * reads the position for grouping and the id as a lone marker's snippet. The title is reachable
 * only through getTitle, which ClusterItem does not declare.
 */
package com.rensavio.android.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A cluster item with a title, here a housing estate.
 */
public class RegionItem implements ClusterItem {

    private LatLng mLatLng;
    private String mTitle;
    private int mStatus;
    private String mId;

    /**
     * The status is stored as given and not checked against the three documented values.
     */
    public RegionItem(LatLng latLng, String title, int status, String id) {
        mLatLng = latLng;
        mTitle = title;
        mStatus = status;
        mId = id;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }
}
