/*
 * Gson model for the profile object in the personal-details reply. It is read-only, with getters
 * only. Every field, including status and isManager, is kept as the string the server sends, so
 * callers must compare strings rather than booleans or numbers.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.PersonalDetails;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("name")
	private String name;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("email")
	private String email;

	@SerializedName("password")
	private String password;

	@SerializedName("status")
	private String status;

	@SerializedName("isManager")
	private String isManager;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getStatus() {
		return status;
	}

	public String getIsManager() {
		return isManager;
	}
}
