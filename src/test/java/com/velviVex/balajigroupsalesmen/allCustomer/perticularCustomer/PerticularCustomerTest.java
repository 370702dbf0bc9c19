/*
 * Tests for one customer's follow-up history and for deleting follow-ups from it. The first test
 * opens the history from a row of the customer list. It checks that the newest follow-up comes
 * first and that each confirmed delete reloads the list. The second test deletes from the details
 * screen, which then closes, and from the strip on the add-follow-up screen, which reloads. Server
 * state is checked through the snapshot and stored().
 */
package com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** One customer's follow-up history, and deleting a follow-up from it. */
public class PerticularCustomerTest extends CustomerScreens {

    @Test
    public void aCustomersRowOpensItsHistoryNewestFirstAndADeleteReloadsIt() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Not Connected", "Customer", LocalDate.now(), "", 1);
        // Created second, this Builder/Hot follow-up is expected in row 0, since the history puts
        // the newest first.
        followUp(id, "Connected", "Builder", LocalDate.now().plusDays(2), "Hot", 0);
        loggedInAs("2", "suresh123");
        AllCustomer all = Robolectric.buildActivity(AllCustomer.class).setup().get();
        settle();
        row(all.findViewById(R.id.allCustomerRecyclarView), 0).performClick();
        PerticularCustomer s = next(all, PerticularCustomer.class);

        RecyclerView history = s.findViewById(R.id.perticularRecyclarView);
        assertEquals(2, count(history));
        assertEquals("Type : Builder", text(row(history, 0), R.id.followType));
        assertEquals("Tag : Hot", text(row(history, 0), R.id.tag));
        assertEquals("Call : Not Connected", text(row(history, 1), R.id.reachable));

        // Deleting row 0 removes the newest follow-up on the server. The reloaded history then
        // holds only the unanswered call.
        row(history, 0).findViewById(R.id.deleteFollowUp).performClick();
        yes();
        assertEquals(1, server.snapshot().getAsJsonArray("followUps").size());
        assertEquals(1, count(history));
        assertEquals("Call : Not Connected", text(row(history, 0), R.id.reachable));
        row(history, 0).findViewById(R.id.deleteFollowUp).performClick();
        yes();
        // After the last delete, the history is empty.
        assertEquals(0, count(history));
    }

    @Test
    public void aDeleteClosesTheDetailsAndReloadsTheFollowUpStrip() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Connected", "Customer", LocalDate.now(), "", 0);
        followUp(id, "Connected", "Customer", LocalDate.now().plusDays(1), "", 0);
        followUp(id, "Connected", "Customer", LocalDate.now().plusDays(2), "", 0);
        loggedInAs("2", "suresh123");
        // Set before the details screen is built, so it opens in "follow" mode.
        DetailedFollowUp.actType = "follow";
        DetailedFollowUp details = Robolectric.buildActivity(DetailedFollowUp.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailedFollowUp.class).putExtra("id", id)
                        .putExtra("mobile1", "9811100001").putExtra("whatsapp", "9811100001").putExtra("tag", "")).setup().get();
        settle();
        // Row 0 holds the newest of the three follow-ups. The test expects it to be stored as
        // 2003, so that record must be gone.
        row(details.findViewById(R.id.perticularRecyclarView), 0).findViewById(R.id.deleteFollowUp).performClick();
        yes();
        assertNull(stored("followUps", "2003"));
        // A delete from the details screen closes that screen instead of reloading it.
        assertTrue(details.isFinishing());

        // Set before the add screen is built, so it loads the existing customer's follow-ups into
        // its strip.
        globleVariables.addFollowUpIdentity = "oldCustomer";
        AddFollowDetails follow = Robolectric.buildActivity(AddFollowDetails.class,
                new Intent().putExtra("id", id).putExtra("whatsapp", "9811100001")).setup().get();
        settle();
        RecyclerView strip = follow.findViewById(R.id.perticularRecyclarView);
        // Deleting the strip's first row removes 2002 and leaves one follow-up in the reloaded
        // strip.
        row(strip, 0).findViewById(R.id.deleteFollowUp).performClick();
        yes();
        assertEquals(1, count(strip));
        assertNull(stored("followUps", "2002"));
    }
}
