/*
 * Gson settings model with an id and a version code, both Strings; comparing codes numerically
 * needs parsing first.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.Settings;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("version_code")
	private String versionCode;

	@SerializedName("id")
	private String id;

	public String getVersionCode() {
		return versionCode;
	}

	public String getId() {
		return id;
	}
}
