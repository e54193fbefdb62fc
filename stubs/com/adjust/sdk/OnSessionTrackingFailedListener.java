/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * a listener that the app hands the SDK.
 */
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
    void onSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData);
}
