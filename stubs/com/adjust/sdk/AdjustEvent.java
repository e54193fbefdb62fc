/*
 * Stand-in for the Adjust SDK (an ad-attribution service client, not rebuilt here):
 * an event that the app tracks.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();
    final Map<String, String> partnerParameters = new LinkedHashMap<>();
    String deduplicationId;
    String callbackId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public boolean isValid() {
        return eventToken != null && !eventToken.isEmpty();
    }

    /**
     * Stores revenue and currency unchecked, unlike the Adjust SDK, which logs an error for a
     * negative amount or a missing currency.
     */
    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    public void setDeduplicationId(String deduplicationId) {
        this.deduplicationId = deduplicationId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public String toString() {
        return "token=" + eventToken + ", revenue=" + revenue + " " + currency
                + ", callbackParameters=" + callbackParameters + ", partnerParameters=" + partnerParameters
                + ", deduplicationId=" + deduplicationId + ", callbackId=" + callbackId;
    }
}
