/*
 * Stand-in for the push-message SDK's FirebaseMessaging (it needs Google Play services and Google's
 * servers, neither of them here): the registration token is made once for the app id and kept for
 * the install, as the service would hand out one.
 */
package com.google.firebase.messaging;

import android.content.SharedPreferences;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    /** Throws IllegalStateException until FirebaseApp.initializeApp has run. */
    public static FirebaseMessaging getInstance() {
        // This stub makes a new object on every call, while the SDK hands out one shared instance.
        return new FirebaseMessaging(FirebaseApp.getInstance());
    }

    public Task<String> getToken() {
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("firebase_messaging_stub", Context.MODE_PRIVATE);
        String key = "token|" + app.getOptions().getApplicationId();
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":" + app.getOptions().getApplicationId();
            prefs.edit().putString(key, token).apply();
        }
        return Tasks.forResult(token);
    }
}
