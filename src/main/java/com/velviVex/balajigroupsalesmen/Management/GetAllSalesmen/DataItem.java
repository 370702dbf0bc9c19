/*
 * Holds one salesman record that Gson reads from JSON. Each field is filled through its
 * @SerializedName key and exposed only through a getter. With no setters and no constructor, the
 * values come only from deserialization. Every value, including id and the flag-like fields, is
 * kept as a String.
 */
package com.velviVex.balajigroupsalesmen.Management.GetAllSalesmen;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

	@SerializedName("email")
	private String email;

	@SerializedName("haveToken")
	private String haveToken;

	@SerializedName("id")
	private String id;

	@SerializedName("isAccept")
	private String isAccept;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("name")
	private String name;

	@SerializedName("newLead")
	private String newLead;

	@SerializedName("otp")
	private String otp;

	/**
	 * The JSON key otp_status differs from the field name, so this annotation is what binds the
	 * two.
	 */
	@SerializedName("otp_status")
	private String otpStatus;

	@SerializedName("password")
	private String password;

	@SerializedName("status")
	private String status;

	@SerializedName("time")
	private String time;

	public String getDate(){
		return date;
	}

	public String getNewLead(){
		return newLead;
	}

	public String getIsAccept(){
		return isAccept;
	}

	public String getHaveToken(){
		return haveToken;
	}

	public String getPassword(){
		return password;
	}

	public String getName(){
		return name;
	}

	public String getMobile(){
		return mobile;
	}

	public String getOtp(){
		return otp;
	}

	public String getId(){
		return id;
	}

	public String getTime(){
		return time;
	}

	public String getOtpStatus(){
		return otpStatus;
	}

	public String getEmail(){
		return email;
	}

	public String getStatus(){
		return status;
	}
}
