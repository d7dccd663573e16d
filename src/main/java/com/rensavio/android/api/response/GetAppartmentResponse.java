/*
 * Reply body for the apartment list. data is a page wrapper with the total row count, page count,
 * page size and current page, and it holds that page's rows in data.data. All the classes are
 * plain holders with getters and setters and no checks.
 */
package com.rensavio.android.api.response;

import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getAppartments: a page, data.data holding the rows.
 */
public class GetAppartmentResponse extends BaseResponse {

    /**
     * Named DataBeanX to keep it apart from the row class DataBean nested inside it.
     */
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
         * Total number of rows across all pages, as opposed to the size of this page's list.
         */
        private int count;
        private int totalPages;
        private int pageSize;
        /**
         * Page this reply carries, read together with totalPages.
         */
        private int currentPage;
        /**
         * Only the rows of the current page.
         */
        private List<DataBean> data;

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

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * An apartment row, with the apartment fields of HouseBean.
         */
        public static class DataBean {

            private int id;
            private String apartment_name;
            private String address;
            /**
             * Pictures as one string rather than a list, so any splitting into separate addresses
             * is left to the reader.
             */
            private String pic_files;
            /**
             * Single whole-number price shown for the apartment row.
             */
            private int min_rent_price;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getApartment_name() {
                return apartment_name;
            }

            public void setApartment_name(String apartment_name) {
                this.apartment_name = apartment_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPic_files() {
                return pic_files;
            }

            public void setPic_files(String pic_files) {
                this.pic_files = pic_files;
            }

            public int getMin_rent_price() {
                return min_rent_price;
            }

            public void setMin_rent_price(int min_rent_price) {
                this.min_rent_price = min_rent_price;
            }
        }
    }
}
