/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * the answer to a tracked session.
 */
package com.adjust.sdk;

public class AdjustSessionSuccess {
    final String adid;
    final String message;

    AdjustSessionSuccess(String adid, String message) {
        this.adid = adid;
        this.message = message;
    }

    @Override
    public String toString() {
        return "adid=" + adid + ", message=" + message;
    }
}
