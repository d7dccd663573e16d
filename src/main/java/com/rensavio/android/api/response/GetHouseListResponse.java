/*
 * Describes the house-list reply with the same paging wrapper as the favourites list. Its rows use
 * the shared HouseBean model instead of a nested bean, so a change to HouseBean changes how these
 * rows are read.
 */
package com.rensavio.android.api.response;

import com.rensavio.android.api.model.HouseBean;

import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getHouseList: a page, data.data holding the rows.
 */
public class GetHouseListResponse extends BaseResponse {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The page wrapper, as GetAppointmentListResponse.DataBeanX.
     */
    public static class DataBeanX {

        /**
         * As in the favourites page, a missing counter reads as 0, so paging code should not treat
         * 0 pages as an error.
         */
        private int count;
        private int totalPages;
        private int pageSize;
        private int currentPage;
        /**
         * Null when the reply carries no list, which differs from an empty page; check for both
         * before rendering rows.
         */
        private List<HouseBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<HouseBean> getData() {
            return data;
        }

        public void setData(List<HouseBean> data) {
            this.data = data;
        }
    }
}
