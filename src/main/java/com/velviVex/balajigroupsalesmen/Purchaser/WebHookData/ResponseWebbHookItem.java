/*
 * Holds one webhook entry decoded by Gson, with each field filled only from the JSON key in its
 * @SerializedName and read back through getters. Most fields are Strings, plus one boolean and one
 * int, so keys that are absent leave their field as null, false or 0. Several keys contain " > ".
 * Gson treats each such key as one literal property name, not as a path into nested objects.
 */
package com.velviVex.balajigroupsalesmen.Purchaser.WebHookData;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ResponseWebbHookItem{

	@SerializedName("image_link")
	private String imageLink;

	@SerializedName("flag")
	private String flag;

	@SerializedName("distance")
	private String distance;

	@SerializedName("district")
	private String district;

	/**
	 * When the "done" key is absent, this stays false, so a missing key looks the same as a false
	 * value.
	 */
	@SerializedName("done")
	private boolean done;

	@SerializedName("mobile_no1")
	private String mobileNo1;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("whatsapp_no")
	private String whatsappNo;

	@SerializedName("message")
	private String message;

	@SerializedName("status")
	private String status;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("mobile_no2")
	private String mobileNo2;

	@SerializedName("response > @type")
	private String responseType;

	@SerializedName("s_id")
	private String sId;

	/**
	 * Like the other keys containing " > ", this matches only a property with exactly this text as
	 * its name, spaces included.
	 */
	@SerializedName("0 > main_message")
	private String jsonMember0MainMessage;

	@SerializedName("1 > main_link")
	private String jsonMember1MainLink;

	@SerializedName("response > result > 0 > Poster")
	private String responseResult0Poster;

	/**
	 * An int field. If the key is missing, it stays 0, which cannot be told apart from a real row
	 * index of 0.
	 */
	@SerializedName("response > result > 0 > rowIndex")
	private int responseResult0RowIndex;

	@SerializedName("response > result > 0 > Id")
	private String responseResult0Id;

	/**
	 * The key contains spaces and must match them exactly, including the capitals in "Last
	 * Submission Time".
	 */
	@SerializedName("response > result > 0 > Last Submission Time")
	private String responseResult0LastSubmissionTime;

	@SerializedName("name")
	private String name;

	@SerializedName("firm_name")
	private String firmName;

	/**
	 * The key is spelled "saleman", and the getter getSaleman uses the same spelling.
	 */
	@SerializedName("saleman")
	private String saleman;

	@SerializedName("state")
	private String state;

	public String getJsonMember0MainMessage(){
		return jsonMember0MainMessage;
	}

	public String getJsonMember1MainLink(){
		return jsonMember1MainLink;
	}

	public String getImageLink(){
		return imageLink;
	}

	public String getResponseResult0Poster(){
		return responseResult0Poster;
	}

	/**
	 * Returns the primitive int, so callers never receive null here, unlike the String getters.
	 */
	public int getResponseResult0RowIndex(){
		return responseResult0RowIndex;
	}

	public String getResponseResult0Id(){
		return responseResult0Id;
	}

	public String getResponseResult0LastSubmissionTime(){
		return responseResult0LastSubmissionTime;
	}

	public String getResponseType(){
		return responseType;
	}

	public boolean isDone(){
		return done;
	}

	public String getMessage(){
		return message;
	}

	public String getStatus(){
		return status;
	}

	public String getPincode(){
		return pincode;
	}

	public String getWhatsappNo(){
		return whatsappNo;
	}

	public String getFlag(){
		return flag;
	}

	public String getDistance(){
		return distance;
	}

	public String getSaleman(){
		return saleman;
	}

	public String getMobileNo1(){
		return mobileNo1;
	}

	public String getSource(){
		return source;
	}

	public String getType(){
		return type;
	}

	public String getMobileNo2(){
		return mobileNo2;
	}

	public String getSId(){
		return sId;
	}

	public String getDistrict(){
		return district;
	}

	public String getName(){
		return name;
	}

	public String getFirmName(){
		return firmName;
	}

	public String getState(){
		return state;
	}
}
