package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.game.firebase.FirebaseSdk;

/**
 * The launcher activity. The game's scripts call the bridges' static methods themselves; the
 * bridges read this activity through NativeUtil.appAct.
 */
public class AppActivity extends Activity {
    /** The launch intent, read once by FirebaseSdk.getInitialMessage. */
    public static Intent initialIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new AppActivity replaces the field, so the bridges see the one created last.
        NativeUtil.appAct = this;
        // This is only the creating intent. Intents delivered later reach onNewIntent instead.
        initialIntent = getIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() keeps returning the launch intent, since setIntent is not called here.
        super.onNewIntent(intent);
        // A notification tapped while the app runs.
        FirebaseSdk.handleIntent(intent, false);
    }
}
