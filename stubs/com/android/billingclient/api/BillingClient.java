package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing's client (the 2.x/3.x surface this app calls), a billing
 * service that is not rebuilt here. It answers unpaid: nothing is owned unless a test's own call
 * to setPurchases puts it there, and every purchase flow ends with USER_CANCELED and no purchase.
 * Products cost 0.99 € once, or 1.99 € a month as a subscription. Callbacks come on the main
 * thread after the call returns, as the real client's do. Each request is logged under the tag
 * "BillingClient".
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the purchases the store reports for skuType from now on; null reports no
     * list at all.
     */
    public static void setPurchases(String skuType, List<Purchase> owned) {
        purchases.put(skuType, owned);
    }

    private static List<Purchase> owned(String skuType) {
        return purchases.containsKey(skuType) ? purchases.get(skuType) : new ArrayList<>();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType);
        return new Purchase.PurchasesResult(owned(skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        Log.i(TAG, "queryPurchaseHistoryAsync " + skuType);
        List<Purchase> owned = owned(skuType);
        List<PurchaseHistoryRecord> records = owned == null ? null : new ArrayList<>();
        if (owned != null) {
            for (Purchase purchase : owned) {
                records.add(new PurchaseHistoryRecord(purchase.getOriginalJson()));
            }
        }
        handler.post(() -> historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        Log.i(TAG, "querySkuDetailsAsync " + params.getSkusList());
        String price = SkuType.SUBS.equals(params.getSkuType()) ? "1.99 €" : "0.99 €";
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, price));
        }
        handler.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.getSkuDetails().getSku());
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        Log.i(TAG, "acknowledgePurchase " + params.getPurchaseToken());
        handler.post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
