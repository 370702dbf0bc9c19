/*
 * Holds one record decoded by Gson: each field is filled from the JSON key named in its
 * @SerializedName, and the getters only read those values back. There are no setters, so values
 * come only from deserialization. Every field is a String, so ids, dates and flags arrive as raw
 * text, and any key missing from the JSON leaves its field null.
 */
package com.velviVex.balajigroupsalesmen.Purchaser.ENModel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson matches fields by their annotated key, not by the Java field name, so renaming a field is
 * safe but changing a key string is not.
 */
@SuppressWarnings("unused")
public class DataItem {

	@SerializedName("date")
	private String date;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("mobile_no1")
	private String mobileNo1;

	@SerializedName("remark")
	private String remark;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("mobile_no2")
	private String mobileNo2;

	@SerializedName("reachable")
	private String reachable;

	@SerializedName("products")
	private String products;

	/**
	 * Read from the JSON key "s_id"; the getter is getSId.
	 */
	@SerializedName("s_id")
	private String sId;

	@SerializedName("fill_status")
	private String fillStatus;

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

	@SerializedName("whatsapp")
	private String whatsapp;

	/**
	 * Unlike the other fields, this keeps the snake-case JSON name as its Java name, so its getter
	 * is getModified_date.
	 */
	@SerializedName("modified_date")
	private String modified_date;
	public String getModified_date() {
		return modified_date;
	}

	public String getWhatsapp() {
		return whatsapp;
	}

	/**
	 * Declared after the getters, but Gson fills fields by reflection regardless of their
	 * position, so this is populated like the rest.
	 */
	@SerializedName("remark1")
	private String remark1;
	public String getDate(){
		return date;
	}

	public String getPincode(){
		return pincode;
	}

	public String getMobileNo1(){
		return mobileNo1;
	}

	public String getRemark(){
		return remark;
	}

	public String getSource(){
		return source;
	}

	public String getType(){
		return type;
	}

	public String getMobileNo2(){
		return mobileNo2;
	}

	public String getReachable(){
		return reachable;
	}

	public String getProducts(){
		return products;
	}

	public String getSId(){
		return sId;
	}

	public String getFillStatus(){
		return fillStatus;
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

	public String getRemark1(){
		return remark1;
	}
}
