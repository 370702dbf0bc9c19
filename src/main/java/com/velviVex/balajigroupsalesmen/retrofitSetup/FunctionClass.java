/*
 * Checks whether a phone number is saved in the device contacts by querying the PhoneLookup
 * content provider.
 */
package com.velviVex.balajigroupsalesmen.retrofitSetup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class FunctionClass {

    public boolean contactExists(Context context, String number) {
        /// number is the phone number
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
        // The query runs outside the try, so an exception it throws reaches the caller instead of
        // returning false.
        Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
        try {
            // Any matching row means the number is saved. A Throwable while reading the cursor
            // yields false, and finally closes the cursor on every path.
            if (cur.moveToFirst()) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }
}
