// Stand-in for the AMap search SDK: a place, as read from places.json, with its distance in
// metres from the search centre.
package com.amap.api.services.core;

public class PoiItem {
    private String title;
    private String typeDes;
    private String cityName;
    private String adName;
    private String snippet;
    private LatLonPoint latLonPoint;
    private int distance;

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
