/*
 * Tests for logging a follow-up call. The first test opens the add screen from the customer's
 * details and checks that saving stores what was chosen on the screen. The second test builds the
 * add screen directly, with static purchaser settings, and walks through each validation message
 * in turn. Each test seeds a customer and its earlier follow-ups on the fake server. It then reads
 * the stored records back through the server's snapshot.
 */
package com.velviVex.balajigroupsalesmen.addCustomer.AddFollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Logging a follow-up call, and the purchaser and reach-count rules it rests on. */
public class AddFollowDetailsTest extends CustomerScreens {

    /**
     * Returns the last entry of the server's follow-up array, which is the record the latest save
     * appended. The array must not be empty, or get(-1) throws.
     */
    private JsonObject newest() {
        JsonArray all = server.snapshot().getAsJsonArray("followUps");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /**
     * Clicks the save button (id btn_login) and then settles, so the save has been sent and
     * applied before any assertion reads the server.
     */
    private void save(AddFollowDetails s) {
        s.findViewById(R.id.btn_login).performClick();
        settle();
    }

    @Test
    public void aCallIsLoggedFromTheCustomersDetails() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        // The earlier follow-up supplies the type and tag that the add screen is expected to
        // preselect: Customer and Warm.
        followUp(id, "Connected", "Customer", LocalDate.now().plusDays(1), "Warm", 0);
        loggedInAs("2", "suresh123");
        // Set before the details screen is built, so it opens in "follow" mode, where the add
        // button is shown.
        DetailedFollowUp.actType = "follow";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedFollowUp.class)
                .putExtra("id", id).putExtra("mobile1", "9811100001").putExtra("whatsapp", "9811100001").putExtra("tag", "Warm");
        DetailedFollowUp details = Robolectric.buildActivity(DetailedFollowUp.class, intent).setup().get();
        settle();
        details.findViewById(R.id.btn_login).performClick();
        AddFollowDetails s = next(details, AddFollowDetails.class);

        // The strip at the top lists the customer's single earlier follow-up.
        assertEquals(1, count(s.findViewById(R.id.perticularRecyclarView)));
        assertEquals("Customer", ((Spinner) s.findViewById(R.id.typeSpinner)).getSelectedItem().toString());
        assertEquals("Warm", ((Spinner) s.findViewById(R.id.tagSpinner)).getSelectedItem().toString());
        s.findViewById(R.id.radio_home).performClick();
        pick(s.findViewById(R.id.tagSpinner), "Hot");
        ((EditText) s.findViewById(R.id.et_remark)).setText("Wants a quote");
        RecyclerView remarks = s.findViewById(R.id.selectRemark2);
        // Rows 0 and 2 are tapped in that order; the saved remark2 below is their labels joined
        // with a comma, "Interested,Price issue".
        row(remarks, 0).performClick();
        row(remarks, 2).performClick();
        LocalDate next = LocalDate.now().plusDays(3);
        pickDate(s.findViewById(R.id.et_follow_date), next);
        save(s);

        JsonObject saved = newest();
        assertEquals("Connected", field(saved, "reachable"));
        assertEquals("Customer", field(saved, "type"));
        assertEquals("Hot", field(saved, "tag"));
        assertEquals("Wants a quote", field(saved, "remark1"));
        assertEquals("Interested,Price issue", field(saved, "remark2"));
        // A connected call stores a reach count of 0, and the next date is stored in ISO form.
        assertEquals("0", field(saved, "reach_count"));
        assertEquals(next.toString(), field(saved, "_next"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void aPurchaserKeepsItsTypeAndUnansweredCallsAddUp() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        // The earlier call went unanswered with a reach count of 2; the unanswered save below is
        // expected to store 3.
        followUp(id, "Not Connected", "Customer", LocalDate.now(), "", 2);
        loggedInAs("2", "suresh123");
        // These statics are set before the activity is built, so they apply from its first setup;
        // customerType "true" marks the customer as a purchaser.
        globleVariables.addFollowUpIdentity = "oldCustomer";
        AddFollowDetails.customerType = "true";
        AddFollowDetails.typeSTr = "Customer";
        AddFollowDetails.tagStr = "";
        AddFollowDetails s = Robolectric.buildActivity(AddFollowDetails.class,
                new Intent().putExtra("id", id).putExtra("whatsapp", "9811100001")).setup().get();
        settle();

        // The checks run in order: call status, then the purchaser type rule, then the date. Each
        // failing save shows only its own message.
        save(s);
        assertEquals("please select Call Status", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.radio_work).performClick();
        pick(s.findViewById(R.id.typeSpinner), "Builder");
        save(s);
        assertEquals("You can not change the type of  purchaser to Builder", ShadowToast.getTextOfLatestToast());
        pick(s.findViewById(R.id.typeSpinner), "Fraud");
        save(s);
        assertEquals("please select date", ShadowToast.getTextOfLatestToast());
        // None of the rejected saves reached the server; only the seeded follow-up is stored.
        assertEquals(1, server.snapshot().getAsJsonArray("followUps").size());

        pickDate(s.findViewById(R.id.et_follow_date), LocalDate.now().plusDays(1));
        save(s);
        // With Fraud allowed for a purchaser, the unanswered call saves with the reach count
        // raised from 2 to 3.
        assertEquals("Not Connected", field(newest(), "reachable"));
        assertEquals("Fraud", field(newest(), "type"));
        assertEquals("3", field(newest(), "reach_count"));
    }
}
