package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing (the 2.x/3.x surface this app calls), a billing service that is not
 * rebuilt here; see BillingClient.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
