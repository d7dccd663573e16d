package com.rensavio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of one room; min..max is their inclusive index range in the flat list of all
 * rooms' pictures.
 */
public class HouseDetailPic implements Serializable {

    private String roomName;
    private int min;
    private int max;
    private List<PicModel> pics;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public List<PicModel> getPics() {
        return pics;
    }

    public void setPics(List<PicModel> pics) {
        this.pics = pics;
    }
}
