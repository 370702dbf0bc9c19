/*
 * Gson model for one order row, filled only by deserialization and read through getters.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

	/**
	 * The JSON key is amount while the field and getter use the plural amounts; the value stays a
	 * String, so totals need a parse, which throws on null or non-numeric text.
	 */
	@SerializedName("amount")
	private String amounts;

	@SerializedName("firm_name")
	private String firm_name;

	@SerializedName("type")
	private String type;

	/**
	 * created_at and s_id land in createdDate and salesId, whose names differ from their keys.
	 */
	@SerializedName("created_at")
	private String createdDate;

	@SerializedName("s_id")
	private String salesId;

	@SerializedName("id")
	private String id;

	@SerializedName("user_name")
	private String user_name;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("address")
	private String address;

	@SerializedName("user_id")
	private String userId;

	public String getType() {
		return type;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getFirm_name() {
		return firm_name;
	}

	public String getDate() {
		return date;
	}

	public String getAmounts() {
		return amounts;
	}

	public String getUserId() {
		return userId;
	}

	public String getId() {
		return id;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public String getSalesId() {
		return salesId;
	}
}
