/*
 * Robolectric tests of the ReferenceCustomer screen, logged in as salesman 2, covering its two
 * searches: a ten-digit number search, which shows the sales department's record for that number,
 * and a state and district search, which lists purchasers in pages of twenty with the salesman's
 * own first. Each test seeds the server through post where it needs rows, drives the views, then
 * calls settle before reading the adapter of the results list. server.fail checks that a failed
 * district lookup is reported in a toast and leaves the district spinner with a single entry.
 */
package com.velviVex.balajigroupsalesmen.FilterUser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.ServerCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Reference and sales-department search, opened from the home screen's card_reference. */
public class ReferenceTest extends ServerCase {

    /**
     * Built anew before each test, so fields such as stateStr start fresh every time.
     */
    private ReferenceCustomer activity;

    @Before
    public void open() {
        // The login is stored before the activity is built, so the screen opens as salesman 2.
        loggedInAs("2", "suresh123");
        activity = Robolectric.buildActivity(ReferenceCustomer.class).setup().get();
        settle();
    }

    /**
     * Every number field gets the same mobile, and type Purchaser is what the district search
     * lists; district decides which search finds the row.
     */
    private void purchaser(String salesman, String name, String mobile, String district) throws Exception {
        post("SalemanV3.php", "flag", "AddUser", "sals_id", salesman, "name", name, "firm_name", name + " Store",
                "state", "Rajasthan", "district", district, "pincode", "302001", "mobile_no1", mobile, "mobile_no2", mobile,
                "whatsapp_no", mobile, "source", "Customer", "type", "Purchaser", "distance", "4");
    }

    private RecyclerView results() {
        return activity.findViewById(R.id.allSalsData);
    }

    /**
     * An empty field and an eight-digit number each give their own toast, and neither leaves any
     * row in the list.
     */
    @Test
    public void salesDepartmentSearchNeedsATenDigitNumber() {
        EditText number = activity.findViewById(R.id.s_number);
        View search = activity.findViewById(R.id.s_search);
        search.performClick();
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        number.setText("98111222");
        search.performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, results().getAdapter().getItemCount());

        // No post adds this number; the test server already holds its record, which shows
        // department, salesman and lead type, with the purchaser marker visible.
        number.setText("9811122211");
        search.performClick();
        settle();
        assertEquals(1, results().getAdapter().getItemCount());
        View row = row(results(), 0);
        assertEquals("Harish Saini", text(row, R.id.nameall));
        assertEquals("Saini Building Material", text(row, R.id.branchall));
        assertEquals("Sales Department", text(row, R.id.department));
        assertEquals("Amit Joshi", text(row, R.id.salsname));
        assertEquals("Hot Lead", text(row, R.id.leadType));
        assertEquals(View.VISIBLE, row.findViewById(R.id.purchaser).getVisibility());
    }

    /**
     * Posting order is ten of salesman 3, three of salesman 2, twelve more of salesman 3, then one
     * of salesman 2 in Jodhpur, so own rows are posted in the middle yet must come first.
     */
    @Test
    public void districtSearchShowsTheFirstTwentyPurchasersOwnFirst() throws Exception {
        for (int i = 0; i < 10; i++) purchaser("3", "Other " + i, "98000001" + (10 + i), "Jaipur");
        for (int i = 0; i < 3; i++) purchaser("2", "Own " + i, "98000002" + (10 + i), "Jaipur");
        for (int i = 10; i < 22; i++) purchaser("3", "Other " + i, "98000001" + (10 + i), "Jaipur");
        purchaser("2", "Jodhpur Own", "9800000399", "Jodhpur");

        pick(activity.findViewById(R.id.stateSpinner), "Rajasthan");
        pick(activity.findViewById(R.id.districtSpinner), "Jaipur");
        // 20 of the 25 Jaipur purchasers: rows 0 to 2 hold Own 0 to 2 and rows 3 to 19 hold Other
        // 0 to Other 16, so Other 17 to 21 wait for a later page and the Jodhpur row never counts.
        assertEquals(20, results().getAdapter().getItemCount());
        View own = row(results(), 0);
        assertEquals("Own 0", text(own, R.id.nameall));
        assertEquals("Suresh Verma", text(own, R.id.salsname));
        // The call line is visible on the salesman's own row and invisible on another salesman's.
        assertEquals(View.VISIBLE, own.findViewById(R.id.line_call).getVisibility());
        View other = row(results(), 3);
        assertEquals("Other 0", text(other, R.id.nameall));
        assertEquals("Mahesh Gupta", text(other, R.id.salsname));
        assertEquals(View.INVISIBLE, other.findViewById(R.id.line_call).getVisibility());
        assertEquals("Other 16", text(row(results(), 19), R.id.nameall));
    }

    @Test
    public void districtPurchasersChatOnTheShownWhatsAppNumberAndPageOnAsPurchasers() throws Exception {
        // The WhatsApp number differs from both mobiles, so the chat link proves it uses
        // whatsapp_no.
        post("SalemanV3.php", "flag", "AddUser", "sals_id", "2", "name", "Own Chat", "firm_name", "Chat Store",
                "state", "Rajasthan", "district", "Jaipur", "pincode", "302001", "mobile_no1", "9800000200",
                "mobile_no2", "9800000201", "whatsapp_no", "9700000202", "source", "Customer", "type", "Purchaser", "distance", "4");
        // Twenty more own purchasers make 21, one over a page.
        for (int i = 1; i < 21; i++) purchaser("2", "Own " + i, "98000002" + (10 + i), "Jaipur");
        pick(activity.findViewById(R.id.stateSpinner), "Rajasthan");
        pick(activity.findViewById(R.id.districtSpinner), "Jaipur");
        assertEquals(20, results().getAdapter().getItemCount());
        View first = row(results(), 0);
        assertEquals("9700000202", text(first, R.id.mobilewtsp));
        first.findViewById(R.id.mobilewtsp_icon).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat link carries the shown number with 91 before it.
        assertEquals("https://api.whatsapp.com/send?phone=919700000202&text=/", chat.getDataString());

        // The bottom of the district's purchasers brings their next page.
        settle();
        NestedScrollView scroll = activity.findViewById(R.id.main_layout);
        // Child height minus viewport height is the largest scroll offset, that is the very
        // bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        settle();
        // The adapter then holds only the next page's single row, so a page replaces the list
        // rather than adding to it.
        assertEquals(1, results().getAdapter().getItemCount());
        assertEquals("Own 20", text(row(results(), 0), R.id.nameall));

        // A number search drops the state and district, for its later pages too.
        ((EditText) activity.findViewById(R.id.s_number)).setText("9811122211");
        activity.findViewById(R.id.s_search).performClick();
        settle();
        // Both the state and the district are emptied, so later pages of the number search are not
        // filtered by them.
        assertEquals("", activity.stateStr);
        assertEquals("", activity.distStr);
    }

    @Test
    public void aDistrictLookupErrorIsReported() {
        // Only GetDistrict fails; picking a state is what triggers it.
        server.fail("SalemanV3.php", "GetDistrict");
        pick(activity.findViewById(R.id.stateSpinner), "Rajasthan");
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Spinner) activity.findViewById(R.id.districtSpinner)).getCount());
    }
}
