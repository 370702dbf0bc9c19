/*
 * Tests AllOrders, which lists one customer's despatch and return entries. Before each test the
 * salesman logs in and a purchaser with one product order is created. open() reaches the screen
 * the way the user does, through the purchaser list opened from card_orders. Each test works
 * through the entry dialog or the delete confirmation, then compares the server's "mainOrders"
 * list with the screen's rows.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.OrderScreens;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

/** One customer's despatch and return entries, added, edited and deleted. */
public class AllOrdersTest extends OrderScreens {

    /**
     * Id of the purchaser created before each test. Tests use it to seed entries and to check the
     * stored user_id.
     */
    private String shop;

    @Before
    public void shop() throws IOException {
        loggedInAs("2", "suresh123");
        shop = customer("2", "Alok Jain", "9811100001", "9811100011", "Rajasthan", "Jaipur", "Facebook", "Purchaser");
        // Only purchasers with an order appear in the default purchaser list, so this order puts
        // the shop at row 0 there.
        order("2", shop, "cement", "100");
    }

    /** From the home tile card_orders (actType 1) to the shop's row. */
    private AllOrders open() {
        // actType is static, so it is set before the list is built. With value 1 a row opens
        // AllOrders.
        ShowPurchaserActivity.actType = 1;
        ShowPurchaserActivity list = Robolectric.buildActivity(ShowPurchaserActivity.class).setup().get();
        settle();
        row(list.findViewById(R.id.allCustomerRecyclarView), 0).performClick();
        return next(list, AllOrders.class);
    }

    @Test
    public void aSecondScreenLeavesTheFirstItsOwnSpinner() {
        // A second AllOrders opened afterwards must not take over the first screen's progress
        // display.
        AllOrders first = open();
        open();
        first.onRefresh();
        ProgressBar spinner = first.progressDisplay.mProgressBar;
        // The spinner's root view is the first screen's own decor view. It is shown during the
        // refresh and hidden once the reply has settled.
        assertSame(first.getWindow().getDecorView(), spinner.getRootView());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        settle();
        assertEquals(View.GONE, spinner.getVisibility());
    }

    private static void type(AlertDialog dialog, String amount) {
        ((EditText) dialog.findViewById(R.id.amount)).setText(amount);
    }

    /**
     * Reads the first stored entry. The tests that use it have at most one entry at a time.
     */
    private JsonObject entry() {
        return stored("mainOrders").get(0).getAsJsonObject();
    }

    @Test
    public void anEntryIsAddedEditedAndDeleted() {
        AllOrders a = open();
        RecyclerView list = a.findViewById(R.id.dataList);
        assertEquals(0, count(list));

        // createOrder opens the entry dialog. Its type starts as Despatch, since the test never
        // picks one before submitting.
        a.findViewById(R.id.createOrder).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pickDate(dialog.findViewById(R.id.date), LocalDate.now().minusDays(1));
        type(dialog, "500");
        dialog.findViewById(R.id.submit).performClick();
        settle();
        assertEquals(shop, entry().get("user_id").getAsString());
        assertEquals("2", entry().get("s_id").getAsString());
        assertEquals("500", entry().get("amount").getAsString());
        assertEquals("Despatch", entry().get("type").getAsString());
        // The entry is submitted with yesterday's date, and the server keeps it in ISO form
        // (LocalDate.toString).
        assertEquals(LocalDate.now().minusDays(1).toString(), entry().get("_date").getAsString());
        View shown = row(list, 0);
        assertEquals("500", text(shown, R.id.amount));
        assertEquals("Despatch Date", text(shown, R.id.txtDate));

        // Edit opens the same dialog, titled "Update Despatch" and filled with the row's amount.
        shown.findViewById(R.id.edit).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Despatch", text(dialog.findViewById(R.id.name), R.id.name));
        assertEquals("500", text(dialog.findViewById(R.id.amount), R.id.amount));
        // Changing the type and the amount updates entry 0 in place. The row's date label follows
        // the type, as "Return Date".
        pick(dialog.findViewById(R.id.type), "Return");
        type(dialog, "450");
        dialog.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("450", entry().get("amount").getAsString());
        assertEquals("Return", entry().get("type").getAsString());
        assertEquals("Return Date", text(row(list, 0), R.id.txtDate));

        // Delete removes the entry only after yes() confirms, both on the server and in the list.
        row(list, 0).findViewById(R.id.delete).performClick();
        yes();
        assertEquals(0, stored("mainOrders").size());
        assertEquals(0, count(list));
    }

    @Test
    public void anEntryNeedsAPastDateAndAnAmount() {
        AllOrders a = open();
        a.findViewById(R.id.createOrder).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The checks run in order: no date, then a date after today, then no amount.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());

        // A future date is refused as soon as it is picked, and the date field is emptied again.
        pickDate(dialog.findViewById(R.id.date), LocalDate.now().plusDays(1));
        assertEquals("Date should not be greater than today", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(dialog.findViewById(R.id.date), R.id.date));

        pickDate(dialog.findViewById(R.id.date), LocalDate.now());
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Amount", ShadowToast.getTextOfLatestToast());
        // After a failed check the dialog stays open and nothing is stored.
        assertTrue(dialog.isShowing());
        assertEquals(0, stored("mainOrders").size());
    }

    @Test
    public void aServerErrorOnDeleteIsReportedAndKeepsTheEntry() throws IOException {
        entry("2", shop, "Despatch", "300", LocalDate.now().minusDays(1));
        // Only DeleteMainOrder fails. The entry seeded above still loads.
        server.fail("Orders.php", "DeleteMainOrder");
        AllOrders a = open();
        row(a.findViewById(R.id.dataList), 0).findViewById(R.id.delete).performClick();
        yes();
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        // After the error the entry stays, on the server and as a row.
        assertEquals(1, stored("mainOrders").size());
        assertEquals(1, count(a.findViewById(R.id.dataList)));
    }

    @Test
    public void theDateRangeNarrowsTheEntries() throws IOException {
        // Seeds entries three days and one day back.
        entry("2", shop, "Despatch", "300", LocalDate.now().minusDays(3));
        entry("2", shop, "Return", "40", LocalDate.now().minusDays(1));
        AllOrders a = open();
        assertEquals(2, count(a.findViewById(R.id.dataList)));

        // A range from four to two days back keeps only the Despatch of 300, applied as soon as
        // both dates are picked.
        pickDate(a.findViewById(R.id.date1), LocalDate.now().minusDays(4));
        pickDate(a.findViewById(R.id.date2), LocalDate.now().minusDays(2));
        assertEquals(1, count(a.findViewById(R.id.dataList)));
        assertEquals("300", text(row(a.findViewById(R.id.dataList), 0), R.id.amount));
    }
}
