package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Plain stand-in for the push service's client (not served by any registry here): no push
 * messages arrive; getToken hands out one token for this install, as the service would.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Ignored here; the library turns token auto-init on or off.
     */
    public void setAutoInitEnabled(boolean enabled) {
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
