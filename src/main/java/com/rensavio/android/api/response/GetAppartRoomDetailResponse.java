/*
 * Plain data holder for the room-type detail reply. data carries the theme's name, address,
 * description, map position, pictures, furniture and list of rooms. The nested classes only store
 * values through getters and setters and never check or convert them, so any unset field keeps
 * Java's default of null, zero or 0.0.
 */
package com.rensavio.android.api.response;

import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getAppartRoomDetail: one room type (theme) of an apartment with its
 * rooms.
 */
public class GetAppartRoomDetailResponse extends BaseResponse {

    /**
     * The whole theme detail sits in this single object, unlike the paged list replies, which wrap
     * their rows in a page.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Id of the theme itself, separate from each room's own id.
         */
        private int id;
        /**
         * Stored as an int rather than a boolean, so callers compare it against a number.
         */
        private int is_collect;
        private String theme_name;
        private String address;
        private String theme_introduce;
        /**
         * Latitude and longitude of the address as doubles; both stay 0.0 when unset.
         */
        private double lat;
        private double lng;
        /**
         * Pictures of the theme, each carrying two addresses.
         */
        private List<PicsArrBean> pics_arr;
        private List<FurnitureInfoBean> furniture_info;
        /**
         * Rooms of this theme, each with its own number, price, floor and status.
         */
        private List<RoomsBean> rooms;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public void setTheme_name(String theme_name) {
            this.theme_name = theme_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTheme_introduce() {
            return theme_introduce;
        }

        public void setTheme_introduce(String theme_introduce) {
            this.theme_introduce = theme_introduce;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public List<PicsArrBean> getPics_arr() {
            return pics_arr;
        }

        public void setPics_arr(List<PicsArrBean> pics_arr) {
            this.pics_arr = pics_arr;
        }

        public List<FurnitureInfoBean> getFurniture_info() {
            return furniture_info;
        }

        public void setFurniture_info(List<FurnitureInfoBean> furniture_info) {
            this.furniture_info = furniture_info;
        }

        public List<RoomsBean> getRooms() {
            return rooms;
        }

        public void setRooms(List<RoomsBean> rooms) {
            this.rooms = rooms;
        }

        /**
         * One picture in two sizes.
         */
        public static class PicsArrBean {

            /**
             * Address of the full-size picture; thumb holds the small one.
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

        /**
         * Same fields as GetAppartDetailResponse.DataBean.FurnitureInfoBean.
         */
        public static class FurnitureInfoBean {

            private int id;
            private String furniture_name;
            /**
             * Icon address shown beside furniture_name.
             */
            private String furniture_icon;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFurniture_name() {
                return furniture_name;
            }

            public void setFurniture_name(String furniture_name) {
                this.furniture_name = furniture_name;
            }

            public String getFurniture_icon() {
                return furniture_icon;
            }

            public void setFurniture_icon(String furniture_icon) {
                this.furniture_icon = furniture_icon;
            }
        }

        /**
         * One room; status 0 means it can be signed.
         */
        public static class RoomsBean {

            private int id;
            /**
             * Room number kept as a string, so values with letters or leading zeros survive
             * unchanged.
             */
            private String room_no;
            /**
             * Rent as a whole number; no unit is stored with it.
             */
            private int rent_price;
            private int status;
            /**
             * Floor the room is on.
             */
            private int floor_index;
            /**
             * Orientation as free text.
             */
            private String toward_info;
            /**
             * Area held as an int, so fractional areas cannot be stored.
             */
            private int total_area;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRoom_no() {
                return room_no;
            }

            public void setRoom_no(String room_no) {
                this.room_no = room_no;
            }

            public int getRent_price() {
                return rent_price;
            }

            public void setRent_price(int rent_price) {
                this.rent_price = rent_price;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getFloor_index() {
                return floor_index;
            }

            public void setFloor_index(int floor_index) {
                this.floor_index = floor_index;
            }

            public String getToward_info() {
                return toward_info;
            }

            public void setToward_info(String toward_info) {
                this.toward_info = toward_info;
            }

            public int getTotal_area() {
                return total_area;
            }

            public void setTotal_area(int total_area) {
                this.total_area = total_area;
            }
        }
    }
}
