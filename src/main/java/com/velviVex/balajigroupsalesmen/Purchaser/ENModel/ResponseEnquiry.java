/*
 * Gson target for a reply that carries a res outcome string and two arrays, under the keys data
 * and data1, each read into a list of DataItem.
 */
package com.velviVex.balajigroupsalesmen.Purchaser.ENModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseEnquiry{

	@SerializedName("res")
	private String res;

	@SerializedName("data")
	private List<DataItem> data;

	@SerializedName("data1")
	private List<DataItem> data1;

	public String getRes() {
		return res;
	}

	public List<DataItem> getData() {
		return data;
	}

	public List<DataItem> getData1() {
		return data1;
	}
}
