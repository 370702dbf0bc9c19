/*
 * Fills the add-customer form through its views, then checks what the server stores and which
 * screen opens next. The static act_status must be set before the activity is built, and for a
 * lead the static dataItem as well; "add" with a DataItem prefills the name, state and district.
 * Submit checks state, district, mobile, alternate number, WhatsApp choice and source in that
 * order, with one toast per attempt. Only a complete form creates a customer, and its follow-up
 * screen is started after that.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.CustomerScreens;
import com.velviVex.balajigroupsalesmen.NewLeads.DataItem;
import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Adding a customer, from the home tile or prefilled from a lead, and the form's checks. */
public class AddCustomerTest extends CustomerScreens {

    private AddCustomer open(String actStatus) {
        loggedInAs("2", "suresh123");
        // No lead list is open (a finished one left here by another test would refuse to reload).
        NewLeadsActivity.refresh = null;
        // act_status is static: "home" opens an empty form, and "add" fills it from dataItem.
        AddCustomer.act_status = actStatus;
        AddCustomer screen = Robolectric.buildActivity(AddCustomer.class).setup().get();
        settle();
        return screen;
    }

    private static void type(AddCustomer s, int id, String text) {
        ((EditText) s.findViewById(id)).setText(text);
    }

    private void submit(AddCustomer s) {
        // The save button has the id btn_login.
        s.findViewById(R.id.btn_login).performClick();
        settle();
    }

    @Test
    public void aNewCustomerIsSavedAndItsFollowUpOpens() {
        AddCustomer s = open("home");
        type(s, R.id.et_name, "Kamal Soni");
        type(s, R.id.et_firm_name, "Soni Hardware");
        type(s, R.id.et_pincode, "302001");
        type(s, R.id.et_mobile, "9811100001");
        type(s, R.id.et_alternate_mobile, "9811100002");
        type(s, R.id.et_distance, "7");
        pick(s.findViewById(R.id.stateSpinner), "Rajasthan");
        pick(s.findViewById(R.id.distSpinner), "Jodhpur");
        // sw2 picks the alternate number for WhatsApp, so whatsapp_no is 9811100002.
        s.findViewById(R.id.sw2).performClick();
        pick(s.findViewById(R.id.source), "Indiamart");
        pick(s.findViewById(R.id.typeSpinner), "Builder");
        submit(s);

        // Each test starts a fresh server, so the first stored customer is this one.
        JsonObject saved = server.snapshot().getAsJsonArray("customers").get(0).getAsJsonObject();
        assertEquals("2", field(saved, "s_id"));
        assertEquals("Jodhpur", field(saved, "district"));
        assertEquals("9811100002", field(saved, "whatsapp_no"));
        assertEquals("Indiamart", field(saved, "source"));
        assertEquals("7", field(saved, "distance"));
        // After confirm(), the next started screen must be AddFollowDetails, carrying the saved id
        // and the chosen WhatsApp number.
        confirm();
        AddFollowDetails follow = next(s, AddFollowDetails.class);
        assertEquals(field(saved, "id"), follow.getIntent().getStringExtra("id"));
        assertEquals("9811100002", follow.getIntent().getStringExtra("whatsapp"));
        // typeSTr is static on AddFollowDetails and carries the type picked in this form.
        assertEquals("Builder", AddFollowDetails.typeSTr);
    }

    @Test
    public void aLeadPrefillsTheFormWithItsStateAndDistrict() {
        // Gson's fromJson reads leniently, so the single-quoted JSON parses into the lead.
        AddCustomer.dataItem = new Gson().fromJson("{'number':'9812300002','mobile2':'9812300102','name':'Vikas Patel',"
                + "'state':'Gujarat','district':'Surat','source':'Indiamart','distance':'30'}", DataItem.class);
        AddCustomer s = open("add");
        assertEquals("Vikas Patel", ((EditText) s.findViewById(R.id.et_name)).getText().toString());
        assertEquals("Gujarat", ((Spinner) s.findViewById(R.id.stateSpinner)).getSelectedItem().toString());
        // The district spinner holds GetDistrict.DataItem objects, and their district name is
        // compared.
        assertEquals("Surat", ((com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem)
                ((Spinner) s.findViewById(R.id.distSpinner)).getSelectedItem()).getDistrict());
        // sw1 picks the first number, so whatsapp_no becomes 9812300002.
        s.findViewById(R.id.sw1).performClick();
        submit(s);
        JsonObject saved = server.snapshot().getAsJsonArray("customers").get(0).getAsJsonObject();
        assertEquals("Surat", field(saved, "district"));
        assertEquals("9812300002", field(saved, "whatsapp_no"));
    }

    @Test
    public void aDistrictListTheServerFailsIsReported() {
        server.fail("SalemanV3.php", "GetDistrict");
        AddCustomer s = open("home");
        pick(s.findViewById(R.id.stateSpinner), "Rajasthan");
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        // When the district list fails, the district spinner keeps a single item.
        assertEquals(1, ((Spinner) s.findViewById(R.id.distSpinner)).getCount());
    }

    @Test
    public void theFormIsRefusedUntilStateDistrictNumbersWhatsappAndSourceAreGiven() {
        AddCustomer s = open("home");
        submit(s);
        assertEquals("please select state", ShadowToast.getTextOfLatestToast());
        pick(s.findViewById(R.id.stateSpinner), "Rajasthan");
        submit(s);
        assertEquals("please select district", ShadowToast.getTextOfLatestToast());
        pick(s.findViewById(R.id.distSpinner), "Jaipur");
        submit(s);
        assertEquals("please enter mobile no.", ShadowToast.getTextOfLatestToast());
        // A ten-digit number starting with 4 is still refused as invalid.
        type(s, R.id.et_mobile, "4811100001");
        submit(s);
        assertEquals("please enter valid  mobile no.", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_mobile, "9811100001");
        // The alternate number faces the same check.
        type(s, R.id.et_alternate_mobile, "3811100002");
        submit(s);
        assertEquals("please enter valid  mobile no.", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_alternate_mobile, "9811100002");
        submit(s);
        assertEquals("please select whatsapp no", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.sw1).performClick();
        s.findViewById(R.id.sw2).performClick();
        // The switches exclude each other: turning on sw2 turns sw1 off.
        assertEquals(false, ((Switch) s.findViewById(R.id.sw1)).isChecked());
        submit(s);
        assertEquals("please Select source", ShadowToast.getTextOfLatestToast());
        // None of the refused submits stored a customer.
        assertEquals(0, server.snapshot().getAsJsonArray("customers").size());

        pick(s.findViewById(R.id.source), "Facebook");
        submit(s);
        // The last switch turned on, sw2, decides whatsapp_no.
        assertEquals("9811100002", field(server.snapshot().getAsJsonArray("customers").get(0).getAsJsonObject(), "whatsapp_no"));
    }
}
