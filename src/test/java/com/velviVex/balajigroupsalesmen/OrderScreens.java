package com.velviVex.balajigroupsalesmen;

import com.google.gson.JsonArray;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Helpers of the purchaser, order and report screens' tests: customers, orders and
 * entries made through the app's own GetData calls, and the user's gestures.
 */
public abstract class OrderScreens extends ServerCase {

    /**
     * Calls go through the app's own Retrofit setup and GetData, so the helpers send what the
     * screens send.
     */
    protected static GetData api() {
        return RetrofitInstance.getRetrofitInstance().create(GetData.class);
    }

    /** Adds a customer of salesman sid in the district (WhatsApp on its own number) and returns its id. */
    protected String customer(String sid, String name, String mobile, String whatsapp, String state, String district,
                              String source, String type) throws IOException {
        // execute() runs synchronously, so the customer exists when this returns. Firm name,
        // pincode, both mobile fields and distance "5" are filled in here.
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

    /**
     * The day is not padded but the month is. For example, the 5th of month 3 gives "5/03/"
     * followed by the year.
     */
    protected static String dmy(LocalDate d) {
        return d.getDayOfMonth() + "/" + String.format("%02d/%d", d.getMonthValue(), d.getYear());
    }

    /**
     * One list from the server's current state, such as "orders" or "mainOrders".
     */
    protected JsonArray stored(String list) {
        return server.snapshot().getAsJsonArray(list);
    }
}
