/*
 * Robolectric test of the automation customer list against the server set up by ServerCase. Setup
 * adds four customers with one follow-up each (three for salesman 2 and one for salesman 3) and
 * logs in as salesman 2. The test opens AutomationCustomer with the followCustomer key and checks
 * the order and text of the rows. It then checks the WhatsApp and call buttons, the hand-off to
 * DetailedFollowUp, and the switch to non-customers.
 */
package com.velviVex.balajigroupsalesmen.Automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.ServerCase;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The automation list, opened from the home screen's card_automation. */
public class AutomationTest extends ServerCase {

    /**
     * Server id of the second customer, kept to check the id extra when its row is tapped.
     */
    private String bimal;

    @Before
    public void customers() throws Exception {
        // The last argument sets the next follow-up date that many days from today, so the rows'
        // date order can be checked.
        customer("2", "Kamal Jain", "9800000011", "Customer", "Hot", 3);
        bimal = customer("2", "Bimal Rao", "9800000012", "Customer", "Warm", 1);
        customer("2", "Nirmal Das", "9800000013", "Builder", "Cold", 2);
        // Owned by salesman 3, so it must not appear for the logged-in salesman 2.
        customer("3", "Vimal Other", "9800000014", "Customer", "Hot", 1);
        loggedInAs("2", "suresh123");
    }

    private String customer(String salesman, String name, String mobile, String type, String tag, int nextInDays) throws Exception {
        // whatsapp_no replaces the first two digits of the mobile with 97, so 9800000012 becomes
        // 9700000012.
        JsonObject added = post("SalemanV3.php", "flag", "AddUser", "sals_id", salesman, "name", name,
                "firm_name", name + " Traders", "state", "Rajasthan", "district", "Jaipur", "pincode", "302001",
                "mobile_no1", mobile, "mobile_no2", mobile, "whatsapp_no", "97" + mobile.substring(2),
                "source", "Facebook", "type", type, "distance", "5");
        String id = added.get("id").getAsString();
        // Each customer gets one follow-up, and its tag and date are what the row and the opened
        // screen later show.
        post("SalemanV3.php", "flag", "AddFollowUp", "user_id", id, "reachable", "Connected", "type", type,
                "next_follow_up_date", date(nextInDays), "remark1", "Interested", "remark2", "", "tag", tag, "reach_count", "0");
        return id;
    }

    private static String date(int days) {
        // Uses the same dd/MM/yyyy pattern the rows print, so expected texts match whatever day
        // the test runs.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    @Test
    public void listsTheSalesmansCustomersWithRemindersAndHandsRowsOn() {
        DetailedFollowUp.actType = "follow";
        AutomationCustomer activity = Robolectric.buildActivity(AutomationCustomer.class,
                new Intent(RuntimeEnvironment.getApplication(), AutomationCustomer.class).putExtra("key", "followCustomer")).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.allCustomerRecyclarView);
        // Two rows remain because the Builder customer and salesman 3's customer are left out; the
        // one due in 1 day comes before the one due in 3.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Bimal Rao", text(first, R.id.nameall));
        assertEquals("Next Date : " + date(1), text(first, R.id.date));
        assertEquals("Reminder on " + date(1), text(first, R.id.automation));
        assertEquals("Kamal Jain", text(row(list, 1), R.id.nameall));

        // WhatsApp goes to the WhatsApp number; the dialer only once CALL_PHONE is granted.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        first.findViewById(R.id.mobilewtsp_icon).performClick();
        Intent chat = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The expected link puts 91 before the ten-digit WhatsApp number 9700000012.
        assertEquals("https://api.whatsapp.com/send?phone=919700000012&text=/", chat.getDataString());
        first.findViewById(R.id.numberall_icon).performClick();
        // Without CALL_PHONE the first tap only starts the permission request, and no call intent
        // follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.getNextStartedActivity().getAction());
        assertNull(app.getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        app.grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.numberall_icon).performClick();
        Intent call = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000012", call.getDataString());

        // Reset first, so the check below shows that the row tap itself set it to 1.
        AddFollowDetails.status = 0;
        first.performClick();
        Intent opened = app.getNextStartedActivity();
        assertEquals(DetailedFollowUp.class.getName(), opened.getComponent().getClassName());
        assertEquals(bimal, opened.getStringExtra("id"));
        assertEquals("9700000012", opened.getStringExtra("whatsapp"));
        assertEquals("Warm", opened.getStringExtra("tag"));
        assertEquals(1, AddFollowDetails.status);

        // The switch turns to the salesman's non-customers.
        ((SwitchButton) activity.findViewById(R.id.switchButton)).setChecked(true);
        settle();
        list = activity.findViewById(R.id.allCustomerRecyclarView);
        // Only salesman 2's Builder customer is left.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Nirmal Das", text(row(list, 0), R.id.nameall));
    }
}
