package com.velviVex.balajigroupsalesmen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Helpers of the purchaser, order and report screens' tests (issue 6): customers, orders and
 * entries made through the app's own GetData calls, and the user's gestures.
 */
public abstract class OrderScreens extends ServerCase {

    protected static GetData api() {
        return RetrofitInstance.getRetrofitInstance().create(GetData.class);
    }

    /** Adds a customer of salesman sid in the district (WhatsApp on its own number) and returns its id. */
    protected String customer(String sid, String name, String mobile, String whatsapp, String state, String district,
                              String source, String type) throws IOException {
        return api().addCustomer("AddUser", sid, name, name + " Traders", state, district, "302001", mobile, mobile,
                whatsapp, source, type, "5").execute().body().getId();
    }

    /** A product order of the customer, as OrderActivity sends it. */
    protected void order(String sid, String id, String products, String amounts) throws IOException {
        api().createOrder("AddOrder", sid, id, products, amounts, dmy(LocalDate.now())).execute();
    }

    /** A despatch or return entry of the customer, as the entry dialog sends it. */
    protected void entry(String sid, String id, String type, String amount, LocalDate date) throws IOException {
        api().createMainOrder("CreateMainOrder", sid, id, amount, dmy(date), type).execute();
    }

    protected static String dmy(LocalDate d) {
        return d.getDayOfMonth() + "/" + String.format("%02d/%d", d.getMonthValue(), d.getYear());
    }

    protected JsonArray stored(String list) {
        return server.snapshot().getAsJsonArray(list);
    }

    /** Starts the screen the activity just asked for, checking which one it is. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return started;
    }

    protected void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** Taps the date field and sets the date in the picker it opens. */
    protected void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Answers the latest androidx dialog (a row's delete question) with "Yes". */
    protected void yes() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out view of row i. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
