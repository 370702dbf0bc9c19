/*
 * Tests PreviousOrders, which lists a customer's product orders, and OrderActivity, which builds a
 * new one. Before each test one purchaser is created with an order of two products. Its products
 * and amounts go as comma-joined lists, paired by position. New orders are made by picking
 * products, typing an amount in each product's row and submitting. Each test then reads the last
 * entry of the server's "orders" list. One test points Constant.BASE_URL at a second, failing
 * server and then back, relying on each new request using the current value.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.OrderScreens;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

import apiserver.ApiServer;

/** A customer's product orders and a new order. */
public class OrderTest extends OrderScreens {

    @Before
    public void shop() throws IOException {
        loggedInAs("2", "suresh123");
        // The second product pairs with 250, which the product list below shows as "₹250".
        order("2", customer("2", "Alok Jain", "9811100001", "9811100011", "Rajasthan", "Jaipur", "Facebook", "Purchaser"), "cement,सरिया", "100,250");
    }

    /** ShowPurchaserActivity's row opens the orders while actType is 0. */
    private PreviousOrders openOrders() {
        // With actType 0 a row of the purchaser list opens PreviousOrders; with 1 it opens
        // AllOrders.
        ShowPurchaserActivity.actType = 0;
        ShowPurchaserActivity list = Robolectric.buildActivity(ShowPurchaserActivity.class).setup().get();
        settle();
        row(list.findViewById(R.id.allCustomerRecyclarView), 0).performClick();
        return next(list, PreviousOrders.class);
    }

    private OrderActivity newOrder(PreviousOrders orders) {
        orders.findViewById(R.id.createOrder).performClick();
        return next(orders, OrderActivity.class);
    }

    /**
     * Types an amount into the given row of the order's product list.
     */
    private static void amount(OrderActivity o, int row, String amount) {
        ((EditText) row(o.findViewById(R.id.data), row).findViewById(R.id.amount)).setText(amount);
    }

    private void submit(OrderActivity o) {
        // The date is always picked before submitting, as yesterday.
        pickDate(o.findViewById(R.id.et_follow_date), LocalDate.now().minusDays(1));
        o.findViewById(R.id.submit).performClick();
        settle();
    }

    private JsonObject lastOrder() {
        JsonArray orders = stored("orders");
        // The order made before each test is already stored, so the newest one is the last
        // element.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void aNewOrderPairsEachProductWithItsAmount() {
        PreviousOrders p = openOrders();
        RecyclerView orders = p.findViewById(R.id.dataList);
        assertEquals(1, count(orders));
        View first = row(orders, 0);
        assertEquals("ORD3001", text(first, R.id.order_id));
        RecyclerView products = first.findViewById(R.id.productList);
        assertEquals("सरिया", text(row(products, 1), R.id.name));
        assertEquals("₹250", text(row(products, 1), R.id.price));

        OrderActivity o = newOrder(p);
        assertEquals("Alok Jain", text(o.findViewById(android.R.id.content), R.id.name));
        Spinner pick = o.findViewById(R.id.products);
        pick(pick, "cement");
        // Three different products give rows 0 to 2. Picking the first one again is refused with a
        // toast and adds no row.
        pick(pick, "टाइल्स");
        pick(pick, "बालू");
        pick(pick, "cement");
        assertEquals("Product Already Selected !", ShadowToast.getTextOfLatestToast());
        amount(o, 0, "10");
        amount(o, 1, "20");
        amount(o, 2, "30");
        // Deleting row 1 moves the third product up with its own amount "30". Amounts stay with
        // their product, not with their row position.
        row(o.findViewById(R.id.data), 1).findViewById(R.id.delete).performClick(); // drops टाइल्स
        settle();
        assertEquals("30", text(row(o.findViewById(R.id.data), 1), R.id.amount));
        submit(o);

        // Products and amounts are stored as comma-joined lists with no spaces, in matching order.
        assertEquals("cement,बालू", lastOrder().get("products").getAsString());
        assertEquals("10,30", lastOrder().get("amounts").getAsString());
        assertEquals(LocalDate.now().minusDays(1).toString(), lastOrder().get("_date").getAsString());
        assertTrue(o.isFinishing());
        // After the screen finishes, the previous-orders list shows two orders.
        assertEquals(2, count(orders));
    }

    @Test
    public void anOrderLeftUnsentLeavesNoAmountsToTheNextOne() {
        PreviousOrders p = openOrders();
        OrderActivity o = newOrder(p);
        pick(o.findViewById(R.id.products), "cement");
        amount(o, 0, "100");
        // Going back without submitting discards the order.
        o.findViewById(R.id.backImage).performClick();

        o = newOrder(p);
        pick(o.findViewById(R.id.products), "टाइल्स");
        pick(o.findViewById(R.id.products), "बालू");
        // The new screen's first row starts empty, so the amount typed on the discarded screen is
        // not reused.
        assertEquals("", text(row(o.findViewById(R.id.data), 0), R.id.amount));
        amount(o, 1, "40");
        submit(o);

        // A picked product with no amount is left out of the stored order, so only the second
        // product is sent.
        assertEquals("बालू", lastOrder().get("products").getAsString());
        assertEquals("40", lastOrder().get("amounts").getAsString());
    }

    @Test
    public void serverErrorsAreReportedAndARetriedOrderIsSentOnce() {
        PreviousOrders p = openOrders();
        ApiServer failing = ApiServer.start(0);
        failing.fail("SalemanV3.php", "GetProducts");
        failing.fail("Orders.php", "AddOrder");
        // Building the screen against the failing server makes its product load fail, which is
        // reported by a toast.
        Constant.BASE_URL = failing.url() + "BSC4/API/";
        OrderActivity o = newOrder(p);
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        o.findViewById(R.id.backImage).performClick();

        Constant.BASE_URL = server.url() + "BSC4/API/";
        o = newOrder(p);
        pick(o.findViewById(R.id.products), "cement");
        pick(o.findViewById(R.id.products), "बालू");
        amount(o, 1, "30"); // cement's amount is left empty
        // Switching to the failing server only for the submit: the error is toasted and the screen
        // stays open.
        Constant.BASE_URL = failing.url() + "BSC4/API/";
        submit(o);
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertFalse(o.isFinishing());

        Constant.BASE_URL = server.url() + "BSC4/API/";
        // The date is still set, so a second press of submit sends the order to the working
        // server. The empty-amount product is dropped again.
        o.findViewById(R.id.submit).performClick();
        settle();
        failing.stop();
        assertEquals("बालू", lastOrder().get("products").getAsString());
        assertEquals("30", lastOrder().get("amounts").getAsString());
        assertTrue(o.isFinishing());
    }
}
