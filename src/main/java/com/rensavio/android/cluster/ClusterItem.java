package com.rensavio.android.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A point that ClusterOverlay groups with its neighbours.
 */
public interface ClusterItem {

    LatLng getPosition();

    /** Set as the snippet of the item's marker when it stands alone; may be null. */
    String getId();

    /** 1 normal, 2 selected, 3 viewed. */
    int getStatus();
}
