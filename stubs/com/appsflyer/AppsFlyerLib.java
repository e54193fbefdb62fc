/*
 * Stand-in for the AppsFlyer SDK (an ad-attribution service client, not rebuilt here): it answers
 * as the service would, from what it is given, and logs what it receives under the tag
 * "AppsFlyerStub". start() succeeds for the dev key given to init(); once started, an activity of
 * the app that resumes with a deep link not reported yet gets onAppOpenAttribution with the
 * link's query parameters.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStub";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private Application watchedApp;
    private final Set<String> reportedLinks = new HashSet<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.i(TAG, "init: devKey=" + devKey);
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener requestListener) {
        Log.i(TAG, "start: devKey=" + devKey);
        if (devKey == null || devKey.isEmpty() || !devKey.equals(this.devKey)) {
            requestListener.onError(401, "dev key is missing or not the one given to init");
            return;
        }
        Application app = (Application) context.getApplicationContext();
        if (watchedApp != app) {
            watchedApp = app;
            app.registerActivityLifecycleCallbacks(new DeepLinkWatcher());
        }
        requestListener.onSuccess();
    }

    /**
     * Only logs the event, unlike AppsFlyer, which sends it to its servers.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent: " + eventName + " " + eventValues);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /**
     * Only logs the id, unlike AppsFlyer, which keeps it and sends it with later events.
     */
    public void setCustomerUserId(String id) {
        Log.i(TAG, "setCustomerUserId: " + id);
    }

    private class DeepLinkWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
            if (link == null || conversionListener == null || !reportedLinks.add(link.toString())) {
                return;
            }
            Map<String, String> attribution = new HashMap<>();
            for (String name : link.getQueryParameterNames()) {
                attribution.put(name, link.getQueryParameter(name));
            }
            Log.i(TAG, "app opened by " + link);
            conversionListener.onAppOpenAttribution(attribution);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
