/*
 * Checks that starting the app as a launcher would creates AppActivity, whose onCreate stores
 * itself in NativeUtil.appAct and its launch intent in AppActivity.initialIntent.
 */
package com.cocos.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherStartsAppActivityWhichKeepsItselfAndItsLaunchIntent() throws Exception {
        Activity activity = Launcher.launch(RuntimeEnvironment.getApplication());

        assertTrue(activity instanceof AppActivity);
        assertSame(activity, NativeUtil.appAct);
        assertSame(activity.getIntent(), AppActivity.initialIntent);
        // The stored intent is the one Launcher built, with the launcher category.
        assertTrue(AppActivity.initialIntent.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
