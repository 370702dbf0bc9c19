/*
 * Gson model for the orders reply: res status, msg text and a list of this package's DataItem,
 * which is null when data is absent.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseOrders{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private List<DataItem> data;

	public String getRes() {
		return res;
	}

	public String getMsg() {
		return msg;
	}

	public List<DataItem> getData() {
		return data;
	}
}
