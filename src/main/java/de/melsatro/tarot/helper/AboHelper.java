/*
 * Keeps the no-ads subscription state in step with Google Play Billing and stores it as a boolean
 * in the app's private shared preferences. The constructor starts a billing connection. Once setup
 * reports OK, refreshSubscriptionStatus reads the cached subscription purchases and writes the
 * result. Purchases made later arrive through onPurchasesUpdated, which acknowledges them and
 * marks the subscription active. Every write to the flag is also passed to Ads.hideAds, and other
 * screens share the billing client through getClient.
 */
package de.melsatro.tarot.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import de.melsatro.tarot.Ads;
import de.melsatro.tarot.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboHelper implements PurchasesUpdatedListener {

    private static final String TAG = "AboHelper";
    /**
     * Serves both as the Play product id for queries and purchases and as the preferences key of
     * the stored flag.
     */
    public static String SUBSCRIPTION_NO_ADS = "no_ads_abo";
    private BillingClient mBillingClient;
    private Activity activity;
    private Ads ads;

    public AboHelper(Activity ctx, Ads ads) {
        this.ads = ads;
        init(ctx);
    }

    private void init(Activity ctx) {
        this.activity = ctx;

        // The helper itself is the purchases listener, so the results of any billing flow started
        // on this client come back to onPurchasesUpdated, including flows launched by other
        // classes through getClient.
        mBillingClient = BillingClient.newBuilder(ctx).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Runs only after a successful setup; on any other code or on a disconnect,
                    // the stored flag keeps its last value.
                    refreshSubscriptionStatus();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Reads only the stored flag, which is false when it was never written; billing is not asked.
     */
    public boolean hastSubscription() {
        final SharedPreferences prefs = activity.getSharedPreferences("de.melsatro.tarot",
                Context.MODE_PRIVATE);
        return prefs.getBoolean(SUBSCRIPTION_NO_ADS, false);
    }

    public void setSubscriptionStatus(boolean isActive) {
        SharedPreferences prefs = activity.getSharedPreferences("de.melsatro.tarot",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(SUBSCRIPTION_NO_ADS, isActive);
        // commit writes synchronously, so a read right after this sees the new value.
        prefsEditor.commit();
        ads.hideAds(isActive);
    }

    /**
     * Checks every cached subscription purchase, and a matching one counts as active when the
     * purchaseState in its raw JSON is 0. A null list, no match, or JSON that fails to parse
     * leaves the result false, which is then stored and passed to hideAds, so one run can also
     * switch the flag off. Example: two no_ads_abo entries with states 1 and 0 give true.
     */
    private boolean refreshSubscriptionStatus() {
        boolean result = false;
        Purchase.PurchasesResult result2 = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

        List<Purchase> purchases = result2.getPurchasesList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(SUBSCRIPTION_NO_ADS)) {
                    try {
                        JSONObject object = new JSONObject(purchase.getOriginalJson());
                        int state = object.getInt("purchaseState");
                        if (state == 0) {
                            result = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        setSubscriptionStatus(result);
        return result;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // An OK code that comes with a null list falls through to the generic error toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Other products, and purchases not yet in the PURCHASED state such as pending
                // ones, are skipped without a toast.
                if (!SUBSCRIPTION_NO_ADS.equals(purchase.getSku())
                        || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Acknowledgement is sent only for purchases not yet acknowledged, and the status
                // below is set whether or not it succeeds.
                if (!purchase.isAcknowledged()) {
                    acknowledge(purchase);
                }
                setSubscriptionStatus(true);
                Toast.makeText(
                        activity,
                        activity.getResources().getString(R.string.melsatro_utils_billing_purchase_success),
                        Toast.LENGTH_LONG).show();
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user canceling the purchase flow.
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.melsatro_utils_billing_purchase_canceled),
                    Toast.LENGTH_LONG).show();
        } else {
            // Handle any other error codes.
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.melsatro_utils_billing_purchase_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the acknowledgement asynchronously; the callback only passes the response code to
     * logBilling.
     */
    private void acknowledge(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                logBilling(billingResult.getResponseCode());
            }
        });
    }

    public BillingClient getClient() {
        return mBillingClient;
    }

    /**
     * Maps a few response codes to log lines, each with its own check. Codes 3 and -3 share the
     * same text, and any other code logs nothing.
     */
    public static void logBilling(int billingResponseCode) {
        if (billingResponseCode == 0) {
            Log.e(TAG, "ok");
        }

        if (billingResponseCode == 6) {
            Log.e(TAG, "error");
        }

        if (billingResponseCode == 5) {
            Log.e(TAG, "developer error");
        }

        if (billingResponseCode == 3) {
            Log.e(TAG, "billing unavailable");
        }

        if (billingResponseCode == -1) {
            Log.e(TAG, "service disconnected");
        }

        if (billingResponseCode == -3) {
            Log.e(TAG, "billing unavailable");
        }
    }

}
