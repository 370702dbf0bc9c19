/*
 * Top level of the call-details JSON reply: a status string, plus the data array that Gson reads
 * into a list of DataItem rows.
 */
package com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseCallDetails{

	@SerializedName("status")
	private String status;

	@SerializedName("data")
	private List<DataItem> data;

	public String getStatus() {
		return status;
	}

	public List<DataItem> getData() {
		return data;
	}
}
