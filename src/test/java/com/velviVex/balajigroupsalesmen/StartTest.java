/*
 * Tests the splash and login screens against the local server by naming the activity each one
 * starts next. Splash sends a stored login the server accepts to MainActivity. No login, a wrong
 * or changed password, an unknown id and a server error all send it to Login. Login refuses empty
 * fields with toasts and stores userid and pass only when the server accepts them.
 */
package com.velviVex.balajigroupsalesmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start (Splash) and logging in (Login). */
public class StartTest extends ServerCase {

    /**
     * Settles first so the screen's request and callback run; returns null when nothing was
     * started.
     */
    private String next(Activity activity) {
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private Login typeLogin(String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Reads the same preference store that loggedInAs writes.
     */
    private static String stored(String key) {
        return MeraSharedPreferance.getInstance(RuntimeEnvironment.getApplication()).getData(key);
    }

    @Test
    public void firstStartLandsOnLogin() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggingInKeepsTheLoginAndTheNextStartGoesHome() {
        Login login = typeLogin("9876500002", "suresh123");
        assertEquals(MainActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());
        // The stored userid is the server's id 2, not the typed mobile number.
        assertEquals("2", stored("userid"));
        assertEquals("suresh123", stored("pass"));

        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void aStoredLoginTheServerNoLongerAcceptsGoesBackToLogin() throws Exception {
        // The password check is case-sensitive: the upper-case form is refused.
        loggedInAs("2", "SURESH123");
        assertEquals(Login.class.getName(), next(Robolectric.buildActivity(Splash.class).setup().get()));
        loggedInAs("2", "suresh123");
        // Changed through the API as another client would, so the stored password no longer
        // matches.
        post("SalemanV3.php", "flag", "ChangePassword", "id", "2", "old_password", "suresh123", "new_password", "changed99");
        assertEquals(Login.class.getName(), next(Robolectric.buildActivity(Splash.class).setup().get()));
        // An id the server does not know also goes to Login.
        loggedInAs("99", "whatever");
        assertEquals(Login.class.getName(), next(Robolectric.buildActivity(Splash.class).setup().get()));
    }

    @Test
    public void aServerErrorAtTheStartGoesToLogin() {
        loggedInAs("2", "suresh123");
        // GetSelfDetails answers HTTP 500, and Splash still goes to Login.
        server.fail("SalemanV3.php", "GetSelfDetails");
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginSaysWhatIsWrongAndStoresNothing() {
        Login login = typeLogin("", "suresh123");
        assertEquals("please enter mobile number", ShadowToast.getTextOfLatestToast());
        login = typeLogin("9876500002", "");
        assertEquals("please enter password", ShadowToast.getTextOfLatestToast());
        login = typeLogin("9876500002", "wrong123");
        assertNull(next(login));
        assertEquals("Wrong mobile or password", ShadowToast.getTextOfLatestToast());
        // The refused login stores no userid.
        assertEquals("", stored("userid"));
    }
}
