/*
 * Gson model for one remark name; the second constructor lets code build entries without parsing.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("name")
	private String name;

	public DataItem() {
	}

	public DataItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
