/*
 * Robolectric tests of MainActivity, the home screen, opened as salesman 1 or 2: badge counts
 * drawn from server rows, the push token saved on the salesman's server row, the manager tile
 * shown for salesman 1 only, the update dialog once the server's version code is raised to 4,
 * staying open when profile and settings requests fail, the order of permission requests, and
 * logout. home logs in, builds and settles a new activity on each call, so one test can open the
 * screen twice under different logins. started skips permission-request intents to reach the next
 * real screen start.
 */
package com.velviVex.balajigroupsalesmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The home screen (MainActivity) and logging out. */
public class HomeTest extends ServerCase {

    /**
     * The login must be stored before building, so the new activity opens as that user.
     */
    private MainActivity home(String userid, String pass) {
        loggedInAs(userid, pass);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return home;
    }

    /** The next activity the home screen started, past the permission requests it makes. */
    private static Intent started(MainActivity home) {
        // Permission requests appear as started intents with ACTION_REQUEST_PERMISSIONS; the loop
        // drains them and returns null when nothing else was started.
        Intent intent;
        do intent = shadowOf(home).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Index 1 of the snapshot's salesmen is the row these tests read after logging in as salesman
     * 2.
     */
    private JsonObject salesman(int index) {
        return server.snapshot().getAsJsonArray("salesmen").get(index).getAsJsonObject();
    }

    @Test
    public void homeShowsTheBadgesFromTheServerAndSendsThePushToken() throws Exception {
        // Salesman 2 gets a Customer and a Purchaser, and the Purchaser gets an order, before the
        // home screen opens, so its badges are read from these rows.
        post("SalemanV3.php", "flag", "AddUser", "sals_id", "2", "name", "Kamal", "mobile_no1", "9800000001", "type", "Customer");
        JsonObject shop = post("SalemanV3.php", "flag", "AddUser", "sals_id", "2", "name", "Shop", "mobile_no1", "9800000002", "type", "Purchaser");
        post("Orders.php", "flag", "AddOrder", "sals_id", "2", "user_id", shop.get("id").getAsString(), "products", "cement", "amounts", "100", "date", "");
        MainActivity home = home("2", "suresh123");
        assertEquals("2", text(home, R.id.count));
        assertEquals("2", text(home, R.id.newLeadcount));
        assertEquals("1", text(home, R.id.shopKeepercount));
        // The token FirebaseMessaging hands out must be the one stored on salesman 2's server row.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), salesman(1).get("token").getAsString());
    }

    @Test
    public void theManagerTileShowsForManagersOnly() {
        // GONE frees cardDummy's space for salesman 1, while INVISIBLE keeps its space for
        // salesman 2 where the manager tile is gone.
        MainActivity home = home("1", "ramesh123");
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_manager).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cardDummy).getVisibility());
        home = home("2", "suresh123");
        assertEquals(View.GONE, home.findViewById(R.id.card_manager).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.cardDummy).getVisibility());
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheServersVersionIsAbove3() {
        home("2", "suresh123");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the default version, either no dialog is shown or it has no yes button.
        assertTrue(dialog == null || dialog.findViewById(R.id.yes) == null);
        // Raising the version code to 4 brings the dialog; yes starts an ACTION_VIEW intent and no
        // dismisses it.
        server.setVersionCode(4);
        MainActivity home = home("2", "suresh123");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(Intent.ACTION_VIEW, started(home).getAction());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeStaysUpWhenItsProfileOrSettingsRequestFails() {
        // Both requests fail, yet the screen stays open, the purchaser badge stays 0, the manager
        // tile stays hidden and no update dialog appears.
        server.fail("SalemanV3.php", "GetSelfDetails");
        server.fail("SalemanV3.php", "GetSettings");
        MainActivity home = home("2", "suresh123");
        assertFalse(home.isFinishing());
        assertEquals("0", text(home, R.id.shopKeepercount));
        assertEquals(View.GONE, home.findViewById(R.id.card_manager).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || dialog.findViewById(R.id.yes) == null);
    }

    @Test
    public void theCallLogPermissionsAreAskedForOnceTheFirstRequestIsAnswered() {
        MainActivity home = home("2", "suresh123");
        // The first start is a permission request that includes READ_CONTACTS.
        Intent first = shadowOf(home).getNextStartedActivity();
        String[] names = first.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(names).contains(Manifest.permission.READ_CONTACTS));
        // new int[names.length] is all zeros, which is PERMISSION_GRANTED for every name.
        shadowOf(home).receiveResult(first, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        // The call log request comes only after the first is answered, and names exactly
        // READ_CALL_LOG and WRITE_CALL_LOG.
        Intent second = shadowOf(home).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, second.getAction());
        assertEquals(Arrays.asList(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG),
                Arrays.asList(second.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
    }

    @Test
    public void logoutClearsTheLoginAndTheServersToken() {
        MainActivity home = home("2", "suresh123");
        home.findViewById(R.id.logoutImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertNull(started(home));
        home.findViewById(R.id.logoutImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Login.class.getName(), started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", MeraSharedPreferance.getInstance(RuntimeEnvironment.getApplication()).getData("userid"));
        assertEquals("", salesman(1).get("token").getAsString());
    }
}
