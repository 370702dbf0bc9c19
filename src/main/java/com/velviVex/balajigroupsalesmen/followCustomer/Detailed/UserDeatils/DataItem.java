/*
 * Holds one record that Gson parses from a JSON response. Each snake_case key is mapped through
 * @SerializedName onto a private field, and each field is read through its own getter. The class
 * has no setters and no constructor with arguments, so its values come from Gson's field
 * assignment rather than from calls in this class. A key missing from the JSON leaves its String
 * field null and followCount at 0.
 */
package com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

	/**
	 * The JSON key is also the field name, so the getter is getReach_count. The count arrives as a
	 * String, unlike followCount.
	 */
	@SerializedName("reach_count")
	 private String reach_count;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("whatsapp_no")
	private String whatsappNo;

	@SerializedName("distance")
	private String distance;

	@SerializedName("mobile_no1")
	private String mobileNo1;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("next_follow_up_date")
	private String nextFollowUpDate;

	@SerializedName("mobile_no2")
	private String mobileNo2;

	@SerializedName("reachable")
	private String reachable;

	@SerializedName("s_id")
	private String sId;

	/**
	 * This is the only numeric field, and Gson parses it as an int. A non-numeric value under this
	 * key makes deserialization fail instead of being stored as text.
	 */
	@SerializedName("follow_count")
	private int followCount;

	@SerializedName("district")
	private String district;

	@SerializedName("name")
	private String name;

	@SerializedName("firm_name")
	private String firmName;

	@SerializedName("id")
	private String id;

	@SerializedName("state")
	private String state;

	@SerializedName("time")
	private String time;

	public String getDate(){
		return date;
	}

	public String getReach_count() {
		return reach_count;
	}

	public String getPincode(){
		return pincode;
	}

	public String getWhatsappNo(){
		return whatsappNo;
	}

	public String getDistance(){
		return distance;
	}

	public String getMobileNo1(){
		return mobileNo1;
	}

	public String getSource(){
		return source;
	}

	public String getType(){
		return type;
	}

	public String getNextFollowUpDate(){
		return nextFollowUpDate;
	}

	public String getMobileNo2(){
		return mobileNo2;
	}

	public String getReachable(){
		return reachable;
	}

	public String getSId(){
		return sId;
	}

	public int getFollowCount(){
		return followCount;
	}

	public String getDistrict(){
		return district;
	}

	public String getName(){
		return name;
	}

	public String getFirmName(){
		return firmName;
	}

	public String getId(){
		return id;
	}

	public String getState(){
		return state;
	}

	public String getTime(){
		return time;
	}
}
