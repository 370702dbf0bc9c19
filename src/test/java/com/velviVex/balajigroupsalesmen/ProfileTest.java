/*
 * Tests MyProfile, which shows the logged-in salesman's details from the server, and its
 * change-password dialog. change() opens the dialog, fills the old, new and confirm fields and
 * presses the button. password() reads back what the server stored. One test follows a successful
 * change through Splash and Login. The others check the validation messages and server failures,
 * and expect the stored password to stay suresh123.
 */
package com.velviVex.balajigroupsalesmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile (MyProfile) and changing the password (edit_profile). */
public class ProfileTest extends ServerCase {

    private MyProfile profile() {
        loggedInAs("2", "suresh123");
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        settle();
        return profile;
    }

    /**
     * The dialog is opened anew on every call, so each case starts from fresh fields.
     */
    private void change(MyProfile profile, String old, String next, String confirm) {
        profile.findViewById(R.id.changePasswordLL).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_usrername)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(next);
        ((EditText) dialog.findViewById(R.id.et_confirm_password)).setText(confirm);
        dialog.findViewById(R.id.btn_change_password).performClick();
        settle();
    }

    private String password() {
        // Reads the second salesman's stored password, which the tests expect to start as
        // suresh123.
        return server.snapshot().getAsJsonArray("salesmen").get(1).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void profileShowsTheServersDataAndANewPasswordWorksAtTheNextLogin() {
        MyProfile profile = profile();
        assertEquals("2", ((TextView) profile.findViewById(R.id.showUserid)).getText().toString());
        assertEquals("Suresh Verma", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("9876500002", ((TextView) profile.findViewById(R.id.mobile)).getText().toString());
        assertEquals("suresh@example.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());

        // A new password of eight characters that matches its confirmation is accepted with the
        // toast "Password Change".
        change(profile, "suresh123", "newpass1", "newpass1");
        assertEquals("Password Change", ShadowToast.getTextOfLatestToast());

        // The stored login no longer matches: the next start asks to log in, where the new one works.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        settle();
        // After the change, Splash starts Login instead of MainActivity.
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginMobile)).setText("9876500002");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // Logging in with the mobile number and the new password reaches MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorsAreReportedAndThePleaseWaitCloses() {
        server.fail("SalemanV3.php", "GetSelfDetails");
        MyProfile profile = profile();
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        // The please-wait dialog, pd, is closed even when the details load fails.
        assertFalse(profile.pd.isShowing());

        server.fail("SalemanV3.php", "ChangePassword");
        change(profile, "suresh123", "newpass1", "newpass1");
        assertEquals("Error  HTTP 500", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.pd.isShowing());
        // After a failed ChangePassword call the password stays as it was.
        assertEquals("suresh123", password());
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() {
        MyProfile profile = profile();
        // Each case lists the old, new and confirm values and the expected toast. The
        // three-character password is refused as too short, and a wrong old password is caught
        // only after all other checks pass.
        String[][] cases = {{"", "newpass1", "newpass1", "please enter old password"},
                {"suresh123", "", "newpass1", "please enter new password"},
                {"suresh123", "newpass1", "", "please enter confirm password"},
                {"suresh123", "abc", "abc", "please enter 6 digit password"},
                {"suresh123", "newpass1", "newpass2", "password not matched"},
                {"wrong123", "newpass1", "newpass1", "Old password is wrong"}};
        for (String[] c : cases) {
            change(profile, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // No failed case changes the stored password.
            assertEquals("suresh123", password());
        }
    }
}
