/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here): it answers as
 * the service would, from what it is given, and logs what it receives under the tag "AdjustStub".
 * A session with an app token is tracked and gets an organic attribution; one without fails.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    static final String TAG = "AdjustStub";

    private static AdjustConfig config;
    private static String adid;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "initSdk: appToken=" + adjustConfig.appToken + ", environment=" + adjustConfig.environment
                + ", logLevel=" + adjustConfig.logLevel + ", sendInBackground=" + adjustConfig.sendInBackground);
        if (adjustConfig.appToken == null || adjustConfig.appToken.isEmpty()) {
            if (adjustConfig.onSessionTrackingFailedListener != null) {
                adjustConfig.onSessionTrackingFailedListener.onSessionTrackingFailed(
                        new AdjustSessionFailure("missing app token"));
            }
            return;
        }
        adid = keptId(adjustConfig.context, "adid");
        // These listeners are called at once on the calling thread, unlike the Adjust SDK, which
        // answers after its request to the server.
        if (adjustConfig.onSessionTrackingSucceededListener != null) {
            adjustConfig.onSessionTrackingSucceededListener.onSessionTrackingSucceeded(
                    new AdjustSessionSuccess(adid, "session tracked"));
        }
        if (adjustConfig.onAttributionChangedListener != null) {
            adjustConfig.onAttributionChangedListener.onAttributionChanged(new AdjustAttribution("Organic", "Organic"));
        }
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent: " + event);
        if (config != null && config.onEventTrackingSucceededListener != null) {
            config.onEventTrackingSucceededListener.onEventTrackingSucceeded(
                    new AdjustEventSuccess(event.eventToken, event.callbackId));
        }
    }

    public static void getAdid(OnAdidReadListener listener) {
        listener.onAdidRead(adid);
    }

    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener listener) {
        listener.onGoogleAdIdRead(keptId(context, "googleAdId"));
    }

    /** A random id made on first use and kept in the app's preferences. */
    private static String keptId(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("adjust_stub", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
