/*
 * Gson model for the settings reply, which has no res field: only msg and a single Data object
 * from this package.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.Settings;

import com.google.gson.annotations.SerializedName;

public class ResponseSettings{

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private Data data;

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}
}
