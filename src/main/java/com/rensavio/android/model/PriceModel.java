package com.rensavio.android.model;

import java.io.Serializable;

/**
 * A rent range of the price menu; max 0 means no upper bound. toString is the row's label.
 */
public class PriceModel implements Serializable {

    private int min;
    private int max;
    private int index;
    private boolean isSelected;

    public PriceModel(int min, int max, int index) {
        this.min = min;
        this.max = max;
        this.index = index;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        if (max == 0) {
            return min == 0 ? "不限" : min + "元以上";
        }
        return min == 0 ? max + "元以下" : min + "-" + max + "元";
    }
}
