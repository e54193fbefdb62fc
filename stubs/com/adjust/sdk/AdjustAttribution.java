/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * the attribution that the service gives an install.
 */
package com.adjust.sdk;

public class AdjustAttribution {
    final String trackerName;
    final String network;

    AdjustAttribution(String trackerName, String network) {
        this.trackerName = trackerName;
        this.network = network;
    }

    @Override
    public String toString() {
        return "trackerName=" + trackerName + ", network=" + network;
    }
}
