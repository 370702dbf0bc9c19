/*
 * Gson model for the add-customer reply; besides res and msg, it carries the id the server
 * assigned to the new customer.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

public class ResponseAddCustomer{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("id")
	private String id;

	public String getRes() {
		return res;
	}

	public String getMsg() {
		return msg;
	}

	public String getId() {
		return id;
	}
}
