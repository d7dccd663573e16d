package com.rensavio.android.cluster;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cluster items shown as one marker at the first item's position.
 */
public class Cluster {

    private LatLng mLatLng;
    private List<ClusterItem> mClusterItems = new ArrayList<>();

    Cluster(LatLng latLng) {
        mLatLng = latLng;
    }

    void addClusterItem(ClusterItem clusterItem) {
        mClusterItems.add(clusterItem);
    }

    public int getClusterCount() {
        return mClusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return mLatLng;
    }

    public List<ClusterItem> getmClusterItems() {
        return mClusterItems;
    }
}
