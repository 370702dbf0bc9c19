/*
 * Tests for the customer details screen, its follow-up history and its purchaser switch. open()
 * sets the static actType before building the screen. "follow" shows the add button and the
 * switch; "manage" hides both and shows the purchaser value as text. Only a customer whose
 * follow-up type is Customer can be made a purchaser. When the switch is refused or its save
 * fails, the switch turns back off and the stored value stays "false".
 */
package com.velviVex.balajigroupsalesmen.followCustomer.Detailed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** One customer's details and history, and the purchaser switch. */
public class DetailedFollowUpTest extends CustomerScreens {

    /**
     * The static mode must be set before the activity is built, so the screen reads it during
     * setup.
     */
    private DetailedFollowUp open(String id, String actType) {
        loggedInAs("2", "suresh123");
        DetailedFollowUp.actType = actType;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedFollowUp.class)
                .putExtra("id", id).putExtra("mobile1", "9811100001").putExtra("whatsapp", "9811100001").putExtra("tag", "");
        DetailedFollowUp s = Robolectric.buildActivity(DetailedFollowUp.class, intent).setup().get();
        settle();
        return s;
    }

    @Test
    public void theDetailsAndHistoryShowAndTheSwitchMakesAPurchaser() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Not Connected", "Customer", LocalDate.now(), "", 1);
        followUp(id, "Connected", "Customer", LocalDate.now().plusDays(2), "Hot", 0);
        DetailedFollowUp s = open(id, "follow");

        assertEquals("Kamal", text(s, R.id.name));
        assertEquals("Jaipur", text(s, R.id.district));
        // Name, district and "12 KM" come from the seeded customer; the distance is shown with a
        // KM suffix.
        assertEquals("12 KM", text(s, R.id.distance));
        RecyclerView history = s.findViewById(R.id.perticularRecyclarView);
        assertEquals(2, count(history));
        // Row 0 is the newest follow-up, the connected one.
        assertEquals("Call : Connected", text(row(history, 0), R.id.reachable));
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.isPurchaserTxt).getVisibility());

        // Turning the switch on stores isPurchaser "true" on the customer.
        s.findViewById(R.id.automation).performClick();
        settle();
        assertEquals("true", field(stored("customers", id), "isPurchaser"));
    }

    @Test
    public void onlyACustomerBecomesAPurchaserAndTheManagerOnlyReads() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Connected", "Builder", LocalDate.now(), "", 0);
        DetailedFollowUp s = open(id, "follow");
        SwitchCompat purchaser = s.findViewById(R.id.automation);
        // The follow-up type here is Builder, so the switch is refused: it is unchecked again, a
        // message explains why, and nothing is stored.
        purchaser.performClick();
        settle();
        assertFalse(purchaser.isChecked());
        assertEquals("You can not make a non customer user to purchaser", ShadowToast.getTextOfLatestToast());
        assertEquals("false", field(stored("customers", id), "isPurchaser"));

        // The same customer opened in "manage" mode can only be read: the button and the switch
        // are gone, and the text shows "false".
        s = open(id, "manage");
        assertEquals(View.GONE, s.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.automation).getVisibility());
        assertEquals("false", text(s, R.id.isPurchaserTxt));
        assertTrue(s.findViewById(R.id.isPurchaserTxt).isShown());
    }

    @Test
    public void serverErrorsAreReportedAndAnUnsavedSwitchGoesBack() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Connected", "Customer", LocalDate.now(), "", 0);
        // The history fetch and the purchaser save both fail. The name still shows, because the
        // details load without the history, and the error is reported.
        server.fail("EditData.php", "GetFollowUpData");
        server.fail("EnablePurchaser.php", "ChangeStatus");
        DetailedFollowUp s = open(id, "follow");
        assertEquals("Kamal", text(s, R.id.name));
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());

        SwitchCompat purchaser = s.findViewById(R.id.automation);
        // When the save fails, the switch turns back off, the stored value stays "false" and the
        // error is shown.
        purchaser.performClick();
        settle();
        assertFalse(purchaser.isChecked());
        assertEquals("false", field(stored("customers", id), "isPurchaser"));
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
    }
}
