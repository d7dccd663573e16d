// Stand-in for the AMap cloud search SDK: there is one cloud table, table.json (one row per
// housing estate), whatever the table id; a search by city returns its first pageSize rows and
// the number of all rows, on the main looper.
package com.amap.api.services.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloudSearch {
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(Query query) {
        OnCloudSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            InputStreamReader reader = new InputStreamReader(
                    CloudSearch.class.getResourceAsStream("table.json"), StandardCharsets.UTF_8);
            List<CloudItem> rows = Arrays.asList(new Gson().fromJson(reader, CloudItem[].class));
            ArrayList<CloudItem> page = new ArrayList<>(rows.subList(0, Math.min(query.pageSize, rows.size())));
            l.onCloudSearched(new CloudResult(query, page, rows.size()), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    public static class Query {
        private int pageSize = 20;

        public Query(String tableId, String filter, SearchBound bound) {
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        public SearchBound(String city) {
        }
    }

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int rCode);

        void onCloudItemDetailSearched(CloudItemDetail item, int rCode);
    }
}
