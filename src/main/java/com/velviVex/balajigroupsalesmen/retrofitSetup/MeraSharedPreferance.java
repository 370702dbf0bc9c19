/*
 * Wraps the app's private "login" preferences file. Each getInstance call builds a new wrapper
 * over the application context. saveData writes a string asynchronously with apply, getData
 * returns an empty string for a missing key, and logout clears every stored key.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored login: "userid" (the salesman's id) and "pass" (his password).
 */
public class MeraSharedPreferance {

    private final SharedPreferences preferences;

    private MeraSharedPreferance(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static MeraSharedPreferance getInstance(Context context) {
        return new MeraSharedPreferance(context);
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        return preferences.getString(key, "");
    }

    public void logout() {
        preferences.edit().clear().apply();
    }
}
