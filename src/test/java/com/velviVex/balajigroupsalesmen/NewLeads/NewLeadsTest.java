/*
 * Checks the salesman's new-leads screen against the test server: each test logs in through
 * open(), drives the screen's views and reads back both the rows and the server's snapshot. The
 * tests cover the default list and the lost count, turning a lead into a customer, raising a
 * not-reachable count, the filters and the number search, and how load failures are reported.
 * Server data is seeded with post() before the screen is built, so the first load already sees it.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.suke.widget.SwitchButton;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.ServerCase;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The salesman's new leads, opened from the home screen's card_new. */
public class NewLeadsTest extends ServerCase {

    /**
     * DetailedFollowUp.actType is a static field shared by every test, so it is reset here before
     * the activity is built. Robolectric's setup() runs creation and resume at once. settle() runs
     * before the activity is returned, so callers read the loaded list.
     */
    private NewLeadsActivity open(String userid, String pass) {
        loggedInAs(userid, pass);
        DetailedFollowUp.actType = "follow";
        NewLeadsActivity activity = Robolectric.buildActivity(NewLeadsActivity.class).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(NewLeadsActivity activity) {
        return activity.findViewById(R.id.allCustomerRecyclarView);
    }

    /**
     * Walks the snapshot's "leads" array and returns the count of the lead whose id matches, as a
     * string such as "1". A missing id throws an AssertionError, so the test fails at this point
     * instead of comparing against null.
     */
    private static String leadCount(JsonElement snapshot, String id) {
        for (JsonElement lead : snapshot.getAsJsonObject().getAsJsonArray("leads"))
            if (lead.getAsJsonObject().get("id").getAsString().equals(id)) return lead.getAsJsonObject().get("count").getAsString();
        throw new AssertionError("no lead " + id);
    }

    @Test
    public void listsTheSalesmansLeadsUnderFiveCallsAndTurnsOneIntoACustomer() throws Exception {
        // Seeds a customer of salesman 2 through the AddUser call and keeps the id the server
        // returns for the follow-up below.
        String lost = post("SalemanV3.php", "flag", "AddUser", "sals_id", "2", "name", "Old Client", "firm_name", "Old Traders",
                "state", "Rajasthan", "district", "Jaipur", "pincode", "302001", "mobile_no1", "9800000041", "mobile_no2", "",
                "whatsapp_no", "9800000041", "source", "Facebook", "type", "Customer", "distance", "3").get("id").getAsString();
        // Adds a follow-up dated four days back in dd/MM/yyyy form, tagged Hot with reach_count 0.
        // With only this follow-up seeded, the lost label below is expected to read "Lost (1)".
        post("SalemanV3.php", "flag", "AddFollowUp", "user_id", lost, "reachable", "Connected", "type", "Customer",
                "next_follow_up_date", LocalDate.now().minusDays(4).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "remark1", "Interested", "remark2", "", "tag", "Hot", "reach_count", "0");
        NewLeadsActivity activity = open("2", "suresh123");

        assertEquals("Lost (1)", ((TextView) activity.findViewById(R.id.lostCustomers)).getText().toString());
        // The default list holds two leads. Each row's NR label is "NR : " followed by the lead's
        // count.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        View first = row(list(activity), 0);
        assertEquals("Anil Meena", text(first, R.id.name));
        assertEquals("9812300001", text(first, R.id.mobile1));
        assertEquals("NR : 0", text(first, R.id.nr));
        assertEquals("Vikas Patel", text(row(list(activity), 1), R.id.name));

        // add_user starts AddCustomer with act_status "add". assertSame proves dataItem is the
        // adapter's own model object for row 0, not a copy.
        first.findViewById(R.id.add_user).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCustomer.class.getName(), add.getComponent().getClassName());
        assertEquals("add", AddCustomer.act_status);
        assertSame(((NewLeadAdapter) list(activity).getAdapter()).models.get(0), AddCustomer.dataItem);
    }

    @Test
    public void notReachableCountGoesUpOnTheServerThenWhatsAppOpens() {
        NewLeadsActivity activity = open("2", "suresh123");
        View first = row(list(activity), 0);
        // Tapping NR first asks for confirmation. Nothing is sent until the positive button is
        // pressed.
        first.findViewById(R.id.nr).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After the confirmation the server's count for lead "1" goes from 0 to 1. The label on
        // the same row view also shows 1, so the row is refreshed in place.
        assertEquals("1", leadCount(server.snapshot(), "1"));
        assertEquals("NR : 1", text(first, R.id.nr));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The WhatsApp link puts 91 in front of the row's ten-digit mobile number and sends "/" as
        // the text.
        assertEquals("https://api.whatsapp.com/send?phone=919812300001&text=/", chat.getDataString());
    }

    @Test
    public void filtersNarrowTheLeadsAndAnEmptyResultShowsTheNoDataBox() {
        NewLeadsActivity activity = open("2", "suresh123");
        ((SwitchButton) activity.findViewById(R.id.switchButton)).setChecked(true);
        settle();
        assertEquals(3, list(activity).getAdapter().getItemCount());

        EditText nr = activity.findViewById(R.id.nrCount);
        // An NR count of "2" leaves one row. The field is cleared afterwards, so the state filter
        // below runs without it.
        nr.setText("2");
        settle();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Vikas Patel", text(row(list(activity), 0), R.id.name));
        nr.setText("");

        pick(activity.findViewById(R.id.stateSpinner), "Uttar Pradesh");
        settle();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Pooja Singh", text(row(list(activity), 0), R.id.name));

        EditText number = activity.findViewById(R.id.number);
        // A five-digit number is refused with a toast when search is pressed, before any request
        // is made.
        number.setText("98123");
        activity.findViewById(R.id.search).performClick();
        assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
        // A full ten-digit number that matches no lead hides the list (GONE) and shows the no_data
        // box instead.
        number.setText("9812300002");
        activity.findViewById(R.id.search).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void aLeadWithNoCountCountsItsFirstNotReachable() {
        NewLeadsActivity activity = open("2", "suresh123");
        ((NewLeadAdapter) list(activity).getAdapter()).models.get(0).setCounting(null);
        // notifyItemChanged makes row 0 bind again, so its label shows the raw null as "NR :
        // null".
        list(activity).getAdapter().notifyItemChanged(0);
        View first = row(list(activity), 0);
        assertEquals("NR : null", text(first, R.id.nr));
        first.findViewById(R.id.nr).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null count is treated as zero, so one confirmed tap stores "1" on the server and the
        // label shows 1.
        settle();
        assertEquals("1", leadCount(server.snapshot(), "1"));
        assertEquals("NR : 1", text(first, R.id.nr));
    }

    @Test
    public void aStateChangeDropsTheDistrictOfTheOldState() {
        NewLeadsActivity activity = open("2", "suresh123");
        pick(activity.findViewById(R.id.stateSpinner), "Rajasthan");
        pick(activity.findViewById(R.id.districtSpinner), "Jaipur");
        assertEquals("Anil Meena", text(row(list(activity), 0), R.id.name));
        // Switching the state after a district was picked still lists the new state's lead. The
        // old state's district does not stay in the filter and leave the list empty.
        pick(activity.findViewById(R.id.stateSpinner), "Uttar Pradesh");
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Pooja Singh", text(row(list(activity), 0), R.id.name));
    }

    @Test
    public void serverErrorsAndAnUnknownSalesmanAreReportedAndTheDialogGoes() {
        // For an unknown salesman the latest dialog is closed and "No data found" is toasted.
        open("9", "nobody");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        server.fail("SalemanV3.php", "GetSelfDetails");
        server.fail("SalemanV3.php", "GetDistrict");
        // With the self-details, district and lead calls failing, the toast reads "Error  HTTP
        // 500", with two spaces.
        server.fail("NewLead.php", "GetLeads");
        NewLeadsActivity activity = open("2", "suresh123");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts proves that the error checked after the state pick is a new one.
        ShadowToast.reset();
        pick(activity.findViewById(R.id.stateSpinner), "Uttar Pradesh");
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }
}
