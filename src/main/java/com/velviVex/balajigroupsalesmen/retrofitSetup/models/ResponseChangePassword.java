/*
 * Gson model for the change-password reply, which maps only msg.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

public class ResponseChangePassword{

	@SerializedName("msg")
	private String msg;

	public String getMsg() {
		return msg;
	}
}
