/*
 * Read-only Gson model for one order entry: every value, amounts and dates included, is kept as a
 * raw String, and absent keys read back as null.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseMyOrders;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("order_id")
	private String order_id;

	/**
	 * products comes back as a single String, and no structure is imposed on it here.
	 */
	@SerializedName("products")
	private String products;

	@SerializedName("date")
	private String date;

	@SerializedName("amounts")
	private String amounts;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("id")
	private String id;

	@SerializedName("created_date")
	private String createdDate;

	@SerializedName("sales_id")
	private String salesId;

	public String getOrder_id() {
		return order_id;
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

	public String getProducts() {
		return products;
	}
}
