package com.velviVex.balajigroupsalesmen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Helpers of the customer screens' tests: data made on the server, and the user's gestures. */
public abstract class CustomerScreens extends ServerCase {

    /** Adds a customer of salesman sid (WhatsApp on mobile1) and returns its id. */
    protected String customer(String sid, String name, String mobile1, String mobile2) throws IOException {
        return customer(sid, name, mobile1, mobile2, "Rajasthan", "Jaipur");
    }

    /**
     * Every field of the form is sent. The firm is the name plus " Traders", WhatsApp repeats
     * mobile1, and "type" is left empty. The id is read from the server's reply.
     */
    protected String customer(String sid, String name, String mobile1, String mobile2, String state, String district) throws IOException {
        return post("SalemanV3.php", "flag", "AddUser", "sals_id", sid, "name", name, "firm_name", name + " Traders",
                "state", state, "district", district, "pincode", "302001", "mobile_no1", mobile1,
                "mobile_no2", mobile2, "whatsapp_no", mobile1, "source", "Facebook", "type", "", "distance", "12")
                .get("id").getAsString();
    }

    /** Logs a follow-up on the customer, as AddFollowDetails sends it. */
    protected void followUp(String id, String reachable, String type, LocalDate next, String tag, int reachCount) throws IOException {
        post("SalemanV3.php", "flag", "AddFollowUp", "user_id", id, "reachable", reachable, "type", type,
                "next_follow_up_date", dmy(next), "remark1", "note " + reachCount, "remark2", "Interested", "tag", tag,
                "reach_count", "" + reachCount);
    }

    protected static String dmy(LocalDate d) {
        // Day and month are padded to two digits and the year is not. Day 5 of month 3 gives
        // "05/03/" followed by the full year.
        return String.format("%02d/%02d/%d", d.getDayOfMonth(), d.getMonthValue(), d.getYear());
    }

    /** The stored row of list ("customers", "followUps") with this id, or null. */
    protected JsonObject stored(String list, String id) {
        // The snapshot is taken on each call, so it shows every write made so far. Every row needs
        // an "id", and the first match wins.
        for (JsonElement e : server.snapshot().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    protected static String field(JsonObject row, String key) {
        // Gson returns null for an absent key, so a missing field throws here rather than yielding
        // an empty string.
        return row.get(key).getAsString();
    }

    /** Answers the latest success dialog with its confirm button. */
    protected void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog back, so only the most recently shown
        // SweetAlertDialog is answered.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SweetAlertDialog) {
                ((SweetAlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Settles so the work started by the confirm is done before the test checks it.
                settle();
                return;
            }
        }
        throw new AssertionError("no success dialog shown");
    }

    /** Scrolls a list shown 1000 pixels high down to its end, as a user's swipe does. */
    protected void scrollToEnd(RecyclerView list) {
        // A list that was never laid out has no size and will not scroll. It is given a fixed 1080
        // by 1000 viewport first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        // The offset is far past any content, and the RecyclerView stops at its last item.
        list.scrollBy(0, 1000000);
        settle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
