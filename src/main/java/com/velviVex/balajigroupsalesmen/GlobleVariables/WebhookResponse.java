/*
 * Gson target for a reply that carries only a status and a message, both read as strings.
 */
package com.velviVex.balajigroupsalesmen.GlobleVariables;

import com.google.gson.annotations.SerializedName;

public class WebhookResponse{

	@SerializedName("status")
	private String status;

	@SerializedName("message")
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
