/*
 * Holds app-wide mutable static values: the endpoint base addresses and the list of lead sources.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup;

public class Constant {
    public static String BASE_URL = "https://salesportal.example/BSC4/API/";
public static String BASE_URL1 = "https://salesportal.example/";
    public static String WebhookURL = "https://connect.pabbly.com/workflow/sendwebhookdata/";
    /**
     * Index 0 is a prompt entry, not a real source.
     */
    public static String[] source = {"--Select Source--", "Facebook", "Customer", "Indiamart", "Old Customer", "Justdial", "Google Map", "Bulk Data" , "Other Department"};
}
