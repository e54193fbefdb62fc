/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * the answer to an event that could not be tracked, which this stand-in never gives.
 */
package com.adjust.sdk;

public class AdjustEventFailure {
}
