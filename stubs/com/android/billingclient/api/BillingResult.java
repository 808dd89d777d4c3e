package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (the 2.x/3.x surface this app calls), a billing service that is not
 * rebuilt here; see BillingClient.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
