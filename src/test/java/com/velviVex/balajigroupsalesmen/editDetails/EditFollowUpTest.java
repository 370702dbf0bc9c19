/*
 * Tests for editing one follow-up from a customer's history. openFromHistory opens the history
 * screen, taps a row and returns the edit screen that the tap starts. The static customerType is
 * set before each open to choose the purchaser case. Saving checks the type first, including the
 * purchaser rule, stores the changes, closes the screen and reloads the history. Server failures
 * on the lists or on save are reported, and the screen stays open with the record unchanged.
 */
package com.velviVex.balajigroupsalesmen.editDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularCustomer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Editing one follow-up from a customer's history. */
public class EditFollowUpTest extends CustomerScreens {

    /**
     * Sets AddFollowDetails.status to 0 before every open, so each test starts from the same value
     * of that static.
     */
    private EditFollowUp openFromHistory(String id, int row) {
        loggedInAs("2", "suresh123");
        AddFollowDetails.status = 0;
        PerticularCustomer history = Robolectric.buildActivity(PerticularCustomer.class,
                new Intent(RuntimeEnvironment.getApplication(), PerticularCustomer.class)
                        .putExtra("id", id).putExtra("whatsapp", "9811100001")).setup().get();
        settle();
        // Tapping a history row, rather than its delete icon, opens the edit screen for that
        // follow-up.
        row(history.findViewById(R.id.perticularRecyclarView), row).performClick();
        return next(history, EditFollowUp.class);
    }

    private void save(EditFollowUp s) {
        s.findViewById(R.id.btn_login).performClick();
        settle();
    }

    @Test
    public void aFollowUpIsChangedAndTheHistoryReloads() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Connected", "Customer", LocalDate.now().plusDays(1), "Warm", 0);
        // "false" marks a non-purchaser; the call-status radio group is shown for it.
        EditFollowUp.customerType = "false";
        EditFollowUp s = openFromHistory(id, 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.radioGroup).getVisibility());
        // The date field shows the stored date in day-month-year form (dmy). The saved value below
        // is the ISO form of the new date.
        assertEquals(dmy(LocalDate.now().plusDays(1)), ((EditText) s.findViewById(R.id.et_follow_date)).getText().toString());
        assertEquals("Warm", ((Spinner) s.findViewById(R.id.tagSpinner)).getSelectedItem().toString());

        // Unlike the add screen, the type spinner starts with no type chosen, so the first save is
        // refused.
        save(s);
        assertEquals("please Select Type", ShadowToast.getTextOfLatestToast());
        pick(s.findViewById(R.id.typeSpinner), "Contractor");
        pick(s.findViewById(R.id.tagSpinner), "Cold");
        ((EditText) s.findViewById(R.id.et_remark)).setText("Visit on Monday");
        // Only row 3 is tapped, so remark2 is that single label with no comma.
        row(s.findViewById(R.id.selectRemark2), 3).performClick();
        LocalDate next = LocalDate.now().plusDays(5);
        pickDate(s.findViewById(R.id.et_follow_date), next);
        save(s);

        JsonObject saved = stored("followUps", "2001");
        assertEquals("Contractor", field(saved, "type"));
        assertEquals("Cold", field(saved, "tag"));
        assertEquals("Visit on Monday", field(saved, "remark1"));
        assertEquals("Will visit shop", field(saved, "remark2"));
        assertEquals(next.toString(), field(saved, "_next"));
        assertTrue(s.isFinishing());
        // PerticularCustomer.refresh holds the history screen. Its reloaded list shows the new tag
        // in row 0.
        RecyclerView history = ((PerticularCustomer) PerticularCustomer.refresh).findViewById(R.id.perticularRecyclarView);
        assertEquals("Tag : Cold", text(row(history, 0), R.id.tag));
    }

    @Test
    public void serverErrorsOnTheListsAndOnSavingAreReported() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Connected", "Customer", LocalDate.now().plusDays(1), "Warm", 0);
        EditFollowUp.customerType = "false";
        // The tag list, the remark list and the save all fail. Opening the screen already shows
        // the HTTP error from the lists.
        server.fail("SalemanV3.php", "GetTags");
        server.fail("SalemanV3.php", "GetRemarks");
        server.fail("EditData.php", "EditFollowUp");
        EditFollowUp s = openFromHistory(id, 0);
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());

        // Clears the toast so the next assertion can only pass on the save's own error.
        ShadowToast.reset();
        pick(s.findViewById(R.id.typeSpinner), "Contractor");
        save(s);
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // The failed save leaves the stored type as Customer.
        assertEquals("Customer", field(stored("followUps", "2001"), "type"));
    }

    @Test
    public void openingAnUnansweredCallKeepsItsCountAndAPurchaserKeepsItsType() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Not Connected", "Customer", LocalDate.now().plusDays(1), "", 2);
        // "true" marks a purchaser, so Builder is refused and Customer is accepted.
        EditFollowUp.customerType = "true";
        EditFollowUp s = openFromHistory(id, 0);
        pick(s.findViewById(R.id.typeSpinner), "Builder");
        save(s);
        assertEquals("You can not change the type of  purchaser to Builder", ShadowToast.getTextOfLatestToast());
        pick(s.findViewById(R.id.typeSpinner), "Customer");
        save(s);
        assertEquals("Not Connected", field(stored("followUps", "2001"), "reachable"));
        // Saving an unanswered call from the edit screen keeps the reach count at 2. It is not
        // raised as it is when a new follow-up is added, and the customer record holds the same 2.
        assertEquals("2", field(stored("followUps", "2001"), "reach_count"));
        assertEquals("2", field(stored("customers", id), "reach_count"));
    }
}
