package com.rensavio.android.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A region of GetSubRegionResponse, or the client's "附近" entry (id -1). The filter menu expects
 * the "不限" sub row (id 0) at index 0 of subs: the server sends it first, and HouseListActivity
 * adds it to "附近".
 */
public class RegionBean implements Serializable {

    private int id;
    private String region_code;
    private String region_name;
    private boolean isSelected;
    private List<SubRegionBean> subs = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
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

    public List<SubRegionBean> getSubs() {
        return subs;
    }

    public void setSubs(List<SubRegionBean> subs) {
        this.subs = subs;
    }
}
