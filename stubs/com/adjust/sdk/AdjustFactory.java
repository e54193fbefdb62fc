/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * hands out the SDK's logger, which writes under the tag "AdjustStub".
 */
package com.adjust.sdk;

import android.util.Log;

public class AdjustFactory {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public static class Logger {
        public void error(String message, Object... parameters) {
            Log.e(Adjust.TAG, String.format(message, parameters));
        }
    }
}
