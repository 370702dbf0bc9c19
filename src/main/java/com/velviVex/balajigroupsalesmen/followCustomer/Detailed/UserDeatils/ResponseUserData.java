/*
 * Gson model for a reply with a res status, a msg text and a list of customer records of the
 * getAllCustomer DataItem type; any key missing from the JSON stays null.
 */
package com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseUserData{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private List<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem> data;

	public String getRes() {
		return res;
	}

	public String getMsg() {
		return msg;
	}

	public List<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem> getData() {
		return data;
	}
}
