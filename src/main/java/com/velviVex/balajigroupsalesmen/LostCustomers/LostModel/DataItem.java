/*
 * Holds one lost customer as parsed by Gson from the server's JSON, each field mapped to its JSON
 * key by @SerializedName. Every field is a String exposed only through a getter, so the adapter
 * reads but never changes it; a key missing from the JSON leaves its field null.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers.LostModel;

import com.google.gson.annotations.SerializedName;

public class DataItem {

	/**
	 * Shown as-is in the row's date view and sent as next_fup_date when editing, so its format is
	 * whatever the server sends.
	 */
	@SerializedName("date")
	private String date;

	@SerializedName("s_id")
	private String sId;

	/**
	 * The adapter sends this id to deleteCustomer and passes it to the detail and edit screens.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("firm_name")
	private String firmName;

	@SerializedName("products")
	private String products;

	@SerializedName("state")
	private String state;

	@SerializedName("district")
	private String district;

	@SerializedName("pincode")
	private String pincode;

	/**
	 * The adapter dials mobileNo2 and opens WhatsApp with mobileNo1. whatsappNo is passed on to
	 * the detail and edit screens.
	 */
	@SerializedName("mobile_no1")
	private String mobileNo1;

	@SerializedName("mobile_no2")
	private String mobileNo2;

	@SerializedName("whatsapp_no")
	private String whatsappNo;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("distance")
	private String distance;

	@SerializedName("time")
	private String time;

	@SerializedName("tag")
	private String tag;

	public String getProducts(){
		return products;
	}
	public String getDate(){
		return date;
	}

	public String getPincode(){
		return pincode;
	}

	public String getWhatsappNo(){
		return whatsappNo;
	}

	public String getDistance(){
		return distance;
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

	public String getId(){
		return id;
	}

	public String getState(){
		return state;
	}
	public String getTime(){
		return time;
	}
	public String getTag(){
		return tag;
	}

}
