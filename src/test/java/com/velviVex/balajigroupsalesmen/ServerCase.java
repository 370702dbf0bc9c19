package com.velviVex.balajigroupsalesmen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Base of the screens' tests: a fresh API server replacement on 127.0.0.1 for each test, the
 * app's Constant pointed at it, and the stored login that Login leaves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    protected ApiServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server take any free port, so tests never collide on one.
        server = ApiServer.start(0);
        // These are static fields, set again for each test's new server.
        Constant.BASE_URL = server.url() + "BSC4/API/";
        Constant.BASE_URL1 = server.url();
        Constant.WebhookURL = server.url() + "webhook/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores what Login stores for a seeded salesman. */
    protected void loggedInAs(String userid, String pass) {
        MeraSharedPreferance preferance = MeraSharedPreferance.getInstance(RuntimeEnvironment.getApplication());
        // Stored as the strings that Login stores.
        preferance.saveData("userid", userid);
        preferance.saveData("pass", pass);
    }

    /** Posts a form to the server as another client would (to set up data); returns its reply. */
    protected JsonObject post(String file, String... keysAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Reads the arguments as key and value pairs; an odd last key is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) form.add(keysAndValues[i], keysAndValues[i + 1]);
        Request request = new Request.Builder().url(server.url() + "BSC4/API/" + file).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply must be a JSON object, or parsing fails the test.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Starts the screen the activity just asked for, checking which one it is. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if a different screen was asked for; if none was, the intent is null and this
        // throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the started intent so that its extras reach the screen.
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return started;
    }

    protected void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // What the user reads in the drop-down row (district rows show the district's name).
            TextView shown = (TextView) spinner.getAdapter().getDropDownView(i, null, spinner);
            if (shown.getText().toString().equals(item)) {
                // As a user's pick: reported once, on the next layout pass (the one-argument
                // setSelection of Robolectric's shadow reports it at once as well).
                spinner.setSelection(i, false);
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
        // DatePickerDialog months count from 0, LocalDate months from 1.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button delivers the date to the screen's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Answers the latest androidx dialog (the rows' delete question) with "Yes". */
    protected void yes() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The laid-out view of row i. */
    protected static View row(RecyclerView list, int i) {
        // A fixed 1080 width and up to 20000 height, so rows within that height get views; rows
        // beyond it give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected void settle() {
        int quiet = 0;
        // Needs six quiet passes in a row, about 120 ms apart, with no running call; after 20 s it
        // returns without failing.
        for (long end = System.currentTimeMillis() + 20000; quiet < 6 && System.currentTimeMillis() < end; pause()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both Retrofit clients are checked, since screens use either one.
            boolean busy = running(RetrofitInstance.getRetrofitInstance().callFactory())
                    || running(RetrofitInstance.getRetrofitInstance1().callFactory());
            quiet = busy ? 0 : quiet + 1;
        }
        // One more idle runs whatever the last reply posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected boolean waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; pause()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        // The caller asserts on the result, so a timeout shows as a failed assertion.
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test.
            throw new AssertionError(e);
        }
    }

    private static boolean running(okhttp3.Call.Factory factory) {
        // Counts only calls that are running, not calls still queued.
        return ((OkHttpClient) factory).dispatcher().runningCallsCount() > 0;
    }
}
