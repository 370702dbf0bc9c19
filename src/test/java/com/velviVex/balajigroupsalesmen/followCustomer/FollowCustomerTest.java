/*
 * Drives the FollowCustomer screen under Robolectric against the in-memory API server. Each test
 * seeds customers and follow-ups, opens the screen logged in as salesman 2, and checks the rows
 * the list shows. The tests cover the row buttons; the state, district, tag, type, date and number
 * filters; loading more rows on scroll; and the error toasts when a lookup fails. Counts depend on
 * which salesman owns each seeded customer.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The follow-up list, its filters and paging, and calling or messaging a customer. */
@Config(qualifiers = "w360dp-h700dp-xhdpi") // laid out as a phone lays it out
public class FollowCustomerTest extends CustomerScreens {

    /**
     * Sets the static actType before the activity is built, because static fields keep their value
     * across tests in one JVM. It then builds and starts FollowCustomer and settles, so the first
     * page of rows has loaded before any assertion.
     */
    private FollowCustomer open() {
        loggedInAs("2", "suresh123");
        DetailedFollowUp.actType = "follow";
        FollowCustomer s = Robolectric.buildActivity(FollowCustomer.class).setup().get();
        settle();
        return s;
    }

    /**
     * Text of the name view in the row at position i.
     */
    private static String name(RecyclerView list, int i) {
        return text(row(list, i), R.id.nameall);
    }

    @Test
    public void theListOpensACustomerAndCallsOrMessagesIt() throws Exception {
        // The server copies the newest follow-up's tag onto the customer, so the detail intent
        // later carries "Hot".
        String kamal = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(kamal, "Connected", "Customer", LocalDate.now().plusDays(1), "Hot", 0);
        FollowCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        assertEquals(1, count(list));
        assertNull(ShadowToast.getTextOfLatestToast()); // no page past the end was asked for
        View kamalRow = row(list, 0);

        // The grant comes before the click, and the assertions expect a direct ACTION_CALL to the
        // first mobile number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        kamalRow.findViewById(R.id.numberall_icon).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811100001", call.getDataString());
        kamalRow.findViewById(R.id.mobilewtsp_icon).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The WhatsApp link carries the number with 91 in front.
        assertEquals("https://api.whatsapp.com/send?phone=919811100001&text=/", chat.getDataString());

        kamalRow.performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailedFollowUp.class.getName(), details.getComponent().getClassName());
        assertEquals(kamal, details.getStringExtra("id"));
        assertEquals("Hot", details.getStringExtra("tag"));
    }

    @Test
    public void theFiltersNarrowTheListAndClearingRestoresIt() throws Exception {
        // Salesman 2 owns four customers: Kamal; Vimal (Gujarat, Surat); Amal (Gujarat, Vadodara);
        // and Bimal, the only Builder. Nirmal belongs to salesman 3. Vimal and Amal are due in two
        // days, the rest tomorrow.
        followUp(customer("2", "Kamal", "9811100001", "9811100002"), "Connected", "Customer", LocalDate.now().plusDays(1), "Hot", 0);
        followUp(customer("2", "Vimal", "9811100003", "9811100004", "Gujarat", "Surat"), "Connected", "Customer", LocalDate.now().plusDays(2), "Warm", 0);
        followUp(customer("2", "Amal", "9811100005", "9811100006", "Gujarat", "Vadodara"), "Connected", "Customer", LocalDate.now().plusDays(2), "Hot", 0);
        followUp(customer("2", "Bimal", "9811100007", "9811100008"), "Connected", "Builder", LocalDate.now().plusDays(1), "Hot", 0);
        followUp(customer("3", "Nirmal", "9811100009", "9811100010"), "Connected", "Customer", LocalDate.now().plusDays(1), "Hot", 0);
        FollowCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        // Three rows at first: Bimal, the Builder, stays out until the type filter is set to its
        // placeholder below.
        assertEquals(3, count(list));

        // Gujarat keeps Vimal and Amal; adding Vadodara leaves only Amal.
        pick(s.findViewById(R.id.stateSpinner), "Gujarat");
        assertEquals(2, count(list));
        pick(s.findViewById(R.id.districtSpinner), "Vadodara");
        assertEquals(1, count(list));
        assertEquals("Amal", name(list, 0));
        s.findViewById(R.id.clearFilter).performClick();
        settle();
        assertEquals(3, count(list));

        pick(s.findViewById(R.id.tagSpinner), "Warm");
        assertEquals(1, count(list));
        assertEquals("Vimal", name(list, 0));
        s.findViewById(R.id.clearFilter).performClick();
        settle();
        pick(s.findViewById(R.id.typeSpinner), "Builder");
        assertEquals(1, count(list));
        assertEquals("Bimal", name(list, 0));
        // "Type" is the spinner's placeholder, which the server reads as no type filter, so all
        // four of salesman 2's customers show.
        pick(s.findViewById(R.id.typeSpinner), "Type");
        assertEquals(4, count(list));

        // The date two days ahead keeps Vimal and Amal. 9811100004 is Vimal's second number, which
        // the server also matches, so the search leaves only Vimal.
        pickDate(s.findViewById(R.id.et_follow_date), LocalDate.now().plusDays(2));
        assertEquals(2, count(list));
        ((EditText) s.findViewById(R.id.number)).setText("9811100004");
        s.findViewById(R.id.search).performClick();
        settle();
        assertEquals(1, count(list));
        assertEquals("Vimal", name(list, 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextFifty() throws Exception {
        // Each customer is due one day later than the one before, so the list order is fixed and
        // C54 comes last.
        for (int i = 0; i < 55; i++) {
            followUp(customer("2", "C" + i, "98111" + (10000 + i), "97111" + (10000 + i)), "Connected", "Customer",
                    LocalDate.now().plusDays(1 + i), "", 0);
        }
        FollowCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);
        // Only 50 rows load at first; scrolling to the end fetches the other five.
        assertEquals(50, count(list));
        scrollToEnd(list);
        assertEquals(55, count(list));
        assertEquals("C54", name(list, 54));
    }

    @Test
    public void aHundredRowFirstBatchPagesOnAfterItAndANewStateDropsTheOldDistrict() throws Exception {
        LocalDate next = LocalDate.now().plusDays(1);
        // 105 customers share one due date and Vimal is due a day later. Rows come in creation
        // order, which the C100 and C104 assertions rely on.
        for (int i = 0; i < 105; i++) {
            followUp(customer("2", "C" + i, "98111" + (10000 + i), "97111" + (10000 + i)), "Connected", "Customer", next, "", 0);
        }
        followUp(customer("2", "Vimal", "9822200001", "9822200002", "Gujarat", "Surat"), "Connected", "Customer", next.plusDays(1), "", 0);
        FollowCustomer s = open();
        RecyclerView list = s.findViewById(R.id.allCustomerRecyclarView);

        // With a date picked, the first batch is 100 rows, and scrolling loads C100 to C104.
        pickDate(s.findViewById(R.id.et_follow_date), next);
        assertEquals(100, count(list));
        scrollToEnd(list);
        assertEquals(105, count(list));
        assertEquals("C100", name(list, 100));

        s.findViewById(R.id.clearFilter).performClick();
        settle();
        // Rajasthan with Jaipur matches the 105 C customers but not Vimal, again loaded as 100 and
        // then 5.
        pick(s.findViewById(R.id.stateSpinner), "Rajasthan");
        pick(s.findViewById(R.id.districtSpinner), "Jaipur");
        assertEquals(100, count(list));
        scrollToEnd(list);
        assertEquals(105, count(list));
        assertEquals("C104", name(list, 104));

        // Picking a new state drops the Jaipur district. Had it stayed, Gujarat with Jaipur would
        // match no one instead of Vimal.
        pick(s.findViewById(R.id.stateSpinner), "Gujarat");
        assertEquals(1, count(list));
        assertEquals("Vimal", name(list, 0));
    }

    @Test
    public void tagsOrDistrictsTheServerFailsOnAreReported() throws Exception {
        // Opening the screen hits the failing tag lookup, and picking a state hits the failing
        // district lookup. Each shows the same toast.
        server.fail("SalemanV3.php", "GetTags");
        server.fail("SalemanV3.php", "GetDistrict");
        FollowCustomer s = open();
        assertTrue(ShadowToast.showedToast("Error  HTTP 500"));
        // Cleared so the next check proves a second toast, from the district lookup.
        ShadowToast.reset();
        pick(s.findViewById(R.id.stateSpinner), "Gujarat");
        assertTrue(ShadowToast.showedToast("Error  HTTP 500"));
        // A single entry stays in the district spinner, so the failed lookup added nothing.
        assertEquals(1, ((Spinner) s.findViewById(R.id.districtSpinner)).getCount());
    }
}
