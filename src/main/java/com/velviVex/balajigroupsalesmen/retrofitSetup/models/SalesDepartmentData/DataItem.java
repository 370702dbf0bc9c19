/*
 * Gson model for one record of a department listing, carrying contact numbers, location,
 * follow-up, reach, ownership and poster fields. Gson fills each private field from the key named
 * in its annotation and nothing else writes them, so a record is a snapshot of one response. Every
 * field is a String, so flags such as isPurchaser or checkWhatsapp and counts such as reach_count
 * have no parsed type, and null means the key was absent.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

	@SerializedName("district")
	private String district;

	@SerializedName("coverage_area")
	private String coverageArea;

	@SerializedName("id")
	private String id;

	/**
	 * Three time-like keys are kept apart: modified_time here, time and modified_date further
	 * down, each with its own getter.
	 */
	@SerializedName("modified_time")
	private String modifiedTime;

	@SerializedName("department")
	private String department;

	@SerializedName("source")
	private String source;

	/**
	 * Declared as a String, so readers compare its text rather than test a boolean.
	 */
	@SerializedName("isPurchaser")
	private String isPurchaser;

	@SerializedName("type")
	private String type;

	@SerializedName("whatsapp_no")
	private String whatsappNo;

	@SerializedName("reachable")
	private String reachable;

	@SerializedName("firm_name")
	private String firmName;

	/**
	 * Reads the next_follow_up key, and getNextFollowUp returns it unchanged.
	 */
	@SerializedName("next_follow_up")
	private String nextFollowUp;

	@SerializedName("state")
	private String state;

	@SerializedName("mobile_no1")
	private String mobileNo1;

	@SerializedName("automation")
	private String automation;

	/**
	 * A count held as text: Integer.parseInt on it throws for null or non-numeric values, so guard
	 * it before any arithmetic.
	 */
	@SerializedName("reach_count")
	private String reachCount;

	@SerializedName("mobile_no2")
	private String mobileNo2;

	@SerializedName("products")
	private String products;

	@SerializedName("distance")
	private String distance;

	@SerializedName("name")
	private String name;

	@SerializedName("time")
	private String time;

	/**
	 * poster is a single String, and nothing here checks its content or whether it is empty.
	 */
	@SerializedName("poster")
	private String poster;

	@SerializedName("lead_type")
	private String lead_type;

	/**
	 * checkWhatsapp is separate from whatsapp_no, so a record can have a number while this flag is
	 * null.
	 */
	@SerializedName("checkWhatsapp")
	private String checkWhatsapp;

	@SerializedName("sales_name")
	private String salesName;

	@SerializedName("modified_date")
	private String modifiedDate;

	@SerializedName("tag")
	private String tag;

	@SerializedName("pincode")
	private String pincode;

	/**
	 * s_id is read through getSId; the getter capitalises the S that the field keeps lower-case.
	 */
	@SerializedName("s_id")
	private String sId;

	public String getDate() {
		return date;
	}

	public String getCoverageArea() {
		return coverageArea;
	}

	public String getDistance() {
		return distance;
	}

	public String getCheckWhatsapp() {
		return checkWhatsapp;
	}

	public String getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public String getProducts() {
		return products;
	}

	public String getNextFollowUp() {
		return nextFollowUp;
	}

	public String getSId() {
		return sId;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public String getAutomation() {
		return automation;
	}

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getTag() {
		return tag;
	}

	public String getReachCount() {
		return reachCount;
	}

	public String getDepartment() {
		return department;
	}

	public String getPincode() {
		return pincode;
	}

	public String getWhatsappNo() {
		return whatsappNo;
	}

	public String getMobileNo1() {
		return mobileNo1;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public String getMobileNo2() {
		return mobileNo2;
	}

	public String getReachable() {
		return reachable;
	}

	public String getIsPurchaser() {
		return isPurchaser;
	}

	public String getLead_type() {
		return lead_type;
	}

	public String getSalesName() {
		return salesName;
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

	public String getTime() {
		return time;
	}

	public String getPoster() {
		return poster;
	}
}
