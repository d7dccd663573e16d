/*
 * Models the apartment detail response. The response wraps one DataBean that holds the apartment's
 * fields plus nested manager, theme, furniture and picture-group beans, all bound from JSON by
 * field name. The only logic is getRoomPic. Each picture group carries its pictures as a JSON
 * string, and getRoomPic turns the groups into HouseDetailPic entries whose min/max indexes place
 * each group inside one flat run of all pictures, then caches them in roomPic. DataBean and its
 * nested beans implement Serializable, so a bound detail can be written whole with Java
 * serialization.
 */
package com.rensavio.android.api.response;

import com.google.gson.internal.LinkedTreeMap;
import com.rensavio.android.model.HouseDetailPic;
import com.rensavio.android.model.PicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.hz.framework.http.BaseResponse;
import me.hz.framework.util.JSONUtils;

/**
 * 公寓详情
 */
public class GetAppartDetailResponse extends BaseResponse {

    /**
     * Null until the response body is bound; callers read it through getData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field name equals a key in the response JSON, so renaming a field stops it being
     * filled. Java serialization succeeds only if every non-transient field's runtime value is
     * serializable too, and that includes the elements of roomPic.
     */
    public static class DataBean implements Serializable{

        private int is_collect;
        private int id;
        private String apartment_name;
        private String address;
        private double lng;
        private double lat;
        private String apartment_introduce;
        private int manager_id;
        private int room_count;
        /**
         * Holds a single nested object, while theme_info, furniture_info and pics hold arrays; any
         * of them stays null when its key is absent.
         */
        private ManagerInfoBean manager_info;
        private List<ThemeInfoBean> theme_info;
        private List<FurnitureInfoBean> furniture_info;
        /**
         * Each entry carries a group name and that group's pictures as JSON text; only getRoomPic
         * decodes that text.
         */
        private List<PicsBean> pics;
        /**
         * Cache for getRoomPic. It starts empty and setPics does not clear it, so once it is
         * filled, later changes to pics are not reflected.
         */
        List<HouseDetailPic>roomPic = new ArrayList<>();

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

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

        public String getApartment_introduce() {
            return apartment_introduce;
        }

        public void setApartment_introduce(String apartment_introduce) {
            this.apartment_introduce = apartment_introduce;
        }

        public int getManager_id() {
            return manager_id;
        }

        public void setManager_id(int manager_id) {
            this.manager_id = manager_id;
        }

        public int getRoom_count() {
            return room_count;
        }

        public void setRoom_count(int room_count) {
            this.room_count = room_count;
        }

        public ManagerInfoBean getManager_info() {
            return manager_info;
        }

        public void setManager_info(ManagerInfoBean manager_info) {
            this.manager_info = manager_info;
        }

        public List<ThemeInfoBean> getTheme_info() {
            return theme_info;
        }

        public void setTheme_info(List<ThemeInfoBean> theme_info) {
            this.theme_info = theme_info;
        }

        public List<FurnitureInfoBean> getFurniture_info() {
            return furniture_info;
        }

        public void setFurniture_info(List<FurnitureInfoBean> furniture_info) {
            this.furniture_info = furniture_info;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }

        /**
         * 按分组拆出每组图片, 并记录每组在全部图片中的起止下标 (结果会缓存)
         */
        public List<HouseDetailPic>getRoomPic() {
            // A non-empty cache is returned as is. Otherwise one HouseDetailPic is built per entry
            // of pics. With an empty pics list the cache stays empty and the loop reruns on each
            // call. pics must be set whenever the cache is empty.
            if (roomPic.size()>0){
                return roomPic;
            }else {
                for (int i = 0; i < pics.size(); i++) {
                    // Collects this group's pairs in order. It stays empty when the group has no
                    // usable entries, but the group is still added below with an empty range.
                    List<PicModel> picModels = new ArrayList<>();
                    // The group's JSON text is decoded with List.class, so each JSON object
                    // arrives as a Gson LinkedTreeMap rather than a typed bean, hence the casts
                    // below.
                    List list = JSONUtils.fromJson(pics.get(i).getPics(),List.class);
                    for (int j = 0; j <list.size() ; j++) {
                        if(list.get(j) != null){
                            String[] thumbs = null;
                            // The keys read are "thumb" and "orginal", spelled exactly so. Each
                            // value is a comma-separated list that is paired with the other list
                            // by position.
                            if(((LinkedTreeMap) list.get(j)).get("thumb") != null) {
                                thumbs = ((String) ((LinkedTreeMap) list.get(j)).get("thumb")).split(",");
                            }
                            String[] originals = null;
                            if(((LinkedTreeMap) list.get(j)).get("orginal")!= null){
                                originals =  ((String) ((LinkedTreeMap) list.get(j)).get("orginal")).split(",");
                            }
                            // An entry's pictures are kept only if both lists exist and have equal
                            // length. With 3 thumbs and 2 originals, for example, the whole entry
                            // is dropped rather than partly paired.
                            if (thumbs != null && originals!=null && thumbs.length == originals.length) {
                                for (int a = 0; a <thumbs.length ; a++) {
                                    PicModel picModel = new PicModel();
                                    picModel.setOrginal(originals[a]);
                                    picModel.setThumb(thumbs[a]);
                                    picModels.add(picModel);
                                }
                            }
                        }
                    }
                    HouseDetailPic picViewModel = new HouseDetailPic();
                    // Indexes are inclusive and continue across groups. Groups of 3, 0 and 2
                    // pictures get [0,2], [3,2] and [3,4]. An empty group has max = min - 1, so it
                    // covers no index and the next group starts at the same min.
                    if (roomPic.size()==0){
                        picViewModel.setMin(0);
                        picViewModel.setMax(picModels.size()-1);
                    }else {
                        picViewModel.setMin(roomPic.get(roomPic.size()-1).getMax()+1);
                        picViewModel.setMax(picViewModel.getMin()+picModels.size()-1);
                    }
                    picViewModel.setPics(picModels);
                    // The group name becomes the room name attached to this group's range.
                    picViewModel.setRoomName(pics.get(i).getPic_group_name());
                    roomPic.add(picViewModel);
                }
            }
            return roomPic;
        }

        /**
         * Manager contact with id, mobile and real_name. It is a separate type from the same-named
         * class in GetContractDetailResponse, so objects of one cannot be used as the other.
         */
        public static class ManagerInfoBean implements Serializable {

            private int id;
            private String mobile;
            private String real_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }
        }

        public static class ThemeInfoBean implements Serializable {

            private int id;
            private String theme_name;
            /**
             * The theme's raw picture text, left undecoded here, unlike the apartment's picture
             * groups.
             */
            private String pics;
            /**
             * Rent bounds are ints as received; nothing checks that the minimum does not exceed
             * the maximum.
             */
            private int min_rent_price;
            private int max_rent_price;
            private int surplus_room_count;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTheme_name() {
                return theme_name;
            }

            public void setTheme_name(String theme_name) {
                this.theme_name = theme_name;
            }

            public String getPics() {
                return pics;
            }

            public void setPics(String pics) {
                this.pics = pics;
            }

            public int getMin_rent_price() {
                return min_rent_price;
            }

            public void setMin_rent_price(int min_rent_price) {
                this.min_rent_price = min_rent_price;
            }

            public int getMax_rent_price() {
                return max_rent_price;
            }

            public void setMax_rent_price(int max_rent_price) {
                this.max_rent_price = max_rent_price;
            }

            public int getSurplus_room_count() {
                return surplus_room_count;
            }

            public void setSurplus_room_count(int surplus_room_count) {
                this.surplus_room_count = surplus_room_count;
            }
        }

        public static class FurnitureInfoBean implements Serializable {

            private int id;
            private String furniture_name;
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

        public static class PicsBean implements Serializable {

            private String pic_group_name;
            private String pics;

            public String getPic_group_name() {
                return pic_group_name;
            }

            public void setPic_group_name(String pic_group_name) {
                this.pic_group_name = pic_group_name;
            }

            public String getPics() {
                return pics;
            }

            public void setPics(String pics) {
                this.pics = pics;
            }
        }
    }
}
