package com.rensavio.android.api.model;

import java.io.Serializable;

/**
 * A sub row of RegionBean. region_name null is the "不限" row; a negative id is a radius in
 * metres under the "附近" region.
 */
public class SubRegionBean implements Serializable {

    private int id;
    private String region_name;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
