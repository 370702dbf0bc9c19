/*
 * Read-only Gson model for one JSON object, matching the root-package DataItem minus the tag and
 * reach_count keys. Every value, dates and times included, is kept as an unparsed String, and a
 * missing key reads back as null.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup.models.FollowUp;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("date")
	private String date;

	/**
	 * Filled from next_follow_up_date, while the search and customer models read the
	 * next_follow_up key instead.
	 */
	@SerializedName("next_follow_up_date")
	private String nextFollowUpDate;

	@SerializedName("reachable")
	private String reachable;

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

	@SerializedName("remark1")
	private String remark1;

	public String getDate() {
		return date;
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
