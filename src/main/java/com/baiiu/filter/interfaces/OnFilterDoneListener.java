package com.baiiu.filter.interfaces;

/**
 * Stands in for the fork's filter-done callback: a menu calls it once its choice is stored.
 */
public interface OnFilterDoneListener {
    void onFilterDone();
}
