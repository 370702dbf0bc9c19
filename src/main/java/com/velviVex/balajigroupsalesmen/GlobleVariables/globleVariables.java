/*
 * Mutable static fields shared process-wide: base URL, user id and follow-up identity.
 */
package com.velviVex.balajigroupsalesmen.GlobleVariables;

public class globleVariables {
    public static String BASE_URL = "http://backend.example/";

    public static String userId = "";

    public static String addFollowUpIdentity;

}
