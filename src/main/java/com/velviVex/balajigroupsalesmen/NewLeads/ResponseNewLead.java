/*
 * Gson target that pairs the res outcome string with the data array of lead rows, read into this
 * package's DataItem.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseNewLead{

	@SerializedName("res")
	private String res;

	@SerializedName("data")
	private List<DataItem> data;

	public String getRes() {
		return res;
	}

	public List<DataItem> getData() {
		return data;
	}
}
