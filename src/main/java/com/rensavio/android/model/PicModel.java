/*
 * Holds the two path strings of one picture, the full-size one and its thumbnail; being
 * Serializable, it can be put in an Intent extra or a Bundle.
 */
package com.rensavio.android.model;

import java.io.Serializable;

/**
 * One picture, its original and its thumbnail path.
 */
public class PicModel implements Serializable {

    private String orginal;
    private String thumb;

    public String getOrginal() {
        return orginal;
    }

    public void setOrginal(String orginal) {
        this.orginal = orginal;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
