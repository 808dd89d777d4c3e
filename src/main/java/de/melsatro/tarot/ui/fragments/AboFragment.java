/*
 * Shows the no-ads subscription offer and starts its purchase. Each onStart connects the billing
 * client owned by the app's AboHelper. On a successful setup, showSellScreen queries the
 * subscription's details, and the response puts the price on the button and enables it. A tap
 * launches the billing flow with those details, and AboHelper, which listens on the same client,
 * handles the outcome.
 */
package de.melsatro.tarot.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import de.melsatro.tarot.App;
import de.melsatro.tarot.R;
import de.melsatro.tarot.helper.AboHelper;

import java.util.ArrayList;
import java.util.List;

public class AboFragment extends Fragment {

    private static final String TAG = "AboFragment";
    /**
     * Holds the last instance made by newInstance, which getInstance returns; each newInstance
     * call replaces it.
     */
    private static AboFragment fragment;

    private AboHelper aboHelper;

    /**
     * Set only by the details response; until then the buy button stays non-clickable.
     */
    private SkuDetails mSkuDetails1;
    private SkuDetails mSkuDetails2;
    private SkuDetails mSkuDetails3;
    private SkuDetails mSkuDetails4;
    private SkuDetails mSkuDetails5;
    private SkuDetails mSkuDetails6;
    private SkuDetails mSkuDetails7;

    private TextView txtSku;
    private TextView txtPrice;

    private Button btnAbo;

    public static final AboFragment newInstance() {
        fragment = new AboFragment();
        return fragment;
    }

    public static AboFragment getInstance() {
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_abo, container, false);

        txtSku = rootView.findViewById(R.id.txtBillingFragment_sku);
        txtPrice = rootView.findViewById(R.id.txtBillingFragment_price);
        btnAbo = rootView.findViewById(R.id.btnAbo);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        App.getInstance().setBackpressEnabled(true);

        aboHelper = App.getAds().getAboHelper();
        // A new connection is started on every onStart, using the client shared with AboHelper.
        aboHelper.getClient().startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                AboHelper.logBilling(responseCode);

                // 0 is the code logBilling reports as ok; any other code leaves the button without
                // a price and not clickable.
                if (responseCode == 0) {
                    showSellScreen();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(getContext(), "No connection", Toast.LENGTH_SHORT).show();
            }
        });

        btnAbo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response code of launchBillingFlow is read and dropped; success, cancel and
                // errors come back to AboHelper.onPurchasesUpdated, which shows them as toasts.
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(mSkuDetails1)
                        .build();
                // Perform the purchase.
                aboHelper.getClient().launchBillingFlow(getActivity(), flowParams).getResponseCode();
            }
        });

        // Must come after setOnClickListener, which makes the view clickable again.
        btnAbo.setClickable(false);
    }

    private void showSellScreen() {
        List<String> skuList = new ArrayList<>();
        skuList.add(AboHelper.SUBSCRIPTION_NO_ADS);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        // Asks only for the one subscription id. The callback runs asynchronously, possibly after
        // onStart has returned.
        aboHelper.getClient().querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (SkuDetails skuDetails : list) {
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();

                        if (AboHelper.SUBSCRIPTION_NO_ADS.equals(sku)) {
                            mSkuDetails1 = skuDetails;

                            // Example: a price string of 2,99 € gives the button text 2,99 €
                            // followed by a space and the per-month string.
                            btnAbo.setText(price + " "+ getString(R.string.melsatro_utils_billing_per_month));
                            btnAbo.setClickable(true);
                        }
                    }
                }
            }
        });
    }
}
