package com.rensavio.android.model;

/**
 * The highlighted tab, shared between a screen and its tab adapter.
 */
public class PageBean {

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
