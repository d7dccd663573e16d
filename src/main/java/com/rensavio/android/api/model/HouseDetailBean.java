/*
 * Holds one house listing with nested beans for the estate, rent type, payment options, subway
 * line and station, district, tags and rooms. Every bean implements Serializable, so the whole
 * tree can be passed around as one object. Apart from plain accessors, getRoomPic turns each
 * room's pic_files JSON text into a group of thumbnail/original picture pairs and caches the
 * groups in roomPic. Each group records a min and max index, so the groups laid end to end number
 * every picture across all rooms in one sequence. hourse_room_info must be set before the first
 * getRoomPic call.
 */
package com.rensavio.android.api.model;

import com.google.gson.internal.LinkedTreeMap;
import com.rensavio.android.model.HouseDetailPic;
import com.rensavio.android.model.PicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.hz.framework.util.JSONUtils;

public class HouseDetailBean implements Serializable {

	private int id;//房源id
	private int rent_type_id;//出租方式
	private int hourse_estate_id;//房屋小区
	private String hourse_introduce;//房屋介绍
	private int room_count;//房间数量
	private int parlour_count;//客厅数量
	private int toilet_count;//厕所数量
	private float total_area;//总面积
	private int total_floor;//楼层总数
	private int index_floor;//楼层序号
	private String toward_info;//房屋朝向
	private int rent_price;//租金
	private String rent_pay_way;//付款方式
	private int subway_id;//地铁线id
	private int subway_station_id;//地铁站id
	/**
	 * A listing-level picture field; getRoomPic never reads it and builds its groups only from
	 * each room's own pic_files.
	 */
	private String pic_files;//照片
	private String updated_at;
	private String district_code;//区域信息
	private double lat;
	private double lng;
	private int is_collect;
	
	private HousingEstateInfoBean housing_estate_info;//小区信息
	private RentTypeInfoBean rent_type_info;//出租方式信息
	/**
	 * Starts as an empty list rather than null, so getRent_pay_way_info returns a usable list
	 * until setRent_pay_way_info replaces it.
	 */
	private List<RentPayWayInfoBean> rent_pay_way_info = new ArrayList<>();//租金支付方式
	private SubwayInfoBean subway_info;//地铁线路
	private SubwayStationInfoBean subway_station_info;//地铁站点
	private DistrictInfoBean district_info;//行政区划
	private List<TagsBean> tags;//房源亮点
	/**
	 * Source for getRoomPic, which builds one picture group per entry in this list's order; a null
	 * list makes getRoomPic throw on its size() call.
	 */
	private List<HourseRoomInfoBean> hourse_room_info;//房源房间列表
	/**
	 * Cache filled by getRoomPic, with no setter. While it is non-empty, getRoomPic returns it as
	 * is, so later changes to hourse_room_info or to a room's pic_files are not picked up. It is
	 * package-private, so same-package code can reach it directly.
	 */
	List<HouseDetailPic> roomPic = new ArrayList<>();
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getHourse_introduce() {
		return hourse_introduce;
	}

	public void setHourse_introduce(String hourse_introduce) {
		this.hourse_introduce = hourse_introduce;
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

	public float getTotal_area() {
		return total_area;
	}

	public void setTotal_area(float total_area) {
		this.total_area = total_area;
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

	public String getToward_info() {
		return toward_info;
	}

	public void setToward_info(String toward_info) {
		this.toward_info = toward_info;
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

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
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

	public List<HourseRoomInfoBean> getHourse_room_info() {
		return hourse_room_info;
	}

	public void setHourse_room_info(List<HourseRoomInfoBean> hourse_room_info) {
		this.hourse_room_info = hourse_room_info;
	}

	/**
	 * Builds the groups on first use and afterwards returns the cached list, the internal list
	 * itself rather than a copy. If hourse_room_info is empty nothing is added, so every call
	 * re-runs the loop and returns an empty list. Otherwise every room adds one group, even a room
	 * with no pictures, so the cache is non-empty after the first call.
	 */
	public List<HouseDetailPic> getRoomPic() {
		if(roomPic.size() > 0){
			return roomPic;
		}

		for(int i=0; i<hourse_room_info.size(); i++){

			//本次房间图片列表
			List<PicModel> pics = new ArrayList<>();
			// The casts below expect each JSON object element to arrive as Gson's LinkedTreeMap,
			// so pic_files must be a JSON array of objects; a non-null element of another kind
			// makes the cast throw ClassCastException.
			List picMaps = JSONUtils.fromJson(hourse_room_info.get(i).getPic_files(),List.class);

			for(int j=0; j<picMaps.size(); j++){
				// Null array elements are skipped instead of being cast.
				if(picMaps.get(j) == null){
					continue;
				}
				// Both arrays stay null when their key is missing, and the check below then adds
				// nothing for this element.
				String[] thumbs = null;
				String[] originals = null;
				// The thumb value is one comma-separated string, split into one thumbnail per
				// piece; the cast to String throws if the JSON value is not a string.
				if(((LinkedTreeMap)picMaps.get(j)).get("thumb") != null){
					thumbs = ((String)((LinkedTreeMap)picMaps.get(j)).get("thumb")).split(",");
				}
				// The lookup key is spelled "orginal", the same spelling as PicModel.setOrginal,
				// and its value is split the same way as the thumbs.
				if(((LinkedTreeMap)picMaps.get(j)).get("orginal") != null){
					originals = ((String)((LinkedTreeMap)picMaps.get(j)).get("orginal")).split(",");
				}

				// Thumbs and originals are paired by position, so both must be present with equal
				// counts. Thumb "a,b" with orginal "A,B" gives the pairs (a,A) and (b,B), while
				// thumb "a,b" with orginal "A" adds nothing for this element.
				if(thumbs != null && originals != null && thumbs.length == originals.length){
					for (int k=0; k<thumbs.length; k++ ){
						PicModel picModel = new PicModel();
						picModel.setOrginal(originals[k]);
						picModel.setThumb(thumbs[k]);
						pics.add(picModel);
					}
				}
			}

			HouseDetailPic housePic = new HouseDetailPic();
			// Each range continues from the previous group's max. Rooms with 3, 0 and 2 pictures
			// get 0..2, 3..2 and 3..4, so an empty room has max one below min and takes no index;
			// a first room with no pictures gets 0..-1.
			if(roomPic.size() == 0) {
				housePic.setMin(0);
				housePic.setMax(pics.size()-1);
			}else{
				housePic.setMin(roomPic.get(roomPic.size()-1).getMax()+1);
				housePic.setMax(housePic.getMin() + pics.size() - 1);
			}

			housePic.setPics(pics);
			// The room's name labels the group. Since every room adds exactly one group in list
			// order, roomPic index i matches hourse_room_info index i.
			housePic.setRoomName(hourse_room_info.get(i).getRoom_name());

			roomPic.add(housePic);

		}
		return roomPic;
	}

	/**
	 * Descriptive text about the estate, held in housing_estate_info.
	 */
	public static class HousingEstateInfoBean implements Serializable {
		
		private int id;//小区id
		private String housing_estate_name;//小区名
		private String address;//地址
		private String traffic_info;//交通信息
		private String diet_info;//美食信息
		private String shopping_info;//购物信息
		private String life_info;//生活信息
		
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
	
	/**
	 * The same two fields as RentWay, held here in rent_type_info.
	 */
	public static class RentTypeInfoBean implements Serializable {
		private int id;//租赁方式
		private String rent_type_name;//租赁方式名称
		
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
	 * One payment option in rent_pay_way_info, carrying its own rent_price besides the
	 * listing-level rent_price.
	 */
	public static class RentPayWayInfoBean implements Serializable {
		private int hourse_id;//房源id
		private int rent_pay_way_id;//租金支付方式Id
		private int rent_price;//租金
		private int id;
		private String rent_pay_way_name;
		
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
	 * city_code is a String here, while Subway keeps it as an int.
	 */
	public static class SubwayInfoBean implements Serializable {
		private int id;//地铁线id
		private String subway_name;//地铁线名称
		private String city_code;//城市代码
		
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
	 * Station held in subway_station_info, carrying the id of its line in subway_id.
	 */
	public static class SubwayStationInfoBean implements Serializable {
		private int id;//地铁站id
		private int subway_id;//地铁id
		private String station_name;//名
		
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
	 * Region held in district_info; region_code is text, like the listing's district_code.
	 */
	public static class DistrictInfoBean implements Serializable {
		private int id;//行政区划id
		private String region_code;//行政区代码
		private String region_name;//区域名
		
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
	 * One entry of tags: an id and a display name.
	 */
	public static class TagsBean implements Serializable {
		private int id;//id
		private String tag_name;//名称
		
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
	 * One room of hourse_room_info. getRoomPic reads only its pic_files and room_name; the other
	 * fields are just carried through accessors.
	 */
	public static class HourseRoomInfoBean implements Serializable {
		private int id;//房间id
		private String room_name;//房间名称
		private int room_type_id;//房间类型
		private float room_area;//房间面积
		/**
		 * JSON text of a list of objects whose thumb and orginal values are comma-separated
		 * strings, as parsed by getRoomPic.
		 */
		private String pic_files;//照片
		private String toward_info;//房间朝向
		private RoomTypeInfoBean room_type_info;//房间类型信息
		private List<FurnitureInfoBean> furniture_info;//房间家具信息
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getRoom_name() {
			return room_name;
		}
		public void setRoom_name(String room_name) {
			this.room_name = room_name;
		}
		public int getRoom_type_id() {
			return room_type_id;
		}
		public void setRoom_type_id(int room_type_id) {
			this.room_type_id = room_type_id;
		}
		public float getRoom_area() {
			return room_area;
		}
		public void setRoom_area(float room_area) {
			this.room_area = room_area;
		}
		public String getPic_files() {
			return pic_files;
		}
		public void setPic_files(String pic_files) {
			this.pic_files = pic_files;
		}
		public String getToward_info() {
			return toward_info;
		}
		public void setToward_info(String toward_info) {
			this.toward_info = toward_info;
		}
		public RoomTypeInfoBean getRoom_type_info() {
			return room_type_info;
		}
		public void setRoom_type_info(RoomTypeInfoBean room_type_info) {
			this.room_type_info = room_type_info;
		}
		public List<FurnitureInfoBean> getFurniture_info() {
			return furniture_info;
		}
		public void setFurniture_info(List<FurnitureInfoBean> furniture_info) {
			this.furniture_info = furniture_info;
		}
		
		public static class RoomTypeInfoBean implements Serializable {
			private int id;
			private String room_type_name;
			
			public int getId() {
				return id;
			}
			public void setId(int id) {
				this.id = id;
			}
			public String getRoom_type_name() {
				return room_type_name;
			}
			public void setRoom_type_name(String room_type_name) {
				this.room_type_name = room_type_name;
			}
			
		}
		
		/**
		 * One piece of furniture listed in furniture_info.
		 */
		public static class FurnitureInfoBean implements Serializable {
			private int id;//家具id
			private String furniture_name;//家具名称
			private String furniture_icon;//家具图标
			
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
		
	}
	
}
