package com.rensavio.android.cluster;

import java.util.ArrayList;

/**
 * Draws the marker of a cluster.
 */
public interface ClusterRender {

    /** Its first element is the marker icon: a View or a Bitmap. */
    ArrayList<Object> getDrawAble(Cluster cluster);
}
