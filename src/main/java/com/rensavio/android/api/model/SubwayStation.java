package com.rensavio.android.api.model;

import java.io.Serializable;

/**
 * A station of Subway.station_info. Made with the no-arg constructor (station_name null) it is
 * the "不限" row of a line.
 */
public class SubwayStation implements Serializable {

    private int id;
    private String station_name;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
