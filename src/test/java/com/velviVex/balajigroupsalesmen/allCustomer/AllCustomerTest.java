/*
 * Tests for the salesman's customer list. They cover the non-customer switch, search by mobile
 * number, search by follow-up date, clearing the date filter, deleting with confirmation, and
 * loading 50 rows at a time. Each test seeds customers on the fake server, opens the list as
 * salesman 2, and reads row names through names(). Clicks go through tap(), which settles
 * afterwards so server replies are applied before the next check.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowUpAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** All my customers, the non-customer switch, number and date search, delete, paging. */
@Config(qualifiers = "w360dp-h700dp-xhdpi") // laid out as a phone lays it out
public class AllCustomerTest extends CustomerScreens {

    /**
     * Logs in as salesman 2 before the activity is built, so the first load asks for that
     * salesman's customers.
     */
    private AllCustomer open() {
        loggedInAs("2", "suresh123");
        AllCustomer s = Robolectric.buildActivity(AllCustomer.class).setup().get();
        settle();
        return s;
    }

    private void tap(AllCustomer s, int id) {
        s.findViewById(id).performClick();
        settle();
    }

    /** The names of the rows, with the list shown. */
    private static String names(RecyclerView list) {
        // Checks that the list is visible before reading it, so a hidden list fails here instead
        // of yielding stale names.
        assertEquals(View.VISIBLE, list.getVisibility());
        StringBuilder b = new StringBuilder();
        // Joins each row's name text with commas; an empty list gives "".
        for (int i = 0; i < count(list); i++) b.append(i == 0 ? "" : ",").append(text(row(list, i), R.id.nameall));
        return b.toString();
    }

    @Test
    public void theSwitchAndTheNumberSearchNarrowTheListAndADeleteLeavesIt() throws Exception {
        followUp(customer("2", "Kamal", "9811100001", "9811100002"), "Connected", "Customer", LocalDate.now(), "", 0);
        String vimal = customer("2", "Vimal", "9811100003", "9811100004");
        followUp(vimal, "Connected", "Builder", LocalDate.now(), "", 0);
        customer("2", "Amal", "9811100005", "9811100006");
        // Nirmal belongs to salesman 3, so he never appears. Amal has no follow-up. The list shows
        // the newest customer first.
        customer("3", "Nirmal", "9811100007", "9811100008");
        AllCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        assertEquals("Amal,Vimal,Kamal", names(list));

        // With the switch on, Kamal drops out, since his follow-up type is Customer. Vimal, a
        // Builder, stays, and so does Amal, who has no follow-up. A second tap restores all three.
        tap(s, R.id.switchButton);
        assertEquals("Amal,Vimal", names(list));
        tap(s, R.id.switchButton);
        assertEquals("Amal,Vimal,Kamal", names(list));

        ((EditText) s.findViewById(R.id.number)).setText("9811100004");
        // The search matches Vimal's second number, 9811100004, not only his first.
        tap(s, R.id.search);
        assertEquals("Vimal", names(list));
        ((EditText) s.findViewById(R.id.number)).setText("");
        // With the search text cleared, row 0 is still Vimal, so his delete button is tapped and
        // then confirmed with yes().
        row(list, 0).findViewById(R.id.delete).performClick();
        yes();
        assertNull(stored("customers", vimal));
        // After the delete, the list reloads in full without Vimal.
        assertEquals("Amal,Kamal", names(list));
    }

    @Test
    public void theDateSearchShowsTheDaysFollowUpsADeleteLeavesThemAndClearFilterTheWholeList() throws Exception {
        String kamal = customer("2", "Kamal", "9811100001", "9811100002");
        String vimal = customer("2", "Vimal", "9811100003", "9811100004");
        customer("2", "Amal", "9811100005", "9811100006");
        followUp(kamal, "Connected", "Customer", LocalDate.now().plusDays(1), "", 0);
        followUp(vimal, "Connected", "Builder", LocalDate.now().plusDays(1), "", 0);
        AllCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        // Picking today lists the two customers who have follow-ups, both set for tomorrow, and
        // leaves out Amal, who has none.
        pickDate(s.findViewById(R.id.et_follow_date), LocalDate.now());
        assertEquals("Vimal,Kamal", names(list));

        row(list, 0).findViewById(R.id.delete).performClick();
        yes();
        assertNull(stored("customers", vimal));
        assertEquals("Kamal", names(list));
        // Clear filter empties the date field and brings back the whole list, now without the
        // deleted Vimal.
        tap(s, R.id.clearFilter);
        assertEquals("", text(s, R.id.et_follow_date));
        assertEquals("Amal,Kamal", names(list));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextFifty() throws Exception {
        // Mobile numbers run from 9811110000 upwards, so every one of the 55 customers is
        // distinct.
        for (int i = 0; i < 55; i++) customer("2", "C" + i, "98111" + (10000 + i), "97111" + (10000 + i));
        AllCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        // Only the first 50 load. Scrolling to the end fetches the last 5, and C0, created first,
        // ends up in row 54.
        assertEquals(50, count(list));
        scrollToEnd(list);
        assertEquals(55, count(list));
        assertEquals("C0", text(row(list, 54), R.id.nameall));

        // The switch turned on and off again pages on from where it starts.
        tap(s, R.id.switchButton);
        tap(s, R.id.switchButton);
        assertEquals(50, count(list));
        scrollToEnd(list);
        assertEquals(55, count(list));
        assertEquals("C0", text(row(list, 54), R.id.nameall));
    }

    @Test
    public void theDateViewDoesNotPageAndTheSwitchShowsTheListAgain() throws Exception {
        for (int i = 0; i < 12; i++) {
            followUp(customer("2", "C" + i, "98111" + (10000 + i), "97111" + (10000 + i)), "Connected", "Builder", LocalDate.now().plusDays(1), "", 0);
        }
        AllCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        tap(s, R.id.switchButton);
        pickDate(s.findViewById(R.id.et_follow_date), LocalDate.now());
        // The date search swaps in SearchFollowUpAdapter, and scrolling it adds no rows.
        assertEquals(SearchFollowUpAdapter.class, list.getAdapter().getClass());
        String entries = names(list);
        scrollToEnd(list);
        assertEquals(SearchFollowUpAdapter.class, list.getAdapter().getClass());
        assertEquals(entries, names(list));

        // Turning the switch off restores AllCustomersAdapter with all 12 customers, newest (C11)
        // first.
        tap(s, R.id.switchButton);
        assertEquals(AllCustomersAdapter.class, list.getAdapter().getClass());
        assertEquals(12, count(list));
        assertEquals("C11", text(row(list, 0), R.id.nameall));
    }

    @Test
    public void aDeleteTheServerFailsIsReportedAndTheRowStays() throws Exception {
        customer("2", "Kamal", "9811100001", "9811100002");
        AllCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        // Makes the server fail the DeleteUser action of EditData.php. The screen shows the HTTP
        // error (note the two spaces in the text) and keeps the row.
        server.fail("EditData.php", "DeleteUser");
        row(list, 0).findViewById(R.id.delete).performClick();
        yes();
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertEquals("Kamal", names(list));
    }
}
