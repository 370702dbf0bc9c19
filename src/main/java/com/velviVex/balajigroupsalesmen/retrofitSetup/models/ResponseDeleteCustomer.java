/*
 * Gson model for the delete-customer reply, holding only the res status and msg text.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

public class ResponseDeleteCustomer{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	public String getRes() {
		return res;
	}

	public String getMsg() {
		return msg;
	}
}
