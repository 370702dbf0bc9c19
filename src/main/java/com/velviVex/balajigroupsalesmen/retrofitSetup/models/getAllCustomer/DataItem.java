/*
 * Gson model for one customer record and the widest of these models, carrying contact, location,
 * follow-up, reach, purchase, department and ownership keys. Gson writes each private field from
 * the key in its annotation. send_customer is the only field with a setter, so it is the one value
 * that can change after parsing. Strings stay null when their key is missing, while follow_count,
 * the only int, falls back to 0.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer;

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

	@SerializedName("source")
	private String source;

	/**
	 * A zero here can mean either a real count of zero or that the follow_count key was missing.
	 */
	@SerializedName("follow_count")
	private int followCount;

	@SerializedName("next_follow_up")
	private String nextFollowUpDate;

	@SerializedName("firm_name")
	private String firmName;

	@SerializedName("s_id")
	private String sId;

	@SerializedName("date")
	private String date;

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private String id;

	@SerializedName("state")
	private String state;

	/**
	 * Filled from modified_time, so getTime returns it; modified_date goes to its own field below.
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

	@SerializedName("department")
	private String department;

	@SerializedName("automation")
	private String automation;

	/**
	 * isMyUser, isPurchaser and isConnected are flag-like keys kept as Strings, so readers compare
	 * their text.
	 */
	@SerializedName("isMyUser")
	private String isMyUser;

	@SerializedName("tag")
	private String tag;

	@SerializedName("products")
	private String products;

	/**
	 * The one mutable field; setSend_customer stores a new value in this object.
	 */
	@SerializedName("send_customer")
	private String send_customer;

	/**
	 * The reachable key feeds r_count, read by getR_count, while the separate reach_count key
	 * feeds reach_count below, so the two getters return different keys.
	 */
	@SerializedName("reachable")
	private String r_count;

	@SerializedName("isPurchaser")
	private String isPurchaser;

	@SerializedName("modified_date")
	private String modified_date;

	@SerializedName("reach_count")
	private String reach_count;

	@SerializedName("sales_name")
	private String sales_name;

	/**
	 * department_name and department are separate keys with separate getters.
	 */
	@SerializedName("department_name")
	private String department_name;

	/**
	 * poster is a single String, and nothing here checks its content.
	 */
	@SerializedName("poster")
	private String poster;

	@SerializedName("isConnected")
	private String isConnected;

	public String getIsConnected() {
		return isConnected;
	}

	public String getIsPurchaser() {
		return isPurchaser;
	}

	public String getIsMyUser() {
		return isMyUser;
	}

	public String getDepartment() {
		return department;
	}

	public String getSales_name() {
		return sales_name;
	}

	public String getPoster() {
		return poster;
	}

	public String getModified_date() {
		return modified_date;
	}

	public String getAutomation() {
		return automation;
	}

	public String getProducts() {
		return products;
	}

	public String getCoverage_area() {
		return coverage_area;
	}

	public String getTag() {
		return tag;
	}

	public String getSend_customer() {
		return send_customer;
	}

	/**
	 * Overwrites send_customer in this instance only, without checking the value, so null is
	 * accepted.
	 */
	public void setSend_customer(String send_customer) {
		this.send_customer = send_customer;
	}

	public String getPurchase_count() {
		return purchase_count;
	}

	public String getDate() {
		return date;
	}

	public String getR_count() {
		return r_count;
	}

	public String getReach_count() {
		return reach_count;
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

	public String getSId() {
		return sId;
	}

	/**
	 * Returns a primitive int that cannot be null, so callers never need a null check here.
	 */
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

	public String getDepartment_name() {
		return department_name;
	}
}
