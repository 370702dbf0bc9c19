/*
 * Checks the order report screen, reached through ShowPurchaserActivity's orderReport button,
 * against despatch and return entries seeded under salesman 2 plus one under salesman 1. The
 * totals line reads count / net amount: despatches add and returns subtract. Each spinner or date
 * pick reloads the report from the server. Edits and deletes go through row buttons and their
 * dialogs, and the tests compare the totals with the server's stored mainOrders to see both the
 * screen and the data change.
 */
package com.velviVex.balajigroupsalesmen.Report;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.velviVex.balajigroupsalesmen.OrderScreens;
import com.velviVex.balajigroupsalesmen.Orders.ShowPurchaserActivity;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

/** The order report of the salesman's despatch and return entries, its filters, edit and delete. */
public class OrderReportTest extends OrderScreens {

    /** Alok (Jaipur, tag Hot): despatches of 500 and 200, a return of 150; Bina (Surat, Cold): 1000; Ramesh's shop: 999. */
    @Before
    public void entries() throws IOException {
        loggedInAs("2", "suresh123");
        // Entries are dated relative to today, so the date filters below hold on whatever day the
        // tests run.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        String alok = customer("2", "Alok Jain", "9811100001", "9811100001", "Rajasthan", "Jaipur", "Facebook", "Purchaser");
        String bina = customer("2", "Bina Shah", "9811100002", "9811100002", "Gujarat", "Surat", "Indiamart", "Purchaser");
        // The follow-ups give one customer the tag Hot and the other Cold, the values the tag
        // filter matches; yesterday plus 8 is a week from today.
        api().addFollowUp("AddFollowUp", alok, "Connected", "Purchaser", dmy(yesterday.plusDays(8)), "Visited", "", "Hot", "0").execute();
        api().addFollowUp("AddFollowUp", bina, "Connected", "Purchaser", dmy(yesterday.plusDays(8)), "Visited", "", "Cold", "0").execute();
        entry("2", alok, "Despatch", "500", yesterday);
        // Three days ago: the only entry inside the four-to-two-days-ago range picked in
        // theFiltersNarrowTheReport.
        entry("2", alok, "Despatch", "200", yesterday.minusDays(2));
        entry("2", alok, "Return", "150", yesterday);
        entry("2", bina, "Despatch", "1000", yesterday);
        // Created under salesman 1, so it is missing from salesman 2's report: the totals count 4
        // entries while the server holds 5.
        entry("1", customer("1", "Ramesh Shop", "9811100003", "9811100003", "Rajasthan", "Jaipur", "Facebook", "Purchaser"),
                "Despatch", "999", yesterday);
    }

    /** ShowPurchaserActivity's orderReport link. */
    private OrderReport open() {
        // actType is static and must be set before the list activity is built; it is set to 1
        // here.
        ShowPurchaserActivity.actType = 1;
        ShowPurchaserActivity list = Robolectric.buildActivity(ShowPurchaserActivity.class).setup().get();
        settle();
        list.findViewById(R.id.orderReport).performClick();
        // next() checks that the started intent targets OrderReport and builds that activity from
        // it.
        return next(list, OrderReport.class);
    }

    private static String totals(OrderReport r) {
        View root = r.findViewById(android.R.id.content);
        // Reads both counts from the content root and joins them as orders / amount, for example 4
        // / 1550.0.
        return text(root, R.id.orders) + " / " + text(root, R.id.amount);
    }

    private static View rowOf(OrderReport r, String amount) {
        RecyclerView list = r.findViewById(R.id.dataList);
        for (int i = 0; i < count(list); i++) {
            // Rows are found by their amount text, which differs for each seeded entry; row() lays
            // the list out so every holder exists.
            if (text(row(list, i), R.id.amount).equals(amount)) return row(list, i);
        }
        throw new AssertionError("no row of " + amount);
    }

    @Test
    public void theReportShowsTheNetAmountAndItsEntriesAreEditedAndDeleted() {
        OrderReport r = open();
        assertEquals("4 / 1550.0", totals(r)); // 500 + 200 + 1000 despatched less 150 returned

        View returned = rowOf(r, "150");
        assertEquals("Return Date", text(returned, R.id.txtType));
        assertEquals("Alok Jain", text(returned, R.id.name));
        returned.findViewById(R.id.edit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title view has the id R.id.name, and text() also matches the view itself
        // when its id is the one asked for.
        assertEquals("Update Return", text(dialog.findViewById(R.id.name), R.id.name));
        ((EditText) dialog.findViewById(R.id.amount)).setText("100");
        dialog.findViewById(R.id.submit).performClick();
        settle();
        // The return is lowered from 150 to 100: 1700 − 100 = 1600, with the count unchanged.
        assertEquals("4 / 1600.0", totals(r));

        rowOf(r, "1000").findViewById(R.id.delete).performClick();
        yes();
        // With the 1000 despatch deleted: 500 + 200 − 100 = 600 over 3 entries.
        assertEquals("3 / 600.0", totals(r));
        int returns = 0;
        for (JsonElement e : stored("mainOrders")) {
            if (e.getAsJsonObject().get("type").getAsString().equals("Return")) {
                returns++;
                assertEquals("100", e.getAsJsonObject().get("amount").getAsString());
            }
        }
        assertEquals(1, returns);
        // Four of five remain: the deleted despatch is gone and the other salesman's entry is
        // still stored.
        assertEquals(4, stored("mainOrders").size());
    }

    @Test
    public void serverErrorsOnEditDeleteAndTheDistrictsAreReported() {
        // Each fail() makes the server answer that flag with HTTP 500; the report's own load is
        // not failed, so the screen opens with data.
        server.fail("Orders.php", "EditMainOrder");
        server.fail("Orders.php", "DeleteMainOrder");
        server.fail("SalemanV3.php", "GetDistrict");
        OrderReport r = open();
        rowOf(r, "150").findViewById(R.id.edit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.amount)).setText("100");
        dialog.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());

        // Clearing the toast record makes the next assertion see the delete's toast, not the one
        // left by the edit.
        ShadowToast.reset();
        rowOf(r, "1000").findViewById(R.id.delete).performClick();
        yes();
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        // Both failures leave the totals as they were.
        assertEquals("4 / 1550.0", totals(r));

        ShadowToast.reset();
        pick(r.findViewById(R.id.stateSpinner), "Gujarat");
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        // The state pick still reloads the report to the one Gujarat entry, even though the
        // district list failed.
        assertEquals("1 / 1000.0", totals(r));
        // All five entries, the other salesman's included, are still stored.
        assertEquals(5, stored("mainOrders").size());
    }

    @Test
    public void clearingAFilterOrChangingTheStateReloadsTheReport() {
        OrderReport r = open();
        Spinner source = r.findViewById(R.id.sourceSpinner), tag = r.findViewById(R.id.tagSpinner);
        pick(source, "Indiamart");
        assertEquals("1 / 1000.0", totals(r));
        // Picking the placeholder clears the source filter and brings all four entries back.
        pick(source, "--Select Source--");
        assertEquals("4 / 1550.0", totals(r));
        pick(tag, "Cold");
        assertEquals("1 / 1000.0", totals(r));
        pick(tag, "-- Select Tag --");
        assertEquals("4 / 1550.0", totals(r));

        pick(r.findViewById(R.id.stateSpinner), "Rajasthan");
        pick(r.findViewById(R.id.districtSpinner), "Jodhpur");
        // No entry is in Jodhpur, and the empty report shows 0 / 0 rather than a decimal amount.
        assertEquals("0 / 0", totals(r));
        pick(r.findViewById(R.id.districtSpinner), "--Select District--");
        // Clearing the district keeps the state: the three Jaipur entries, 500 + 200 − 150 = 550.
        assertEquals("3 / 550.0", totals(r));
        pick(r.findViewById(R.id.districtSpinner), "Jodhpur");
        // Changing the state after a district was chosen drops that district, so Gujarat shows its
        // one entry.
        pick(r.findViewById(R.id.stateSpinner), "Gujarat");
        assertEquals("1 / 1000.0", totals(r));
    }

    @Test
    public void theFiltersNarrowTheReport() {
        OrderReport r = open();
        Spinner type = r.findViewById(R.id.orderType), tag = r.findViewById(R.id.tagSpinner);
        pick(type, "Return");
        // The return alone, shown as a negative amount.
        assertEquals("1 / -150.0", totals(r));
        pick(type, "All");
        pick(tag, "Cold");
        assertEquals("1 / 1000.0", totals(r));
        pick(tag, "-- Select Tag --"); // clears the tag for the next reload

        pick(r.findViewById(R.id.stateSpinner), "Rajasthan");
        assertEquals("3 / 550.0", totals(r));
        pick(r.findViewById(R.id.districtSpinner), "Jodhpur");
        assertEquals("0 / 0", totals(r));
        pick(r.findViewById(R.id.districtSpinner), "Jaipur");
        assertEquals("3 / 550.0", totals(r));

        pickDate(r.findViewById(R.id.date1), LocalDate.now().plusDays(1));
        // Picking tomorrow as the start date raises this toast.
        assertEquals("Date \u0906\u091c \u0938\u0947 \u092c\u0921\u093c\u0940 \u0928\u0939\u0940 \u0939\u094b \u0938\u0915\u0924\u0940 \u0939\u0948",
                ShadowToast.getTextOfLatestToast());
        pickDate(r.findViewById(R.id.date1), LocalDate.now().minusDays(4));
        pickDate(r.findViewById(R.id.date2), LocalDate.now().minusDays(2));
        // Four to two days ago holds only the 200 despatch of three days ago, and the Rajasthan
        // and Jaipur filters still apply.
        assertEquals("1 / 200.0", totals(r));
    }
}
