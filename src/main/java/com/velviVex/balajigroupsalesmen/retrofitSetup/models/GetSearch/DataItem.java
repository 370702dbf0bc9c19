/*
 * Gson model for one search result: each field is set from the JSON key named in its annotation,
 * and the getters are the only way to read it, so a record is fixed once parsed. Every value is a
 * String except follow_count, which Gson reads into an int. A missing key leaves a String null but
 * leaves the int at 0, so a zero count cannot be told apart from an absent one.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("mobile_no2")
	private String mobileNo2;

	@SerializedName("distance")
	private String distance;

	@SerializedName("whatsapp_no")
	private String whatsappNo;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("follow_count")
	private int followCount;

	/**
	 * The JSON key next_follow_up, not next_follow_up_date, feeds this field; renaming the field
	 * has no effect on parsing, but changing the annotation changes which key is read.
	 */
	@SerializedName("next_follow_up")
	private String nextFollowUpDate;

	@SerializedName("source")
	private String source;

	@SerializedName("firm_name")
	private String firmName;

	@SerializedName("reachable")
	private String reachable;

	@SerializedName("date")
	private String date;

	@SerializedName("s_id")
	private String sId;

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private String id;

	@SerializedName("state")
	private String state;

	/**
	 * Holds the modified_time value, so getTime returns the server's modification time rather than
	 * any key called time.
	 */
	@SerializedName("modified_time")
	private String time;

	@SerializedName("district")
	private String district;

	@SerializedName("mobile_no1")
	private String mobileNo1;

	@SerializedName("purchase_count")
	private String purchase_count;

	@SerializedName("coverage_area")
	private String coverage_area;

	@SerializedName("type")
	private String type;

	/**
	 * type_str is kept beside type, and getTypeSTr, spelled as it stands, is its only accessor.
	 */
	@SerializedName("type_str")
	private String type_str;

	@SerializedName("isPurchaser")
	private String isPurchaser;

	@SerializedName("products")
	private String products;

	public String getProducts() {
		return products;
	}

	public String getIsPurchaser() {
		return isPurchaser;
	}

	public String getCoverage_area() {
		return coverage_area;
	}

	public String getPurchase_count() {
		return purchase_count;
	}

	public String getDate() {
		return date;
	}

	public String getTypeSTr() {
		return type_str;
	}

	public String getPincode() {
		return pincode;
	}

	public String getWhatsappNo() {
		return whatsappNo;
	}

	public String getDistance() {
		return distance;
	}

	public String getMobileNo1() {
		return mobileNo1;
	}

	public String getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public String getNextFollowUpDate() {
		return nextFollowUpDate;
	}

	public String getMobileNo2() {
		return mobileNo2;
	}

	public String getReachable() {
		return reachable;
	}

	public String getSId() {
		return sId;
	}

	public int getFollowCount() {
		return followCount;
	}

	public String getDistrict() {
		return district;
	}

	public String getName() {
		return name;
	}

	public String getFirmName() {
		return firmName;
	}

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getTime() {
		return time;
	}

}
