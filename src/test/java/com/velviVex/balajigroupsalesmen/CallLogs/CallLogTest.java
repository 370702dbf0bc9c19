/*
 * Robolectric tests of CallLogActivity. A content provider registered under the CallLog authority
 * serves a fixed set of calls, and ServerCase supplies a server with two customers and a logged-in
 * salesman 2. Each test waits for the call list to reach an expected row count. The tests check
 * which calls are listed for today or a picked day, and how each number is matched to a customer,
 * a lead or nobody. They also check that the log is read only after its permission is granted, and
 * where a row tap leads for each match status.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.ServerCase;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomer;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The host starts CallLogActivity; today's incoming and missed callers are looked up. */
public class CallLogTest extends ServerCase {

    /** The host's call log (the phone's CallLog.Calls provider). */
    public static class HostCallLog extends ContentProvider {
        /**
         * Each row holds values in the column order that query declares: id, number, type, date,
         * duration.
         */
        final List<Object[]> calls = new ArrayList<>();
        /**
         * Counts queries refused for lack of READ_CALL_LOG, so a test can prove none happened.
         */
        int refused;

        void add(String number, int type, long date) {
            // Ids run from 1 in insertion order, and every call lasts 30 seconds.
            calls.add(new Object[]{calls.size() + 1, number, type, date, 30});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // As the phone's provider: no call log without the permission.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                refused++;
                throw new SecurityException("Permission Denial: requires " + Manifest.permission.READ_CALL_LOG);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER,
                    CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            // Sorted newest date first, so today's call at 7 minutes leads and the calls before
            // midnight come last.
            calls.stream().sorted((a, b) -> Long.compare((long) b[3], (long) a[3])).forEach(cursor::addRow);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Calendar yesterday;
    private HostCallLog log;

    @Before
    public void callsAndCustomers() throws Exception {
        // Start of today, from which every call time below is offset in minutes.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long today = day.getTimeInMillis(), minute = 60000;
        yesterday = (Calendar) day.clone();
        // The day before, which the date test picks.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Registering under CallLog.AUTHORITY makes the activity's call-log queries reach this
        // provider.
        log = Robolectric.buildContentProvider(HostCallLog.class).create(CallLog.AUTHORITY).get();
        // The +91 prefix is kept in the log, while the row is expected to show the bare ten
        // digits.
        log.add("+919800000001", CallLog.Calls.INCOMING_TYPE, today + 5 * minute); // own customer, main number
        log.add("9800000002", CallLog.Calls.MISSED_TYPE, today + 4 * minute);     // own customer, second number
        log.add("9800000003", CallLog.Calls.INCOMING_TYPE, today + 3 * minute);   // another salesman's customer
        log.add("9812300001", CallLog.Calls.MISSED_TYPE, today + 2 * minute);     // a seeded lead
        log.add("9800000009", CallLog.Calls.INCOMING_TYPE, today + minute);       // unknown
        // Today's outgoing and rejected calls are added so the tests can show the list drops them.
        log.add("9800000004", CallLog.Calls.OUTGOING_TYPE, today + 6 * minute);
        log.add("9800000006", CallLog.Calls.REJECTED_TYPE, today + 7 * minute);
        // These fall before midnight, so they belong to yesterday: the incoming call at 120
        // minutes and the missed call at 180 minutes count, and the outgoing call at 60 minutes
        // must be dropped.
        log.add("9800000005", CallLog.Calls.INCOMING_TYPE, today - 120 * minute);
        log.add("9800000007", CallLog.Calls.MISSED_TYPE, today - 180 * minute);
        log.add("9800000008", CallLog.Calls.OUTGOING_TYPE, today - 60 * minute);
        // Granted by default; the permission test denies them again before opening the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // This customer holds today's first two numbers, one as mobile_no1 and one as mobile_no2.
        customer("2", "Kamal Own", "9800000001", "9800000002");
        customer("3", "Vimal Other", "9800000003", "");
        loggedInAs("2", "suresh123");
    }

    private void customer(String salesman, String name, String mobile1, String mobile2) throws Exception {
        // Stops the setup if the server refuses a customer, so later row checks do not fail for an
        // unrelated reason; the firm name is the first word of the name plus " Traders", which the
        // branch column later shows.
        assertEquals("success", post("SalemanV3.php", "flag", "AddUser", "sals_id", salesman, "name", name,
                "firm_name", name.split(" ")[0] + " Traders", "state", "Rajasthan", "district", "Jaipur", "pincode", "302001",
                "mobile_no1", mobile1, "mobile_no2", mobile2, "whatsapp_no", mobile1, "source", "Facebook",
                "type", "Customer", "distance", "5").get("res").getAsString());
    }

    private CallLogActivity open(int rows) {
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        // waitFor polls until the adapter reports the row count; count gives -1 while no adapter
        // is set, so an empty list is not mistaken for an unloaded one.
        assertTrue(waitFor(() -> count(activity) == rows));
        settle();
        return activity;
    }

    private static int count(CallLogActivity activity) {
        RecyclerView list = activity.findViewById(R.id.callDetails);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(CallLogActivity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.callDetails), position);
    }

    @Test
    public void listsTodaysIncomingAndMissedCallersAsTheServerKnowsThem() {
        // Five rows: of today's seven calls the outgoing and rejected ones are dropped, and the
        // rest keep newest-first order.
        CallLogActivity activity = open(5);
        // The own customer's main number shows the customer's name, while its second number and
        // the other salesman's number show a Used By label. The lead's branch reads New Lead, and
        // an unknown caller reads Unknown and Not Exist.
        String[][] expected = {{"9800000001", "Kamal Own", "Kamal Traders"},
                {"9800000002", "Used By Suresh Verma", "Kamal Traders"},
                {"9800000003", "Used By Mahesh Gupta", "Vimal Traders"},
                {"9812300001", "Anil Meena", "New Lead"},
                {"9800000009", "Unknown", "Not Exist"}};
        for (int i = 0; i < expected.length; i++) {
            View row = row(activity, i);
            assertEquals(expected[i][0], text(row, R.id.numberall));
            assertEquals(expected[i][1], text(row, R.id.nameall));
            assertEquals(expected[i][2], text(row, R.id.branchall));
        }
        // The address joins the district, state and pincode sent in the AddUser post.
        assertEquals("Jaipur, Rajasthan, 302001", text(row(activity, 0), R.id.addressall));
    }

    @Test
    public void theCallLogIsReadOnlyOnceItsPermissionIsGranted() {
        // Denied before the screen opens, so the first load must ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        ActivityController<CallLogActivity> controller = Robolectric.buildActivity(CallLogActivity.class).setup();
        settle();
        // With the permission denied, the screen requests it instead of querying the log.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // Pause and resume let the screen see the grant and load the log.
        controller.pause().resume();
        assertTrue(waitFor(() -> count(controller.get()) == 5));
        // Zero refusals shows that no query was made while the permission was missing.
        assertEquals(0, log.refused);
    }

    @Test
    public void aPickedDateListsThatDaysIncomingAndMissedCallsOnly() {
        CallLogActivity activity = open(5);
        activity.findViewById(R.id.et_follow_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based like Calendar's, so the fields pass straight
        // through.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yesterday had three calls; the outgoing one is dropped, leaving the incoming call and
        // then the missed call in newest-first order.
        assertTrue(waitFor(() -> count(activity) == 2));
        settle();
        assertEquals("9800000005", text(row(activity, 0), R.id.numberall));
        assertEquals("9800000007", text(row(activity, 1), R.id.numberall));
    }

    @Test
    public void eachRowTapGoesWhereItsStatusRoutesIt() {
        CallLogActivity activity = open(5);
        // The first customer in the server snapshot is the salesman-2 customer added first in
        // setup.
        String ownId = server.snapshot().getAsJsonArray("customers").get(0).getAsJsonObject().get("id").getAsString();

        // The own customer's main number opens AddFollowDetails for that customer and marks the
        // follow-up as one for an existing customer.
        row(activity, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddFollowDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(ownId, intent.getStringExtra("id"));
        assertEquals("oldCustomer", globleVariables.addFollowUpIdentity);

        // Its second number opens the same customer's detailed follow-up history instead.
        row(activity, 1).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailedFollowUp.class.getName(), intent.getComponent().getClassName());
        assertEquals(ownId, intent.getStringExtra("id"));

        // Another salesman's customer opens nothing and only shows a toast naming who manages it.
        row(activity, 2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("This is managed by Mahesh Gupta", ShadowToast.getTextOfLatestToast());

        // A lead opens AddCustomer with the lead's record placed in the static dataItem.
        row(activity, 3).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCustomer.class.getName(), intent.getComponent().getClassName());
        assertEquals("9812300001", AddCustomer.dataItem.getNumber());

        // An unknown caller opens AddCustomer in add mode with this caller's number filled in.
        row(activity, 4).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCustomer.class.getName(), intent.getComponent().getClassName());
        // The captured intent is launched to check that the caller's number reaches the mobile
        // field.
        Activity add = Robolectric.buildActivity(AddCustomer.class, intent).setup().get();
        settle();
        assertEquals("9800000009", ((TextView) add.findViewById(R.id.et_mobile)).getText().toString());
    }
}
