/*
 * Tests for editing a customer. The edit screen is reached from the edit icon of the customer
 * list, or of the date search. The tests cover prefilled fields, the district spinner, product
 * checkboxes, coverage pincodes and the checks run on save. Saving stores the changes, closes the
 * screen and reloads the list it came from. Server failures on save or on the district list show
 * an error and leave the stored customer unchanged.
 */
package com.velviVex.balajigroupsalesmen.editDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowCustomer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Editing a customer (products, coverage pincodes) from the edit icons of the lists. */
public class EditCustomerTest extends CustomerScreens {

    /**
     * Logs in as salesman 2, opens the customer list and settles, so its rows are loaded before a
     * test taps one.
     */
    private AllCustomer allCustomers() {
        loggedInAs("2", "suresh123");
        AllCustomer all = Robolectric.buildActivity(AllCustomer.class).setup().get();
        settle();
        return all;
    }

    private static void type(EditCustomer s, int id, String text) {
        ((EditText) s.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view and then settles, so any server call it starts is applied before the next
     * check.
     */
    private void tap(EditCustomer s, int id) {
        s.findViewById(id).performClick();
        settle();
    }

    @Test
    public void aCustomerIsEditedFromAllCustomersAndTheListReloads() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Connected", "Customer", LocalDate.now(), "", 0);
        AllCustomer all = allCustomers();
        RecyclerView list = all.findViewById(R.id.allCustomerRecyclarView);
        row(list, 0).findViewById(R.id.edit).performClick();
        EditCustomer s = next(all, EditCustomer.class);
        assertEquals("Kamal", ((EditText) s.findViewById(R.id.et_name)).getText().toString());
        // The district spinner holds GetDistrict.DataItem objects, not strings, so the selected
        // item is cast to read its district; Jaipur comes from the seeded customer.
        assertEquals("Jaipur", ((com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem)
                ((Spinner) s.findViewById(R.id.distSpinner)).getSelectedItem()).getDistrict());

        type(s, R.id.et_name, "Kamal Soni");
        pick(s.findViewById(R.id.distSpinner), "Udaipur");
        ((CheckBox) s.findViewById(R.id.check_siment)).setChecked(true);
        ((CheckBox) s.findViewById(R.id.check_tils)).setChecked(true);
        type(s, R.id.pincodes, "302002");
        tap(s, R.id.addPincode);
        // After tapping sw2, the saved WhatsApp number is the second mobile number, 9811100002.
        tap(s, R.id.sw2);
        tap(s, R.id.btn_login);

        JsonObject saved = stored("customers", id);
        assertEquals("Kamal Soni", field(saved, "name"));
        assertEquals("Udaipur", field(saved, "district"));
        // Products are stored as the checked labels joined with a comma, in the order shown.
        assertEquals("cement,टाइल्स", field(saved, "products"));
        assertEquals("302002", field(saved, "coverage_area"));
        assertEquals("9811100002", field(saved, "whatsapp_no"));
        // The seeded distance of 12 is kept, since the edit screen does not change it.
        assertEquals("12", field(saved, "distance"));
        assertTrue(s.isFinishing());
        // Closing the edit screen reloads the list, so row 0 shows the new name.
        assertEquals("Kamal Soni", text(row(list, 0), R.id.nameall));
    }

    @Test
    public void pincodesNumbersAndProductsAreChecked() throws Exception {
        customer("2", "Kamal", "9811100001", "9811100002");
        AllCustomer all = allCustomers();
        row(all.findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.edit).performClick();
        EditCustomer s = next(all, EditCustomer.class);
        // Pincode checks: an empty field, five digits, and a repeat of a pincode already added are
        // each refused with their own message.
        tap(s, R.id.addPincode);
        assertEquals("Please Enter Pincode", ShadowToast.getTextOfLatestToast());
        type(s, R.id.pincodes, "30200");
        tap(s, R.id.addPincode);
        assertEquals("Please Enter Valid Pincode", ShadowToast.getTextOfLatestToast());
        type(s, R.id.pincodes, "302002");
        tap(s, R.id.addPincode);
        type(s, R.id.pincodes, "302002");
        tap(s, R.id.addPincode);
        assertEquals("Repeat Entry", ShadowToast.getTextOfLatestToast());
        RecyclerView pins = s.findViewById(R.id.pincodeList);
        // Only one copy of the repeated pincode was added, and its delete icon removes it at once,
        // without a dialog.
        assertEquals(1, count(pins));
        row(pins, 0).findViewById(R.id.delete).performClick();
        assertEquals(0, count(s.findViewById(R.id.pincodeList)));

        // A nine-digit second number is refused before the products are checked.
        type(s, R.id.et_alternate_mobile, "981110000");
        tap(s, R.id.btn_login);
        assertEquals("please enter second mobile no.", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_alternate_mobile, "9811100002");
        tap(s, R.id.btn_login);
        assertEquals("please Select Products", ShadowToast.getTextOfLatestToast());
        // Customer 1001 is the only customer this test creates; none of the refused saves changed
        // its products.
        assertEquals("", field(stored("customers", "1001"), "products"));
    }

    @Test
    public void serverErrorsOnSavingAndOnTheDistrictListAreReported() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        AllCustomer all = allCustomers();
        row(all.findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.edit).performClick();
        EditCustomer s = next(all, EditCustomer.class);
        ((CheckBox) s.findViewById(R.id.check_saria)).setChecked(true);
        // With EditUser failing, the save shows the HTTP error, the screen stays open and the
        // products stay empty.
        server.fail("EditData.php", "EditUser");
        tap(s, R.id.btn_login);
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertEquals("", field(stored("customers", id), "products"));

        // Clears the last toast, so the next assertion can only pass on a new error.
        ShadowToast.reset();
        server.fail("SalemanV3.php", "GetDistrict");
        // Choosing a state requests its districts, and that failure is reported the same way.
        pick(s.findViewById(R.id.stateSpinner), "Gujarat");
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingFromTheDateSearchKeepsTheDistance() throws Exception {
        String id = customer("2", "Kamal", "9811100001", "9811100002");
        followUp(id, "Connected", "Customer", LocalDate.now(), "", 0);
        loggedInAs("2", "suresh123");
        SearchFollowCustomer search = Robolectric.buildActivity(SearchFollowCustomer.class).setup().get();
        // The date search for today lists Kamal, whose follow-up is due today, so row 0 has an
        // edit icon.
        pickDate(search.findViewById(R.id.et_follow_date), LocalDate.now());
        row(search.findViewById(R.id.allCustomerRecyclarView), 0).findViewById(R.id.edit).performClick();
        EditCustomer s = next(search, EditCustomer.class);
        ((CheckBox) s.findViewById(R.id.check_saria)).setChecked(true);
        tap(s, R.id.btn_login);
        assertEquals("सरिया", field(stored("customers", id), "products"));
        // An edit started from the date search also keeps the distance of 12.
        assertEquals("12", field(stored("customers", id), "distance"));
    }
}
