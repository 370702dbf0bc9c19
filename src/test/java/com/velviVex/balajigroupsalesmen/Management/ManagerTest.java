/*
 * Robolectric tests of ManagerFollowUpCustomer, opened as salesman 1 with DetailedFollowUp.actType
 * set to manage, listing the chosen salesman's customers followed up today with counts of
 * connected and not connected. Customers are posted with a follow-up dated two days ahead unless
 * reachable is null. Tests cover the three-entry salesman spinner, opening a row, pages of 50
 * loaded by scrolling to the bottom, 100-row pages once a date is picked, state and district
 * filters, and toasts when server lists fail. The Config qualifier fixes a phone-sized screen for
 * layout and scrolling.
 */
package com.velviVex.balajigroupsalesmen.Management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.ServerCase;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The manager's view of any salesman's customers, opened from the manager tile (card_admin). */
@Config(qualifiers = "w360dp-h700dp-xhdpi") // laid out as a phone lays it out
public class ManagerTest extends ServerCase {

    /**
     * Customers default to Gujarat and Surat.
     */
    private String customer(String salesman, String name, String mobile, String reachable) throws Exception {
        return customer(salesman, name, mobile, reachable, "Gujarat", "Surat");
    }

    /**
     * All three numbers derive from mobile, with whatsapp_no taking 97 in place of the first two
     * digits.
     */
    private String customer(String salesman, String name, String mobile, String reachable, String state, String district) throws Exception {
        JsonObject added = post("SalemanV3.php", "flag", "AddUser", "sals_id", salesman, "name", name,
                "firm_name", name + " Traders", "state", state, "district", district, "pincode", "395003",
                "mobile_no1", mobile, "mobile_no2", mobile, "whatsapp_no", "97" + mobile.substring(2),
                "source", "Indiamart", "type", "Customer", "distance", "7");
        String id = added.get("id").getAsString();
        // A null reachable posts no follow-up, so the customer has none.
        if (reachable != null) {
            post("SalemanV3.php", "flag", "AddFollowUp", "user_id", id, "reachable", reachable, "type", "Customer",
                    "next_follow_up_date", LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                    "remark1", "Interested", "remark2", "", "tag", "Warm", "reach_count", "0");
        }
        return id;
    }

    private ManagerFollowUpCustomer open() {
        loggedInAs("1", "ramesh123");
        // actType is static and keeps its value between tests, so it is set before each build.
        DetailedFollowUp.actType = "manage";
        ManagerFollowUpCustomer activity = Robolectric.buildActivity(ManagerFollowUpCustomer.class).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(ManagerFollowUpCustomer activity) {
        return activity.findViewById(R.id.allCustomerRecyclarView);
    }

    @Test
    public void showsTheChosenSalesmansCustomersCalledTodayWithConnectedCounts() throws Exception {
        customer("1", "Ramesh Client", "9800000031", "Connected");
        String connected = customer("2", "Suresh Client A", "9800000032", "Connected");
        customer("2", "Suresh Client B", "9800000033", "Not Connected");
        customer("2", "Suresh Client C", "9800000034", "Not Connected");
        customer("2", "Suresh Client D", "9800000035", null);
        ManagerFollowUpCustomer activity = open();

        Spinner salesman = activity.findViewById(R.id.salesman);
        // The spinner has three entries, with salesman 1's name selected first.
        assertEquals(3, salesman.getCount());
        assertEquals("Ramesh Sharma", salesman.getSelectedItem());
        // Only salesman 1's one customer is listed, connected 1 and not connected 0.
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Ramesh Client", text(row(list(activity), 0), R.id.nameall));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.connected));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.not_connected));

        // Index 1 shows salesman 2's three customers with follow-ups; the one posted without a
        // follow-up is absent, counts are 1 connected and 2 not connected, and the first posted is
        // at row 2.
        salesman.setSelection(1);
        settle();
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.connected));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.not_connected));
        View row = row(list(activity), 2);
        assertEquals("Suresh Client A", text(row, R.id.nameall));
        assertEquals("Connected", text(row, R.id.isConnected));

        row.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailedFollowUp.class.getName(), opened.getComponent().getClassName());
        assertEquals(connected, opened.getStringExtra("id"));
        assertEquals("9700000032", opened.getStringExtra("whatsapp"));
        assertEquals("Warm", opened.getStringExtra("tag"));
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextFiftyAndAnotherSalesmanStartsAtHisFirst() throws Exception {
        // 55 customers, mobiles 9800000410 to 9800000464.
        for (int i = 0; i < 55; i++) customer("1", "Client " + i, "98000004" + (10 + i), "Connected");
        customer("2", "Suresh Client", "9800000032", "Connected");
        ManagerFollowUpCustomer activity = open();
        assertEquals(50, list(activity).getAdapter().getItemCount());

        // The next page replaces the list with the remaining 5, and the connected count then shows
        // 5, counting that page only.
        scrollToBottom(activity);
        assertEquals(5, list(activity).getAdapter().getItemCount());
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.connected));

        Spinner salesman = activity.findViewById(R.id.salesman);
        salesman.setSelection(1);
        settle();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Suresh Client", text(row(list(activity), 0), R.id.nameall));
        // Returning to index 0 starts again at the first page of 50.
        salesman.setSelection(0);
        settle();
        assertEquals(50, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void aHundredRowBatchPagesOnAfterItAndANewStateDropsTheOldDistrict() throws Exception {
        // 105 customers, mobiles 9800000100 to 9800000204, plus one in Rajasthan, Jaipur: 106 in
        // all for salesman 1.
        for (int i = 0; i < 105; i++) customer("1", "Client " + i, "9800000" + (100 + i), "Connected");
        customer("1", "Jaipur Client", "9800000999", "Connected", "Rajasthan", "Jaipur");
        ManagerFollowUpCustomer activity = open();
        assertEquals(50, list(activity).getAdapter().getItemCount());

        // Picking today's date gives a page of 100; scrolling brings the remaining 6 of 106.
        pickDate(activity.findViewById(R.id.et_follow_date), LocalDate.now());
        assertEquals(100, list(activity).getAdapter().getItemCount());
        scrollToBottom(activity);
        assertEquals(6, list(activity).getAdapter().getItemCount());

        // Gujarat and Surat give 100 of the 105 Surat rows.
        pick(activity.findViewById(R.id.stateSpinner), "Gujarat");
        pick(activity.findViewById(R.id.districtSpinner), "Surat");
        assertEquals(100, list(activity).getAdapter().getItemCount());
        // A new state drops Surat, so only the Jaipur customer is left.
        pick(activity.findViewById(R.id.stateSpinner), "Rajasthan");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Jaipur Client", text(row(list(activity), 0), R.id.nameall));
    }

    @Test
    public void listsTheServerFailsOnAreReported() throws Exception {
        // All four list requests fail, which shows the error toast on opening.
        server.fail("Admin.php", "GetSalesMan");
        server.fail("SalemanV3.php", "GetTags");
        server.fail("SalemanV3.php", "GetDistrict");
        server.fail("SalemanV3.php", "GetManagerUsers");
        ManagerFollowUpCustomer activity = open();
        assertTrue(ShadowToast.showedToast("Error  HTTP 500"));
        // Reset so the next check proves a new toast from picking a state.
        ShadowToast.reset();
        pick(activity.findViewById(R.id.stateSpinner), "Gujarat");
        assertTrue(ShadowToast.showedToast("Error  HTTP 500"));
        // The district spinner keeps one entry and not_connected stays 0.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.districtSpinner)).getCount());
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.not_connected));
    }

    private void scrollToBottom(ManagerFollowUpCustomer activity) {
        NestedScrollView scroll = activity.findViewById(R.id.main_layout);
        // Exact measure and layout give the scroll view a 1600-pixel height; child height minus
        // that is the bottom offset.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 1600);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        settle();
    }
}
