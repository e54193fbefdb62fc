/*
 * Stand-in for the AppsFlyer SDK (an ad-attribution service client, not rebuilt here):
 * the app's listener for the answer to start().
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDescription);
}
