/*
 * Holds one record that Gson decodes from a JSON object, reading each key named in a
 * @SerializedName. Gson writes the private fields through reflection and only getters are exposed,
 * so an instance cannot be changed after parsing. A key missing from the JSON leaves its field
 * null.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

	@SerializedName("next_follow_up_date")
	private String nextFollowUpDate;

	@SerializedName("reachable")
	private String reachable;

	/**
	 * The reach count arrives as text, so it must be parsed before any arithmetic, and
	 * Integer.parseInt throws on a null or non-numeric value.
	 */
	@SerializedName("reach_count")
	private String reach_count;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("id")
	private String id;

	@SerializedName("time")
	private String time;

	@SerializedName("type")
	private String type;

	@SerializedName("remark2")
	private String remark2;

	@SerializedName("tag")
	private String tag;

	@SerializedName("remark1")
	private String remark1;

	public String getTag() {
		return tag;
	}

	public String getDate() {
		return date;
	}

	public String getReach_count() {
		return reach_count;
	}

	public String getUserId() {
		return userId;
	}

	public String getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getRemark1() {
		return remark1;
	}

	public String getNextFollowUpDate() {
		return nextFollowUpDate;
	}

	public String getReachable() {
		return reachable;
	}

	public String getRemark2() {
		return remark2;
	}
}
