/*
 * Models a paged list of appointments. The response wraps DataBeanX, which carries the paging
 * counters and the page's items. Each item is an appointment that embeds a summary of the booked
 * house, whose pictures appear both as raw text and as a decoded list. Binding is by field name,
 * so these names must stay equal to the JSON keys. None of these classes implements Serializable,
 * unlike the detail responses beside them, so they cannot be written with Java serialization.
 */
package com.rensavio.android.api.response;

import java.util.List;

import me.hz.framework.http.BaseResponse;

public class GetAppointmentListResponse extends BaseResponse {

    /**
     * Null until the response is bound. The outer data holds the page object and its inner data
     * holds the list, so items are read as getData().getData().
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Paging values are kept as received. Nothing here checks that currentPage is within
     * totalPages or that the list length matches pageSize.
     */
    public static class DataBeanX {

        /**
         * Total across all pages, which is not the length of this page's list.
         */
        private int count;
        private int totalPages;
        private int pageSize;
        private int currentPage;
        /**
         * Items of the current page; null if the key is absent, empty for an empty page.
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
         * One appointment. hourse_id and hourse_type identify the booked house, and hourse_info
         * repeats a summary of it.
         */
        public static class DataBean {

            private int id;
            private int hourse_id;
            private int hourse_type;
            /**
             * subscribe_date and subscribe_day are ints, and subscribe_time_txt is ready-made
             * text; all are stored without conversion.
             */
            private int subscribe_date;
            private int subscribe_day;
            private String subscribe_time_txt;
            /**
             * Kept as the server's string, not parsed into a date.
             */
            private String created_at;
            private HourseInfoBean hourse_info;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getHourse_id() {
                return hourse_id;
            }

            public void setHourse_id(int hourse_id) {
                this.hourse_id = hourse_id;
            }

            public int getHourse_type() {
                return hourse_type;
            }

            public void setHourse_type(int hourse_type) {
                this.hourse_type = hourse_type;
            }

            public int getSubscribe_date() {
                return subscribe_date;
            }

            public void setSubscribe_date(int subscribe_date) {
                this.subscribe_date = subscribe_date;
            }

            public int getSubscribe_day() {
                return subscribe_day;
            }

            public void setSubscribe_day(int subscribe_day) {
                this.subscribe_day = subscribe_day;
            }

            public String getSubscribe_time_txt() {
                return subscribe_time_txt;
            }

            public void setSubscribe_time_txt(String subscribe_time_txt) {
                this.subscribe_time_txt = subscribe_time_txt;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public HourseInfoBean getHourse_info() {
                return hourse_info;
            }

            public void setHourse_info(HourseInfoBean hourse_info) {
                this.hourse_info = hourse_info;
            }

            /**
             * Summary of the booked house. pic_files and pic_files_arr both come from the
             * response; this class does not derive one from the other.
             */
            public static class HourseInfoBean {

                private int id;
                private String hourse_name;
                private String address;
                private double lng;
                private double lat;
                private int total_floor;
                private String pic_files;
                private int rent_price;
                /**
                 * total_area and index_floor are strings while total_floor is an int, so any
                 * arithmetic on the first two needs parsing first.
                 */
                private String total_area;
                private String index_floor;
                /**
                 * Repeats the outer hourse_type; the code does not check that the two agree.
                 */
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

                /**
                 * One picture as an original and thumb pair. The field is named "orginal" because
                 * that is the key it binds to.
                 */
                public static class PicFilesArrBean {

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
}
