/*
 * Lets the app run as a program: main runs the launch test through JUnit, prints each failure's
 * trace and exits with 1 if any test failed, 0 otherwise. The test resolves the launcher activity
 * from the package manager, starts it and prints its name, title and view tree. Other tests call
 * launch directly to get the started activity.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (see the README): Robolectric stands in for the device. This launches the
 * activity that the manifest names for the launcher, as a device's launcher would, and prints what
 * it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Sends Robolectric's log output to standard output, so the app's own logs appear while it
        // runs.
        ShadowLog.stream = System.out;
        Activity activity = launch(RuntimeEnvironment.getApplication());
        System.out.println("launched " + activity.getComponentName().flattenToShortString()
                + ", title \"" + activity.getTitle() + "\", showing:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** Starts the activity that answers the launcher's intent, and returns it resumed. */
    static Activity launch(Context context) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first matching activity; get(0) throws when the manifest declares none.
        ActivityInfo entry = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(entry.packageName, entry.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // asSubclass throws if the named class is not an Activity; setup() creates, starts and
        // resumes it.
        return Robolectric.buildActivity(Class.forName(entry.name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Walks the view tree depth first, adding two spaces of indent per level and marking views
     * that are not shown as hidden.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.isShown() ? "" : " (hidden)") + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
