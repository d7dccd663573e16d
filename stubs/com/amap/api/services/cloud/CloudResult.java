// Stand-in for the AMap cloud search SDK: one page of a cloud search and the number of all rows.
package com.amap.api.services.cloud;

import java.util.ArrayList;

public class CloudResult {
    private final CloudSearch.Query query;
    private final ArrayList<CloudItem> clouds;
    private final int totalCount;

    CloudResult(CloudSearch.Query query, ArrayList<CloudItem> clouds, int totalCount) {
        this.query = query;
        this.clouds = clouds;
        this.totalCount = totalCount;
    }

    public CloudSearch.Query getQuery() {
        return query;
    }

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
