/*
 * Serializable pair of a rent type id and its name, the same two fields as
 * HouseDetailBean.RentTypeInfoBean, with plain accessors only.
 */
package com.rensavio.android.api.model;

import java.io.Serializable;

public class RentWay implements Serializable {
	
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
