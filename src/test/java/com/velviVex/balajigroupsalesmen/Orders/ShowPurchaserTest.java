/*
 * Tests ShowPurchaserActivity opened from card_orders with salesman 2 logged in. Before each test
 * several customers are seeded: purchasers with and without orders, a builder with an order, and
 * another salesman's purchaser. The tests check which names the list shows, how the switch and the
 * number field narrow it, and what a row, its call icon and its WhatsApp icon start.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.OrderScreens;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The purchasers with or without orders, the number search and a row's orders. */
public class ShowPurchaserTest extends OrderScreens {

    /** Suresh's shops: two with orders, one without; a builder with an order and Ramesh's shop stay out. */
    @Before
    public void shops() throws IOException {
        loggedInAs("2", "suresh123");
        order("2", customer("2", "Alok Jain", "9811100001", "9811100011", "Rajasthan", "Jaipur", "Facebook", "Purchaser"), "cement", "100");
        order("2", customer("2", "Chetan Rao", "9722200002", "9722200022", "Rajasthan", "Jaipur", "Facebook", "Purchaser"), "cement", "50");
        customer("2", "Bina Shah", "9811100003", "9811100003", "Gujarat", "Surat", "Indiamart", "Purchaser");
        // The builder has an order, yet the test below expects it to be absent from the list, so
        // only the Purchaser type is listed.
        order("2", customer("2", "Dev Builders", "9811100004", "9811100004", "Rajasthan", "Jaipur", "Facebook", "Builder"), "cement", "70");
        order("1", customer("1", "Ramesh Shop", "9811100005", "9811100005", "Rajasthan", "Jaipur", "Facebook", "Purchaser"), "cement", "80");
    }

    /** Opened from the home tile card_orders, which sets actType 1. */
    private ShowPurchaserActivity open() {
        ShowPurchaserActivity.actType = 1;
        // actType is static and is set before the activity is built. The intent carries
        // "followCustomer" under "key".
        ShowPurchaserActivity screen = Robolectric.buildActivity(ShowPurchaserActivity.class, new Intent().putExtra("key", "followCustomer")).setup().get();
        settle();
        return screen;
    }

    /**
     * Collects the name shown in each row, in list order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) names.add(text(row(list, i), R.id.nameall));
        return names;
    }

    @Test
    public void purchasersWithOrWithoutOrdersAreSearchedAndOpenTheirEntries() {
        ShowPurchaserActivity s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        assertEquals(Arrays.asList("Alok Jain", "Chetan Rao"), names(list));

        // A click toggles the switch, listing the purchaser without orders. The second click
        // switches back before the number search.
        s.findViewById(R.id.switchButton).performClick();
        settle();
        assertEquals(Arrays.asList("Bina Shah"), names(list));
        s.findViewById(R.id.switchButton).performClick();
        settle();

        ((EditText) s.findViewById(R.id.number)).setText("972");
        // Typing a partial number filters at once, with no search press or settle, down to the one
        // mobile starting with 972.
        assertEquals(Arrays.asList("Chetan Rao"), names(list));

        row(list, 0).performClick();
        // The row click starts AllOrders, and its static dataItem holds the clicked purchaser.
        AllOrders entries = next(s, AllOrders.class);
        assertEquals("Chetan Rao", AllOrders.dataItem.getName());
        assertEquals("Chetan Rao", text(entries.findViewById(android.R.id.content), R.id.name));
    }

    @Test
    public void aRowsCallAndWhatsAppIconsHandOnToTheDialerAndWhatsApp() {
        ShowPurchaserActivity s = open();
        View call = row(s.findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.numberall_icon);
        // Without CALL_PHONE granted, the first tap starts only the permission request.
        call.performClick(); // the call permission is asked for first
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(s).getNextStartedActivity().getAction());

        shadowOf(s.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        Intent dial = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Once the permission is granted, the tap starts ACTION_CALL on the row's mobile number.
        assertEquals("tel:9811100001", dial.getDataString());

        row(s.findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.mobilewtsp_icon).performClick();
        // WhatsApp uses the separate WhatsApp number, prefixed with 91 and with empty text.
        assertEquals("https://api.whatsapp.com/send?phone=919811100011&text=", shadowOf(s).getNextStartedActivity().getDataString());
    }
}
