/*
 * Serializable bean for one subway line, with its stations in station_info. Two Subway objects are
 * equal and hash alike whenever their ids match, whatever their names, stations or flags. Lists
 * searched with indexOf or contains, and hash-based sets, therefore treat them as the same line.
 */
package com.rensavio.android.api.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Subway implements Serializable {
	
	private int id;//地铁线id
	private String subway_name;//地铁线名称
	private int city_code;//地区码
	private int is_enable;//是否可用
	private int is_delete;//是否已删除
	private int sort_index;//排序
	private List<SubwayStation> station_info; //地铁站信息

	/**
	 * A flag kept with the object for the caller. equals and hashCode ignore it, so toggling it
	 * does not change where a Subway sits in a HashSet.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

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
	
	public int getCity_code() {
		return city_code;
	}
	
	public void setCity_code(int city_code) {
		this.city_code = city_code;
	}
	
	public int getIs_enable() {
		return is_enable;
	}
	
	public void setIs_enable(int is_enable) {
		this.is_enable = is_enable;
	}
	
	public int getIs_delete() {
		return is_delete;
	}
	
	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}
	
	public int getSort_index() {
		return sort_index;
	}
	
	public void setSort_index(int sort_index) {
		this.sort_index = sort_index;
	}

	public List<SubwayStation> getStation_info() {
		return station_info;
	}

	public void setStation_info(List<SubwayStation> station_info) {
		this.station_info = station_info;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass is compared rather than using instanceof, so an instance of a subclass never
		// equals a plain Subway.
		if (o == null || getClass() != o.getClass()) return false;
		Subway subway = (Subway) o;
		return id == subway.id;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}
}
