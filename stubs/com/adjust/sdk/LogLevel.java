/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * the SDK's log levels.
 */
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only VERBOSE exists here; the Adjust SDK has more levels.
     */
    VERBOSE
}
