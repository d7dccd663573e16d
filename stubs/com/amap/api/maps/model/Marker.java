// Stand-in for the AMap SDK: a marker on an AMap. It keeps what it is given and leaves the map's
// marker list when removed. Nothing is drawn.
package com.amap.api.maps.model;

import android.graphics.Point;

import java.util.List;

public class Marker {
    /** Taps this close to the anchor point (pixels) hit the marker whatever its icon size. */
    private static final int TOUCH_RADIUS = 20;

    private final List<Marker> owner;
    private final float anchorU;
    private final float anchorV;
    private LatLng position;
    private BitmapDescriptor icon;
    private String snippet;
    private float zIndex;
    private Object object;

    /** Made by AMap.addMarker, which passes its marker list. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        owner.add(this);
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** Whether a tap at (x, y) hits this marker, whose position lies at anchor on the screen. */
    public boolean contains(Point anchor, float x, float y) {
        if (Math.hypot(x - anchor.x, y - anchor.y) <= TOUCH_RADIUS) return true;
        if (icon == null) return false;
        float left = anchor.x - anchorU * icon.getWidth();
        float top = anchor.y - anchorV * icon.getHeight();
        return x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight();
    }
}
