/*
 * Holds the listings the server returns for a search around a centre point, as plain fields that
 * are filled straight from the JSON body. The outer class keeps the list under data, and each
 * DataBean is one listing with flat fields, nested info objects and two lists. Picture data
 * arrives as a JSON string in pic_files, and getRoomPic turns it into thumbnail URLs on first use
 * and keeps them in roomPic. No field carries a serialization annotation, so each field name,
 * spelling included, has to match the JSON key it is read from.
 */
package com.rensavio.android.api.response;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import me.hz.framework.http.BaseResponse;
import me.hz.framework.util.JSONUtils;

/**
 * Wraps the listing array of one nearby-house reply; anything else in the reply belongs to
 * BaseResponse.
 */
public class GetNearByHouseResponse extends BaseResponse {

    /**
     * Has no initializer, so it stays null until the payload or setData fills it; callers must
     * check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One listing; the primitive fields read 0 when their key is absent, so a 0 cannot be told
     * apart from a missing value.
     */
    public static class DataBean {
        private int id;
        /**
         * Kept as a whole number exactly as sent; the code applies no unit or conversion.
         */
        private int distance;
        private int rent_type_id;
        /**
         * The key is spelled this way in the payload, so renaming this field would stop it from
         * being filled.
         */
        private int hourse_estate_id;
        private int room_count;
        private int parlour_count;
        private int toilet_count;
        private int total_area;
        /**
         * Free text kept as sent, with no parsing.
         */
        private String toward_info;
        private int total_floor;
        private int index_floor;
        /**
         * A single price for the listing; each RentPayWayInfoBean entry carries its own rent_price
         * alongside it.
         */
        private int rent_price;
        /**
         * A plain string, separate from the structured rent_pay_way_info list.
         */
        private String rent_pay_way;
        private int subway_id;
        private int subway_station_id;
        /**
         * Raw JSON array text rather than parsed objects; getRoomPic parses it later, so a
         * malformed value only shows up when the pictures are requested.
         */
        private String pic_files;
        /**
         * Left as the server's string; nothing here parses it into a date.
         */
        private String updated_at;
        private String district_code;
        /**
         * Together with lng, the position as sent; both read 0.0 when absent.
         */
        private double lat;
        private double lng;
        /**
         * Each nested info object stays null when its key is missing from the payload, so callers
         * must check it before reading its fields.
         */
        private HousingEstateInfoBean housing_estate_info;
        private RentTypeInfoBean rent_type_info;
        private SubwayInfoBean subway_info;
        private SubwayStationInfoBean subway_station_info;
        private DistrictInfoBean district_info;
        /**
         * Starts as an empty list, so when the bean is built through its no-argument constructor
         * and the key is absent, the getter returns an empty list rather than null.
         */
        private List<RentPayWayInfoBean> rent_pay_way_info = new ArrayList<>();
        /**
         * Unlike rent_pay_way_info, this has no default and stays null when absent.
         */
        private List<TagsBean> tags;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getRent_type_id() {
            return rent_type_id;
        }

        public void setRent_type_id(int rent_type_id) {
            this.rent_type_id = rent_type_id;
        }

        public int getHourse_estate_id() {
            return hourse_estate_id;
        }

        public void setHourse_estate_id(int hourse_estate_id) {
            this.hourse_estate_id = hourse_estate_id;
        }

        public int getRoom_count() {
            return room_count;
        }

        public void setRoom_count(int room_count) {
            this.room_count = room_count;
        }

        public int getParlour_count() {
            return parlour_count;
        }

        public void setParlour_count(int parlour_count) {
            this.parlour_count = parlour_count;
        }

        public int getToilet_count() {
            return toilet_count;
        }

        public void setToilet_count(int toilet_count) {
            this.toilet_count = toilet_count;
        }

        public int getTotal_area() {
            return total_area;
        }

        public void setTotal_area(int total_area) {
            this.total_area = total_area;
        }

        public String getToward_info() {
            return toward_info;
        }

        public void setToward_info(String toward_info) {
            this.toward_info = toward_info;
        }

        public int getTotal_floor() {
            return total_floor;
        }

        public void setTotal_floor(int total_floor) {
            this.total_floor = total_floor;
        }

        public int getIndex_floor() {
            return index_floor;
        }

        public void setIndex_floor(int index_floor) {
            this.index_floor = index_floor;
        }

        public int getRent_price() {
            return rent_price;
        }

        public void setRent_price(int rent_price) {
            this.rent_price = rent_price;
        }

        public String getRent_pay_way() {
            return rent_pay_way;
        }

        public void setRent_pay_way(String rent_pay_way) {
            this.rent_pay_way = rent_pay_way;
        }

        public int getSubway_id() {
            return subway_id;
        }

        public void setSubway_id(int subway_id) {
            this.subway_id = subway_id;
        }

        public int getSubway_station_id() {
            return subway_station_id;
        }

        public void setSubway_station_id(int subway_station_id) {
            this.subway_station_id = subway_station_id;
        }

        public String getPic_files() {
            return pic_files;
        }

        public void setPic_files(String pic_files) {
            this.pic_files = pic_files;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getDistrict_code() {
            return district_code;
        }

        public void setDistrict_code(String district_code) {
            this.district_code = district_code;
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

        public HousingEstateInfoBean getHousing_estate_info() {
            return housing_estate_info;
        }

        public void setHousing_estate_info(HousingEstateInfoBean housing_estate_info) {
            this.housing_estate_info = housing_estate_info;
        }

        public RentTypeInfoBean getRent_type_info() {
            return rent_type_info;
        }

        public void setRent_type_info(RentTypeInfoBean rent_type_info) {
            this.rent_type_info = rent_type_info;
        }

        public List<RentPayWayInfoBean> getRent_pay_way_info() {
            return rent_pay_way_info;
        }

        /**
         * Replaces the default empty list, and accepts null as well.
         */
        public void setRent_pay_way_info(List<RentPayWayInfoBean> rent_pay_way_info) {
            this.rent_pay_way_info = rent_pay_way_info;
        }

        public SubwayInfoBean getSubway_info() {
            return subway_info;
        }

        public void setSubway_info(SubwayInfoBean subway_info) {
            this.subway_info = subway_info;
        }

        public SubwayStationInfoBean getSubway_station_info() {
            return subway_station_info;
        }

        public void setSubway_station_info(SubwayStationInfoBean subway_station_info) {
            this.subway_station_info = subway_station_info;
        }

        public DistrictInfoBean getDistrict_info() {
            return district_info;
        }

        public void setDistrict_info(DistrictInfoBean district_info) {
            this.district_info = district_info;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        /**
         * Descriptive data about the estate, held as plain strings with no checking.
         */
        public static class HousingEstateInfoBean {

            private int id;
            private String housing_estate_name;
            private String address;
            private String traffic_info;
            private String diet_info;
            private String shopping_info;
            private String life_info;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHousing_estate_name() {
                return housing_estate_name;
            }

            public void setHousing_estate_name(String housing_estate_name) {
                this.housing_estate_name = housing_estate_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTraffic_info() {
                return traffic_info;
            }

            public void setTraffic_info(String traffic_info) {
                this.traffic_info = traffic_info;
            }

            public String getDiet_info() {
                return diet_info;
            }

            public void setDiet_info(String diet_info) {
                this.diet_info = diet_info;
            }

            public String getShopping_info() {
                return shopping_info;
            }

            public void setShopping_info(String shopping_info) {
                this.shopping_info = shopping_info;
            }

            public String getLife_info() {
                return life_info;
            }

            public void setLife_info(String life_info) {
                this.life_info = life_info;
            }
        }

        public static class RentTypeInfoBean {

            private int id;
            private String rent_type_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRent_type_name() {
                return rent_type_name;
            }

            public void setRent_type_name(String rent_type_name) {
                this.rent_type_name = rent_type_name;
            }
        }

        /**
         * A listing can hold several of these entries, each with its own id, name and rent_price.
         */
        public static class RentPayWayInfoBean {

            private int hourse_id;
            private int id;
            private int rent_pay_way_id;
            private String rent_pay_way_name;
            private int rent_price;

            public int getHourse_id() {
                return hourse_id;
            }

            public void setHourse_id(int hourse_id) {
                this.hourse_id = hourse_id;
            }

            public int getRent_pay_way_id() {
                return rent_pay_way_id;
            }

            public void setRent_pay_way_id(int rent_pay_way_id) {
                this.rent_pay_way_id = rent_pay_way_id;
            }

            public int getRent_price() {
                return rent_price;
            }

            public void setRent_price(int rent_price) {
                this.rent_price = rent_price;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRent_pay_way_name() {
                return rent_pay_way_name;
            }

            public void setRent_pay_way_name(String rent_pay_way_name) {
                this.rent_pay_way_name = rent_pay_way_name;
            }
        }

        /**
         * The line's name and its city_code string, stored as sent.
         */
        public static class SubwayInfoBean {

            private int id;
            private String subway_name;
            private String city_code;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubway_name() {
                return subway_name;
            }

            public void setSubway_name(String subway_name) {
                this.subway_name = subway_name;
            }

            public String getCity_code() {
                return city_code;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }
        }

        /**
         * subway_id sits next to the station's own id; nothing here checks it against
         * DataBean.subway_id.
         */
        public static class SubwayStationInfoBean {

            private int id;
            private int subway_id;
            private String station_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSubway_id() {
                return subway_id;
            }

            public void setSubway_id(int subway_id) {
                this.subway_id = subway_id;
            }

            public String getStation_name() {
                return station_name;
            }

            public void setStation_name(String station_name) {
                this.station_name = station_name;
            }
        }

        /**
         * region_code and region_name are kept as strings, with nothing parsed.
         */
        public static class DistrictInfoBean {

            private int id;
            private String region_code;
            private String region_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRegion_code() {
                return region_code;
            }

            public void setRegion_code(String region_code) {
                this.region_code = region_code;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }
        }

        /**
         * One tag, made of an id and a display name.
         */
        public static class TagsBean {

            private int id;
            private String tag_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }

        /**
         * Cache for getRoomPic, filled only by that method; the getter hands out this same list,
         * so changes a caller makes to it change the cache.
         */
        List<String> roomPic = new ArrayList<>();

        // Parses pic_files once and caches the "thumb" entry of each picture.
        public List<String> getRoomPic() {
            // The cache counts as filled only when non-empty, so a listing that yields no
            // thumbnails re-parses pic_files on every call.
            if (roomPic.size() > 0) {
                return roomPic;
            }
            // Parsed as a raw List, which makes Gson turn each JSON object into a LinkedTreeMap;
            // the casts below depend on this, and an entry that is not an object would fail the
            // cast with ClassCastException.
            List list = JSONUtils.fromJson(getPic_files(), List.class);
            for (int i = 0; i < list.size(); i++) {
                // Null array entries are skipped rather than cast.
                if (list.get(i) != null) {
                    String url = null;
                    // Only the "thumb" key is read; for example
                    // [{"thumb":"a.jpg"},null,{"other":"b.jpg"}] gives a roomPic of ["a.jpg"],
                    // since the null entry and the entry without a thumb are both dropped.
                    if (((LinkedTreeMap) list.get(i)).get("thumb") != null) {
                        // The thumb value must be a JSON string, because any other type fails this
                        // cast.
                        url = (String) ((LinkedTreeMap) list.get(i)).get("thumb");
                    }
                    // An entry without a thumb adds nothing, so the result can be shorter than the
                    // array.
                    if (url != null) {
                        roomPic.add(url);
                    }
                }
            }
            return roomPic;
        }
    }
}
