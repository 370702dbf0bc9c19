/*
 * Gson model for the personal-details reply. Here data is a single PersonalDetails.Data object
 * rather than a list, and it stays null when the key is missing.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.PersonalDetails.Data;

public class ResponsePersonalDetails{

	@SerializedName("res")
	private String res;

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private Data data;

	public String getRes() {
		return res;
	}

	public String getMsg() {
		return msg;
	}

	public Data getData() {
		return data;
	}
}
