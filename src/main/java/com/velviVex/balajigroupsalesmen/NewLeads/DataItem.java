/*
 * One row of the new-lead reply, filled by Gson from the JSON key named in each @SerializedName.
 * Every field is a String, even numeric-looking ones such as distance, pincode and count, so
 * callers must parse them when they need numbers. All fields are read-only except counting, which
 * has a setter, so code holding a row can change its count after loading.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("id")
	private String id;

	@SerializedName("number")
	private String number;

	@SerializedName("name")
	private String name;

	@SerializedName("firm_name")
	private String firm_name;

	@SerializedName("mobile2")
	private String mobile2;

	@SerializedName("state")
	private String state;

	@SerializedName("district")
	private String district;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("source")
	private String source;

	@SerializedName("distance")
	private String distance;

	/**
	 * The JSON key sale_number is read into salespersonNumber, so the Java name differs from the
	 * key.
	 */
	@SerializedName("sale_number")
	private String salespersonNumber;

	@SerializedName("creation_date")
	private String creationDate;

	@SerializedName("time")
	private String time;

	@SerializedName("details")
	private String details;

	/**
	 * Read from the key count; setCounting can replace this value after parsing.
	 */
	@SerializedName("count")
	private String counting;

	/**
	 * Read from the key checkWhatsapp.
	 */
	@SerializedName("checkWhatsapp")
	private String checkWhats;

	public String getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getFirm_name() {
		return firm_name;
	}

	public String getMobile2() {
		return mobile2;
	}

	public String getState() {
		return state;
	}

	public String getDistrict() {
		return district;
	}

	public String getPincode() {
		return pincode;
	}

	public String getSource() {
		return source;
	}

	public String getDistance() {
		return distance;
	}

	public String getSalespersonNumber() {
		return salespersonNumber;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getTime() {
		return time;
	}

	public String getDetails() {
		return details;
	}

	public String getCounting() {
		return counting;
	}

	public void setCounting(String counting) {
		this.counting = counting;
	}

	public String getCheckWhats() {
		return checkWhats;
	}
}
