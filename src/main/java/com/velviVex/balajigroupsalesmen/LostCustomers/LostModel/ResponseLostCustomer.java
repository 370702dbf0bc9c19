/*
 * Gson target for the lost-customer reply: res holds the outcome text, msg a message, and data the
 * rows read into DataItem objects.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers.LostModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLostCustomer{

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
