// Stand-in for the AMap search SDK: answers from places.json with the places whose type holds
// the query's type keyword (地铁, 公交, 餐饮, ...) inside the bound's circle, nearest first, one
// page of pageSize from page pageNum (0 = first), on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        OnPoiSearchListener l = listener;
        SearchBound b = bound;
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<PoiItem> found = new ArrayList<>();
            for (PoiItem place : Places.all()) {
                place.setDistance(Places.distance(b.center, place.getLatLonPoint()));
                if (place.getTypeDes().contains(query.type) && place.getDistance() <= b.radius) found.add(place);
            }
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
            int from = Math.min(query.pageNum * query.pageSize, found.size());
            int to = Math.min(from + query.pageSize, found.size());
            l.onPoiSearched(new PoiResult(query, new ArrayList<>(found.subList(from, to))), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    public static class Query {
        final String type;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        /**
         * This stub ignores the keyword and city, while AMap's search matches the keyword and
         * keeps to the city when cityLimit is set.
         */
        public Query(String keyword, String type, String city) {
            this.type = type;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /**
         * This stub ignores isDistanceSort and always sorts nearest first, while AMap sorts by
         * distance only when it is true.
         */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
