/*
 * Describes the favourites reply as plain beans with no logic. The response wraps a DataBeanX
 * page, whose four counters describe paging and whose list holds one DataBean per saved house.
 * Each house lists its pictures as PicFilesArrBean pairs. Callers read down that chain through
 * getData().getData(), and any link in it may be null. The snake_case names, odd spellings
 * included, follow the reply's keys, so with a name-matching mapper such as Gson a renamed field
 * is simply left unset.
 */
package com.rensavio.android.api.response;

import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.favList: a page, data.data holding the rows.
 */
public class GetFavListResponse extends BaseResponse {

    /**
     * Stays null unless the reply fills it, so a caller must check it before reading the page
     * counters or rows.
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
         * The paging counters are plain ints, so a reply that omits one reads as 0 rather than as
         * unknown; a loop bounded by totalPages then runs no pages at all.
         */
        private int count;
        private int totalPages;
        private int pageSize;
        private int currentPage;
        /**
         * Can be null as well as empty, and both mean there is nothing to show.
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
         * A favourite, with the shape of GetAppointmentListResponse's HourseInfoBean.
         */
        public static class DataBean {

            private int id;
            private String hourse_name;
            private String address;
            /**
             * Both coordinates default to 0.0 when the reply omits them, and 0,0 is a real point,
             * so a row without a position would land there if placed on a map unchecked.
             */
            private double lng;
            private double lat;
            private int total_floor;
            /**
             * Holds the pictures as one raw string; pic_files_arr below gives them as separate
             * orginal and thumb pairs. Each field is filled on its own, so either can be null
             * while the other is set.
             */
            private String pic_files;
            private int rent_price;
            /**
             * total_area and index_floor are Strings, unlike the int total_floor, so they can be
             * shown as given but must be parsed before any arithmetic or comparison.
             */
            private String total_area;
            private String index_floor;
            private int hourse_type;
            private List<PicFilesArrBean> pic_files_arr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHourse_name() {
                return hourse_name;
            }

            public void setHourse_name(String hourse_name) {
                this.hourse_name = hourse_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public int getTotal_floor() {
                return total_floor;
            }

            public void setTotal_floor(int total_floor) {
                this.total_floor = total_floor;
            }

            public String getPic_files() {
                return pic_files;
            }

            public void setPic_files(String pic_files) {
                this.pic_files = pic_files;
            }

            public int getRent_price() {
                return rent_price;
            }

            public void setRent_price(int rent_price) {
                this.rent_price = rent_price;
            }

            public String getTotal_area() {
                return total_area;
            }

            public void setTotal_area(String total_area) {
                this.total_area = total_area;
            }

            public String getIndex_floor() {
                return index_floor;
            }

            public void setIndex_floor(String index_floor) {
                this.index_floor = index_floor;
            }

            public int getHourse_type() {
                return hourse_type;
            }

            public void setHourse_type(int hourse_type) {
                this.hourse_type = hourse_type;
            }

            public List<PicFilesArrBean> getPic_files_arr() {
                return pic_files_arr;
            }

            public void setPic_files_arr(List<PicFilesArrBean> pic_files_arr) {
                this.pic_files_arr = pic_files_arr;
            }

            public static class PicFilesArrBean {

                /**
                 * Spelled as the reply spells the key; correcting the name would leave it null
                 * under a name-matching mapper.
                 */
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
        }
    }
}
