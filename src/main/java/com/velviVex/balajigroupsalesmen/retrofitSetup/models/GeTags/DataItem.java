/*
 * Gson model for one tag entry that holds only its name.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.GeTags;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("name")
	private String name;

	public String getName() {
		return name;
	}
}
