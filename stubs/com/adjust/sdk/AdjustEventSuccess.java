/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * the answer to a tracked event.
 */
package com.adjust.sdk;

public class AdjustEventSuccess {
    final String eventToken;
    final String callbackId;

    AdjustEventSuccess(String eventToken, String callbackId) {
        this.eventToken = eventToken;
        this.callbackId = callbackId;
    }

    @Override
    public String toString() {
        return "eventToken=" + eventToken + ", callbackId=" + callbackId;
    }
}
