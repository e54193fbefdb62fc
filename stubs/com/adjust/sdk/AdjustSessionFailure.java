/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * the answer to a session that could not be tracked.
 */
package com.adjust.sdk;

public class AdjustSessionFailure {
    final String message;

    AdjustSessionFailure(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "message=" + message;
    }
}
