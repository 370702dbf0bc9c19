/*
 * Gson target for a reply with a msg string and a data array read into DataItem objects; it has no
 * res or status field.
 */
package com.velviVex.balajigroupsalesmen.Management.GetAllSalesmen;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetAllSalesmennnn{

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private List<DataItem> data;

	public String getMsg() {
		return msg;
	}

	public List<DataItem> getData() {
		return data;
	}
}
