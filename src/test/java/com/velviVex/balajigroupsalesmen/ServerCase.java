package com.velviVex.balajigroupsalesmen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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
        server = ApiServer.start(0);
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
        preferance.saveData("userid", userid);
        preferance.saveData("pass", pass);
    }

    /** Posts a form to the server as another client would (to set up data); returns its reply. */
    protected JsonObject post(String file, String... keysAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) form.add(keysAndValues[i], keysAndValues[i + 1]);
        Request request = new Request.Builder().url(server.url() + "BSC4/API/" + file).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected void settle() {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 20000; quiet < 6 && System.currentTimeMillis() < end; pause()) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = running(RetrofitInstance.getRetrofitInstance().callFactory())
                    || running(RetrofitInstance.getRetrofitInstance1().callFactory());
            quiet = busy ? 0 : quiet + 1;
        }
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
        return false;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean running(okhttp3.Call.Factory factory) {
        return ((OkHttpClient) factory).dispatcher().runningCallsCount() > 0;
    }
}
