/*
 * Drives SearchFollowCustomer against the in-memory API server. A customer of salesman 2 shows
 * only for the date its follow-up was logged; a row opens the customer's history; and the delete
 * button removes the customer unless the server fails. Every follow-up is logged while the test
 * runs, so each one counts as logged today.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularCustomer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The customers followed up on a date, opening one, and deleting one. */
public class SearchFollowCustomerTest extends CustomerScreens {

    @Test
    public void theDaysFollowUpsShowAndADeletedCustomerLeavesTheList() throws Exception {
        // Amal gets no follow-up and Nirmal belongs to salesman 3, so neither appears in the list.
        String kamal = customer("2", "Kamal", "9811100001", "9811100002");
        String vimal = customer("2", "Vimal", "9811100003", "9811100004");
        customer("2", "Amal", "9811100005", "9811100006");
        String other = customer("3", "Nirmal", "9811100007", "9811100008");
        followUp(kamal, "Connected", "Customer", LocalDate.now().plusDays(1), "", 0);
        followUp(vimal, "Not Connected", "Builder", LocalDate.now().plusDays(2), "", 1);
        followUp(other, "Connected", "Customer", LocalDate.now().plusDays(1), "", 0);
        loggedInAs("2", "suresh123");
        SearchFollowCustomer s = Robolectric.buildActivity(SearchFollowCustomer.class).setup().get();
        settle();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        // Nothing shows until a date is picked.
        assertEquals(0, count(list));

        // Yesterday has no follow-ups, so the server's empty-list message shows as a toast.
        pickDate(s.findViewById(R.id.et_follow_date), LocalDate.now().minusDays(1));
        assertEquals("No follow up found on this date", ShadowToast.getTextOfLatestToast());
        pickDate(s.findViewById(R.id.et_follow_date), LocalDate.now());
        // Vimal's follow-up was logged after Kamal's, and the server lists the newest follow-up
        // first, so Vimal is row 0. The type column shows that follow-up's type, Builder.
        assertEquals(2, count(list));
        assertEquals("Vimal", text(row(list, 0), R.id.nameall));
        assertEquals("Builder", text(row(list, 0), R.id.type));

        row(list, 1).performClick();
        PerticularCustomer history = next(s, PerticularCustomer.class);
        assertEquals(kamal, history.getIntent().getStringExtra("id"));

        // Confirming the delete removes the customer from the server's store and the row from the
        // list.
        row(list, 0).findViewById(R.id.delete).performClick();
        yes();
        assertNull(stored("customers", vimal));
        assertEquals(1, count(list));
        assertEquals("Kamal", text(row(list, 0), R.id.nameall));
    }

    @Test
    public void aDeleteTheServerFailsOnKeepsTheCustomer() throws Exception {
        String kamal = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(kamal, "Connected", "Customer", LocalDate.now().plusDays(1), "", 0);
        // The server answers HTTP 500 to the delete, so the confirmed delete shows the error
        // toast, and both the row and the stored customer remain.
        server.fail("EditData.php", "DeleteUser");
        loggedInAs("2", "suresh123");
        SearchFollowCustomer s = Robolectric.buildActivity(SearchFollowCustomer.class).setup().get();
        settle();
        pickDate(s.findViewById(R.id.et_follow_date), LocalDate.now());
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        row(list, 0).findViewById(R.id.delete).performClick();
        yes();
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(list));
        assertEquals(kamal, field(stored("customers", kamal), "id"));
    }
}
