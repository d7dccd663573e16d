/*
 * assignClusters turns the items into markers. It runs at construction, on setClusterRenderer and
 * after every camera move. Each pass first removes every marker in mMarkers, then projects the
 * items to screen pixels, groups them and adds one marker per group, so mMarkers holds only the
 * markers now drawn. A tap on one of those markers goes to the ClusterClickListener with its
 * group's items. Any other tap goes to the marker listener passed in.
 */
package com.rensavio.android.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows cluster items on an AMap, one marker per group of items that lie closer than the cluster
 * size on screen. It regroups after every camera change. It takes over the map's camera and
 * marker listeners and passes their events on to the listeners it is given.
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    private AMap mAMap;
    private List<ClusterItem> mClusterItems;
    private int mClusterSize;
    private AMap.OnCameraChangeListener mCameraChangeListener;
    private AMap.OnMarkerClickListener mMarkerClickListener;
    private float mZIndex;
    private List<Marker> mMarkers = new ArrayList<>();
    private ClusterRender mClusterRender;
    private ClusterClickListener mClusterClickListener;

    /**
     * @param clusterSize items closer than this many pixels share a marker
     * @param zIndex      z-index of the markers
     */
    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context,
                          AMap.OnCameraChangeListener cameraChangeListener,
                          AMap.OnMarkerClickListener markerClickListener, float zIndex) {
        mAMap = amap;
        // Copies the caller's list, so later changes to it do not regroup; onDestroy clears only
        // this copy.
        mClusterItems = new ArrayList<>(clusterItems);
        mClusterSize = clusterSize;
        mCameraChangeListener = cameraChangeListener;
        mMarkerClickListener = markerClickListener;
        mZIndex = zIndex;
        // These replace any listeners already on the map. The ones passed in are called from here
        // without a null check, so they must not be null.
        amap.setOnCameraChangeListener(this);
        amap.setOnMarkerClickListener(this);
        // No renderer is set yet, so these first markers get null icons until setClusterRenderer
        // rebuilds them.
        assignClusters();
    }

    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
        assignClusters();
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        mClusterClickListener = listener;
    }

    public void onDestroy() {
        // After this the overlay stays registered, but a later camera move regroups an empty list
        // and draws nothing.
        mClusterItems.clear();
        removeMarkers();
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        mCameraChangeListener.onCameraChange(position);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Regroups before passing the event on, so the outer listener already sees the new
        // markers.
        assignClusters();
        mCameraChangeListener.onCameraChangeFinish(position);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers drawn here carry a Cluster object, so the cast runs only for them. The tap
        // is consumed with true even when no cluster listener is set.
        if (mMarkers.contains(marker)) {
            if (mClusterClickListener != null) {
                mClusterClickListener.onClick(marker, ((Cluster) marker.getObject()).getmClusterItems());
            }
            return true;
        }
        return mMarkerClickListener.onMarkerClick(marker);
    }

    private void removeMarkers() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /** Puts each item into the first group whose first item is within the cluster size on screen. */
    private void assignClusters() {
        // Without this step each pass would stack a new set of markers on top of the old ones.
        removeMarkers();
        Projection projection = mAMap.getProjection();
        List<Cluster> clusters = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        for (ClusterItem item : mClusterItems) {
            Point point = projection.toScreenLocation(item.getPosition());
            Cluster cluster = null;
            // Compares against each group's first point, and the first match wins. With
            // clusterSize 100, A at (0,0) starts group 1. B at (60,80) is exactly 100 away, not
            // less, so it starts group 2. C at (50,0) is 50 from A and joins group 1, though it is
            // also within 81 of B. The result therefore depends on item order.
            for (int i = 0; i < clusters.size() && cluster == null; i++) {
                if (Math.hypot(point.x - points.get(i).x, point.y - points.get(i).y) < mClusterSize) {
                    cluster = clusters.get(i);
                }
            }
            if (cluster == null) {
                cluster = new Cluster(item.getPosition());
                clusters.add(cluster);
                // points and clusters grow together, so index i of one always matches index i of
                // the other.
                points.add(point);
            }
            cluster.addClusterItem(item);
        }
        for (Cluster cluster : clusters) {
            Marker marker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(cluster.getCenterLatLng()).icon(getIcon(cluster)));
            marker.setObject(cluster);
            marker.setZIndex(mZIndex);
            if (cluster.getClusterCount() == 1) {
                marker.setSnippet(cluster.getmClusterItems().get(0).getId());
            }
            mMarkers.add(marker);
        }
    }

    private BitmapDescriptor getIcon(Cluster cluster) {
        if (mClusterRender == null) {
            return null;
        }
        // The renderer must return a non-empty list. Only the first element is used, and anything
        // that is not a View is cast to Bitmap.
        Object drawable = mClusterRender.getDrawAble(cluster).get(0);
        if (drawable instanceof View) {
            return BitmapDescriptorFactory.fromView((View) drawable);
        }
        return BitmapDescriptorFactory.fromBitmap((Bitmap) drawable);
    }
}
