/*
 * Gson model for one district row with its id, district name and state. Unlike the reply models,
 * its fields have setters, so code can build or change rows after parsing.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("id")
	private String id;

	@SerializedName("district")
	private String district;

	@SerializedName("state")
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
