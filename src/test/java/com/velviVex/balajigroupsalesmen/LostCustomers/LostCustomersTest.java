/*
 * Robolectric tests of LostCustomerActivity, opened as salesman 2, listing customers whose next
 * follow-up date is already past. Setup posts four customers, each with one follow-up whose date
 * is offset from today: two of salesman 2 overdue by 3 and 10 days, one of salesman 2 due in 2
 * days, and one of salesman 3 overdue by 3 days, so only the first two should be listed. Tests
 * open a row, filter by a picked date and clear it, and check the date field under a German
 * default locale. DetailedFollowUp.actType is set before the screen is built.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.ServerCase;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Lost customers (next follow-up date passed), opened from the home screen's card_lost. */
public class LostCustomersTest extends ServerCase {

    /**
     * Id of salesman 2's customer three days overdue; the row click must pass it on.
     */
    private String kamal;
    private LostCustomerActivity activity;

    @Before
    public void customers() throws Exception {
        kamal = customer("2", "Kamal Jain", "9800000021", "Hot", -3);
        customer("2", "Bimal Rao", "9800000022", "Warm", -10);
        customer("2", "Nirmal Das", "9800000023", "Cold", 2);
        customer("3", "Vimal Other", "9800000024", "Hot", -3);
        loggedInAs("2", "suresh123");
        // actType is static and keeps its value across tests in the same JVM, so it is set before
        // every build.
        DetailedFollowUp.actType = "follow";
        activity = Robolectric.buildActivity(LostCustomerActivity.class).setup().get();
        settle();
    }

    /**
     * mobile_no2 and whatsapp_no swap the first two digits for 96 and 97, so 9800000021 gives
     * 9600000021 and 9700000021, and each field can be told apart on screen and in the intent.
     */
    private String customer(String salesman, String name, String mobile, String tag, int nextInDays) throws Exception {
        JsonObject added = post("SalemanV3.php", "flag", "AddUser", "sals_id", salesman, "name", name,
                "firm_name", name + " Traders", "state", "Rajasthan", "district", "Jaipur", "pincode", "302001",
                "mobile_no1", mobile, "mobile_no2", "96" + mobile.substring(2), "whatsapp_no", "97" + mobile.substring(2),
                "source", "Facebook", "type", "Customer", "distance", "5");
        String id = added.get("id").getAsString();
        post("SalemanV3.php", "flag", "AddFollowUp", "user_id", id, "reachable", "Connected", "type", "Customer",
                "next_follow_up_date", LocalDate.now().plusDays(nextInDays).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "remark1", "Interested", "remark2", "", "tag", tag, "reach_count", "0");
        return id;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.allCustomerRecyclarView);
    }

    @Test
    public void listsTheSalesmansOverdueCustomersAndOpensOne() {
        // The ten-day overdue customer comes first, then the three-day one; the not-yet-due row
        // and salesman 3's row are left out.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Bimal Rao", text(row(list(), 0), R.id.nameall));
        View row = row(list(), 1);
        assertEquals("Kamal Jain", text(row, R.id.nameall));
        // numberall shows mobile_no2, while the intent's mobile1 carries mobile_no1.
        assertEquals("9600000021", text(row, R.id.numberall));
        assertEquals("Customer", text(row, R.id.type));

        // Both statics are set to 1 so the check below shows the row click resets them to 0.
        AddFollowDetails.status = 1;
        AddFollowDetails.isFirst = 1;
        row.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailedFollowUp.class.getName(), opened.getComponent().getClassName());
        assertEquals(kamal, opened.getStringExtra("id"));
        assertEquals("9800000021", opened.getStringExtra("mobile1"));
        assertEquals("9700000021", opened.getStringExtra("whatsapp"));
        assertEquals("Hot", opened.getStringExtra("tag"));
        assertEquals(0, AddFollowDetails.status);
        assertEquals(0, AddFollowDetails.isFirst);
    }

    @Test
    public void aPickedDateShowsThoseDueThatDayAndClearingShowsAllAgain() {
        EditText date = activity.findViewById(R.id.et_follow_date);
        date.performClick();
        LocalDate due = LocalDate.now().minusDays(3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, hence the minus one.
        picker.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The field shows the short month name, the day unpadded, a comma and the year, in US
        // month names.
        assertEquals(due.format(DateTimeFormatter.ofPattern("MMM d,yyyy", Locale.US)), date.getText().toString());
        // Only salesman 2's customer three days overdue falls due that day.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Kamal Jain", text(row(list(), 0), R.id.nameall));

        TextView clear = activity.findViewById(R.id.clearFilter);
        // The clear link shows only while a date is set; clicking it hides the link and brings
        // both rows back.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        settle();
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void aDateIsSentAlikeInAnyLocaleAndClearWorksBeforeAnyList() {
        Locale locale = Locale.getDefault();
        // The default locale is changed to Germany and restored in finally so later tests are not
        // affected; the one-row result shows the date is sent the same way.
        Locale.setDefault(Locale.GERMANY);
        try {
            LocalDate due = LocalDate.now().minusDays(3);
            EditText date = activity.findViewById(R.id.et_follow_date);
            pickDate(date, due);
            assertEquals(due.format(DateTimeFormatter.ofPattern("MMM d,yyyy", Locale.US)), date.getText().toString());
            assertEquals(1, list().getAdapter().getItemCount());

            // Ramesh has no lost customers, so no list is ever shown.
            loggedInAs("1", "ramesh123");
            activity = Robolectric.buildActivity(LostCustomerActivity.class).setup().get();
            settle();
            pickDate(activity.findViewById(R.id.et_follow_date), due);
            activity.findViewById(R.id.clearFilter).performClick();
            settle();
            assertEquals(View.GONE, activity.findViewById(R.id.clearFilter).getVisibility());
            assertEquals("No lost customer found", ShadowToast.getTextOfLatestToast());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
