/*
 * Gson wrapper whose only list is read from the JSON key "ResponseWebbHook"; the list stays null
 * when that key is absent.
 */
package com.velviVex.balajigroupsalesmen.Purchaser.WebHookData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ResponseWebbHook {

	@SerializedName("ResponseWebbHook")
	private List<ResponseWebbHookItem> responseWebbHook;

	public List<ResponseWebbHookItem> getResponseWebbHook(){
		return responseWebbHook;
	}
}
