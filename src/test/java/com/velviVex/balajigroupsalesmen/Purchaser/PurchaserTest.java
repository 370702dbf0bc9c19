/*
 * Drives the purchaser screen through Robolectric against the local API server, with one shop
 * seeded for salesman 2 before each test. The static MainActivity.isStatus, set before the
 * activity is built, picks the mode. With 1 the date range shows and the row's WhatsApp icon sends
 * a text digest of enquiries. With 0 the dates are hidden and the icon shares a downloaded poster.
 * Each test taps row controls, calls settle() so requests and their callbacks finish, then checks
 * toasts, started intents and the server's stored customers.
 */
package com.velviVex.balajigroupsalesmen.Purchaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.velviVex.balajigroupsalesmen.MainActivity;
import com.velviVex.balajigroupsalesmen.OrderScreens;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;

/** The shopkeepers' list, their send-customer switch, the enquiry digest and the poster share. */
public class PurchaserTest extends OrderScreens {

    private String shop;

    /** A Jaipur shop of Suresh selling cement to pincode 302001, with one order. */
    @Before
    public void shop() throws IOException {
        // Stores the login of seeded salesman 2; the customer and order seeded next are made under
        // the same id.
        loggedInAs("2", "suresh123");
        shop = customer("2", "Harish Saini", "9811100001", "9811100009", "Rajasthan", "Jaipur", "Facebook", "Purchaser");
        // Only the product and pincode arguments are set and every other field is null; the digest
        // test below relies on this pincode to split enquiries into the shop's pincode and the
        // rest of the district.
        api().editCustomer("EditUser", shop, null, null, null, null, null, null, null, null, null, null,
                null, null, null, "cement", "302001", null).execute();
        order("2", shop, "cement", "100");
    }

    /** Opened from the home tile's dialog: its text choice sets isStatus 1, its poster choice 0. */
    private PurchaserActivity open(int isStatus) {
        // isStatus is static, so it must be set before buildActivity, and it stays set for later
        // tests in the same process until overwritten; going through open() sets it every time.
        MainActivity.isStatus = isStatus;
        PurchaserActivity screen = Robolectric.buildActivity(PurchaserActivity.class).setup().get();
        // Lets the list request and its callback finish before the test reads rows.
        settle();
        return screen;
    }

    private static View whatsappIcon(PurchaserActivity s) {
        // row() measures and lays out the list first, so the holder for position 0 exists when the
        // icon is looked up.
        return row(s.findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.mobilewtsp_icon);
    }

    @Test
    public void theDigestOfNewEnquiriesForTheShopsProductsGoesToItsWhatsApp() {
        PurchaserActivity s = open(1);
        assertEquals(1, count(s.findViewById(R.id.allCustomerRecyclarView)));
        assertEquals(View.VISIBLE, s.findViewById(R.id.dateLayout).getVisibility());
        pickDate(s.findViewById(R.id.date1), LocalDate.now().minusDays(2)); // the end date is yesterday

        whatsappIcon(s).performClick();
        settle();
        String url = shadowOf(s).getNextStartedActivity().getDataString();
        // The phone is the shop's alternate number 9811100009 with the 91 prefix, not its first
        // mobile 9811100001.
        assertTrue(url, url.startsWith("https://api.whatsapp.com/send?phone=919811100009&text="));
        // Deepak asked in the shop's pincode, Sanjay elsewhere in Jaipur, both for cement;
        // Kiran asked only for tiles.
        int pin = url.indexOf("Deepak Yadav"), others = url.indexOf("आपके जिले के अन्य ग्राहक"), rest = url.indexOf("Sanjay Choudhary");
        // indexOf gives -1 when absent, so pin > 0 proves the pincode enquiry is there, and pin <
        // others < rest proves it comes before the district heading, with the other district
        // enquiry after that heading.
        assertTrue(url, pin > 0 && others > pin && rest > others);
        assertFalse(url.contains("Kiran Rathore"));
    }

    @Test
    public void theDigestNeedsPastDatesAndKeepsToThem() {
        PurchaserActivity s = open(1);
        whatsappIcon(s).performClick();
        // With no date picked, the tap only toasts.
        assertEquals("Please Select Dates !", ShadowToast.getTextOfLatestToast());

        pickDate(s.findViewById(R.id.date1), LocalDate.now().plusDays(1));
        assertEquals("Date आज से बड़ी नही हो सकती है", ShadowToast.getTextOfLatestToast());
        // The future date is refused and the static strDate1 is left empty.
        assertEquals("", PurchaserActivity.strDate1);

        pickDate(s.findViewById(R.id.date1), LocalDate.now().minusDays(6)); // no enquiry in Jaipur then
        pickDate(s.findViewById(R.id.date2), LocalDate.now().minusDays(3));
        whatsappIcon(s).performClick();
        settle();
        // A range with no enquiry in the district toasts instead of opening WhatsApp, so no intent
        // is queued.
        assertEquals("User not available in this district", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void theSendCustomerSwitchIsStoredAndShownAgain() {
        Switch send = row(open(1).findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.switchButton);
        assertFalse(send.isChecked());
        send.performClick();
        settle();
        assertEquals("Status Changed Successfully", ShadowToast.getTextOfLatestToast());
        // The server stores the flag as the string "true", not as a boolean.
        assertEquals("true", sendCustomer());

        // A new activity is built, so the checked state shown here comes from the stored value,
        // not from the earlier switch view.
        send = row(open(1).findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.switchButton);
        assertTrue(send.isChecked());
        send.performClick();
        settle();
        assertEquals("false", sendCustomer());
    }

    private String sendCustomer() {
        // Reads send_customer of the first customer in the server's stored list; these tests rely
        // on that being the shop created in @Before.
        return stored("customers").get(0).getAsJsonObject().get("send_customer").getAsString();
    }

    /** The switch of the row shown at position i, in the list as the screen lays it out. */
    private static Switch shownSwitch(RecyclerView list, int i) {
        // Unlike row(), this does no measure or layout, so the holder exists only if the current
        // scroll shows position i; otherwise findViewHolderForAdapterPosition returns null and the
        // lookup throws.
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.switchButton);
    }

    @Test
    public void eachSwitchKeepsItsShopsStateWhileTheListScrollsAndReportsAServerError() throws IOException {
        for (int i = 0; i < 8; i++) {
            // Numbers run from 9822200010 to 9822200017, and each extra shop gets an order of 10,
            // giving nine rows to scroll through.
            order("2", customer("2", "Shop " + i, "98222000" + (10 + i), "98222000" + (10 + i), "Rajasthan", "Jaipur", "Facebook", "Purchaser"), "cement", "10");
        }
        PurchaserActivity s = open(1);
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        shownSwitch(list, 0).performClick();
        settle();
        assertEquals("true", sendCustomer());

        for (int i = 0; i < 12; i++) { // down to the last shop: row views are reused for later shops
            list.scrollBy(0, 300);
            settle();
        }
        // Position 8 is the ninth and last shop; the stored value checked next shows that
        // rebinding reused row views did not flip the first shop.
        assertTrue(list.findViewHolderForAdapterPosition(8) != null);
        assertEquals("true", sendCustomer());
        for (int i = 0; i < 12; i++) {
            list.scrollBy(0, -300);
            settle();
        }
        assertTrue(shownSwitch(list, 0).isChecked());
        int sent = 0;
        for (JsonElement c : stored("customers")) {
            if (c.getAsJsonObject().get("send_customer").getAsString().equals("true")) sent++;
        }
        // Exactly one shop is marked, so no recycled row toggled another shop's switch.
        assertEquals(1, sent);

        // From here the server answers changeStatusOfSendCust on EditData.php with HTTP 500.
        server.fail("EditData.php", "changeStatusOfSendCust");
        shownSwitch(list, 0).performClick();
        settle();
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        // The failed request leaves the stored value at true.
        assertEquals("true", sendCustomer());
    }

    @Test
    public void thePosterIsDownloadedSavedAndSharedToTheShopsWhatsApp() throws IOException {
        PurchaserActivity s = open(0);
        assertEquals(View.GONE, s.findViewById(R.id.dateLayout).getVisibility());
        whatsappIcon(s).performClick(); // no storage permission yet: it is asked for, nothing shared
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(s).getNextStartedActivity().getAction());
        // Only the permission request was started; the queue is empty after it.
        assertNull(shadowOf(s).getNextStartedActivity());

        // With READ_MEDIA_IMAGES granted on the shadow application, the second tap goes on to
        // download and share.
        shadowOf(s.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        whatsappIcon(s).performClick();
        // The share starts some time after the tap, so the looper is run until an intent is
        // queued, for up to ten seconds.
        assertTrue(waitFor(() -> shadowOf(s).peekNextStartedActivity() != null));
        // The started intent carries the actual share intent in EXTRA_INTENT.
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp.w4b", share.getPackage());
        // The jid uses the same 919811100009 as the text digest: the alternate number with the
        // country code.
        assertEquals("919811100009@s.whatsapp.net", share.getStringExtra("jid"));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velviVex.bsc4.fileprovider", stream.getAuthority());
        // The host's media store saved the server's 320x200 poster as a JPEG.
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // Only the bounds and MIME type are decoded, so no bitmap is allocated; the decoded width
        // of 320 is the server's poster width.
        jpeg.inJustDecodeBounds = true;
        try (InputStream in = s.getContentResolver().openInputStream(stream)) {
            BitmapFactory.decodeStream(in, null, jpeg);
        }
        assertEquals("image/jpeg", jpeg.outMimeType);
        assertEquals(320, jpeg.outWidth);
    }
}
