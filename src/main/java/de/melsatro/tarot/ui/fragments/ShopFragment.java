/*
 * Runs a shop screen for card-back designs: the free default design can be activated at once, and
 * five paid designs get prices and buy actions once the Play Billing client answers. onStart
 * connects a billing client; after a successful setup it requests product details through
 * loadPrices and reads the purchase history, sending each owned productId to reloadPurchases,
 * which turns that design into an activate action. Purchases completed while the screen is open
 * arrive in onPurchasesUpdated and take the same route. The chosen design is saved as a string in
 * shared preferences, and two static lookups map that string to card-back and deck-back drawables.
 */
package de.melsatro.tarot.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import de.melsatro.tarot.App;
import de.melsatro.tarot.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener so that the billing client built in onStart, which registers
 * this fragment through setListener(this), reports finished purchase flows to onPurchasesUpdated.
 */
public class ShopFragment extends Fragment implements PurchasesUpdatedListener {

    private static final String TAG = "ShopFragment";

    /**
     * Preference key that holds the chosen design; each constant after it serves both as the saved
     * value and, apart from the default, as the in-app product id requested from billing, so
     * renaming one changes both.
     */
    public static final String BACKGROUND_CURRENT = "BACKGROUND_CURRENT";
    public static final String BACKGROUND_DEFAULT = "background_default";
    public static final String BACKGROUND_WOOD = "background_wood";
    public static final String BACKGROUND_BLACK1 = "background_black";
    public static final String BACKGROUND_BLACK2 = "background_black2";
    public static final String BACKGROUND_WHITE = "background_white";
    public static final String BACKGROUND_COLORFUL = "background_colorful";

    /**
     * Holds only the instance made by the most recent newInstance call; getInstance returns null
     * until newInstance has run, and each later call replaces the stored instance.
     */
    private static ShopFragment fragment;

    public static final ShopFragment newInstance()
    {
        fragment = new ShopFragment();
        return fragment;
    }

    public static ShopFragment getInstance() {
        return fragment;
    }

    /**
     * Bound in onCreateView; the paid designs' buttons and images keep their layout state until a
     * billing callback rewires them.
     */
    private Button btnDefault, btnBlack1, btnBlack2, btnWhite, btnColorful, btnWood;

    private ImageView ivAbo, ivDefault, ivBlack1, ivBlack2, ivWhite, ivColorful, ivWood;

    /**
     * For each paid design, loadPrices sets a buy listener and reloadPurchases sets an activate
     * listener on the same image and button, so whichever async callback runs last for that design
     * decides its click action.
     */
    View.OnClickListener clickDefault, clickBlack1, clickBlack2, clickWhite, clickColorful, clickWood;

    private BillingClient mBillingClient;

    /**
     * Product id of the most recent purchase flow started here; onPurchasesUpdated uses it when a
     * purchase's JSON gives no readable productId, and setCurrentBackground resets it to empty.
     */
    private String fallbackId = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_shop, container, false);

        btnDefault = root.findViewById(R.id.btnDefault);
        btnBlack1 = root.findViewById(R.id.btnBlack1);
        btnBlack2 = root.findViewById(R.id.btnBlack2);
        btnWhite = root.findViewById(R.id.btnWhite);
        btnColorful = root.findViewById(R.id.btnColorful);
        btnWood = root.findViewById(R.id.btnWood);

        ivAbo = root.findViewById(R.id.ivAbo);
        ivDefault = root.findViewById(R.id.ivDefault);
        ivBlack1 = root.findViewById(R.id.ivBlack1);
        ivBlack2 = root.findViewById(R.id.ivBlack2);
        ivWhite = root.findViewById(R.id.ivWhite);
        ivColorful = root.findViewById(R.id.ivColorful);
        ivWood = root.findViewById(R.id.ivWood);

        // Only the free default design is made active here; the paid designs get their text and
        // listeners only from loadPrices or reloadPurchases.
        btnDefault.setText(getContext().getResources().getString(R.string.background_activate));

        clickDefault = new View.OnClickListener() {
            @Override public void onClick(View view) {
                setCurrentBackground(BACKGROUND_DEFAULT);
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.background_changed), Toast.LENGTH_SHORT).show();
            }
        };

        // The image and the button share one listener, so tapping either saves the default design
        // and shows the same toast.
        ivDefault.setOnClickListener(clickDefault);
        btnDefault.setOnClickListener(clickDefault);

        // Replaces the shown content with AboFragment through App's content switch.
        ivAbo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                App.getInstance().setContentFragment(AboFragment.newInstance());
            }
        });

        return root;
    }


    /**
     * Builds a new billing client on every start; with the Play Billing library, build() fails
     * unless enablePendingPurchases is called, which is why it sits in the chain.
     */
    public void onStart() {
        super.onStart();

        App.getInstance().setBackpressEnabled(true);

        mBillingClient = BillingClient.newBuilder(getActivity()).setListener(this).enablePendingPurchases().build();
        // Connection is asynchronous; no billing query may run until onBillingSetupFinished
        // reports OK.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other response code skips both queries, so the paid designs stay as the
                // layout defines them.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                    // Price lookup and history lookup run in parallel and finish in no fixed
                    // order.
                    loadPrices();

                    // if Ok, fetch last purchases
                    mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
                            // A failed query or a null list leaves every button as it is.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchaseHistoryRecords == null) return;

                            for (PurchaseHistoryRecord record : purchaseHistoryRecords) {
                                String fromId = "";
                                try {
                                    // Each record's original JSON is parsed for productId; a
                                    // record that cannot be parsed or lacks the field is skipped
                                    // by the catch, and the loop moves on to the next record.
                                    JSONObject obj = new JSONObject(record.getOriginalJson());
                                    fromId = obj.getString("productId");
                                    // For example, a record with productId background_white turns
                                    // the white design into an activate action; ids outside the
                                    // five constants change nothing.
                                    reloadPurchases(fromId);
                                } catch (Exception ex) { }
                            }
                        }
                    });
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only a toast is shown; the next onStart builds a fresh client and connects
                // again.
                Toast.makeText(getContext(), "No connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks one paid design as owned by setting its caption to the activate text and binding a
     * listener that saves it as current. The ids are distinct, so at most one branch matches; an
     * empty or unknown id leaves every view unchanged.
     */
    private void reloadPurchases(String productId) {
        if(productId.equals(BACKGROUND_BLACK1))
        {
            btnBlack1.setText(getContext().getResources().getString(R.string.background_activate));
            // The new listener replaces any buy listener set by loadPrices, so an owned design is
            // activated instead of bought again.
            clickBlack1 = new View.OnClickListener() {
                @Override public void onClick(View view) {
                    setCurrentBackground(BACKGROUND_BLACK1);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.background_changed), Toast.LENGTH_SHORT).show();
                }
            };

            ivBlack1.setOnClickListener(clickBlack1);
            btnBlack1.setOnClickListener(clickBlack1);
        }
        
        if(productId.equals(BACKGROUND_BLACK2))
        {
            btnBlack2.setText(getContext().getResources().getString(R.string.background_activate));
            clickBlack2 = new View.OnClickListener() {
                @Override public void onClick(View view) {
                    setCurrentBackground(BACKGROUND_BLACK2);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.background_changed), Toast.LENGTH_SHORT).show();
                }
            };

            ivBlack2.setOnClickListener(clickBlack2);
            btnBlack2.setOnClickListener(clickBlack2);
        }

        if(productId.equals(BACKGROUND_WHITE))
        {
            btnWhite.setText(getContext().getResources().getString(R.string.background_activate));
            clickWhite = new View.OnClickListener() {
                @Override public void onClick(View view) {
                    setCurrentBackground(BACKGROUND_WHITE);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.background_changed), Toast.LENGTH_SHORT).show();
                }
            };

            ivWhite.setOnClickListener(clickWhite);
            btnWhite.setOnClickListener(clickWhite);
        }

        if(productId.equals(BACKGROUND_COLORFUL))
        {
            btnColorful.setText(getContext().getResources().getString(R.string.background_activate));
            clickColorful = new View.OnClickListener() {
                @Override public void onClick(View view) {
                    setCurrentBackground(BACKGROUND_COLORFUL);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.background_changed), Toast.LENGTH_SHORT).show();
                }
            };

            ivColorful.setOnClickListener(clickColorful);
            btnColorful.setOnClickListener(clickColorful);
        }

        if(productId.equals(BACKGROUND_WOOD))
        {
            btnWood.setText(getContext().getResources().getString(R.string.background_activate));
            clickWood = new View.OnClickListener() {
                @Override public void onClick(View view) {
                    setCurrentBackground(BACKGROUND_WOOD);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.background_changed), Toast.LENGTH_SHORT).show();
                }
            };

            ivWood.setOnClickListener(clickWood);
            btnWood.setOnClickListener(clickWood);
        }
    }

    /**
     * Requests in-app product details for the five paid designs; the default design is left out
     * because it is activated without billing.
     */
    private void loadPrices() {
        List<String> skuList = new ArrayList<>();
        skuList.add(BACKGROUND_BLACK1);
        skuList.add(BACKGROUND_BLACK2);
        skuList.add(BACKGROUND_WHITE);
        skuList.add(BACKGROUND_COLORFUL);
        skuList.add(BACKGROUND_WOOD);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // INAPP marks these as one-time products, the same type used for the purchase history
        // query in onStart.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // no details on a failed query
                        if (skuDetailsList == null) return;

                        // Process the result.
                        for(SkuDetails skuDetails : skuDetailsList) {
                            // Details for ids other than the five constants fall through every
                            // branch and are ignored.
                            String sku = skuDetails.getSku();
                            String price = skuDetails.getPrice();
                            // The caption joins the localized buyfor text with the library's
                            // formatted price, for example the buyfor text followed by ": 1,99 €".
                            String caption = getResources().getString(R.string.buyfor) + ": " + price;

                            if(BACKGROUND_BLACK1.equals(sku)) {
                                btnBlack1.setText(caption);
                                // The button is made clickable here because it may not have been
                                // clickable before a price was known.
                                btnBlack1.setClickable(true);
                                clickBlack1 = new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        // Recorded before the flow starts so onPurchasesUpdated
                                        // still has a product id if the purchase JSON cannot be
                                        // read.
                                        fallbackId = sku;
                                        // The captured skuDetails of this loop pass defines which
                                        // product the purchase screen offers.
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        // launchBillingFlow opens the Play purchase screen; the
                                        // purchase itself is reported later and asynchronously to
                                        // onPurchasesUpdated.
                                        BillingResult responseCode = mBillingClient.launchBillingFlow(getActivity(), flowParams);
                                        responseCode.getResponseCode();
                                    }
                                };

                                ivBlack1.setOnClickListener(clickBlack1);
                                btnBlack1.setOnClickListener(clickBlack1);
                            }

                            if(BACKGROUND_BLACK2.equals(sku)) {
                                btnBlack2.setText(caption);
                                btnBlack2.setClickable(true);
                                clickBlack2 = new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        // Same buy flow as the first paid design, recording this
                                        // design's id for the fallback in onPurchasesUpdated.
                                        fallbackId = sku;
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        BillingResult responseCode = mBillingClient.launchBillingFlow(getActivity(), flowParams);
                                        responseCode.getResponseCode();
                                    }
                                };

                                ivBlack2.setOnClickListener(clickBlack2);
                                btnBlack2.setOnClickListener(clickBlack2);
                            }

                            if(BACKGROUND_WHITE.equals(sku)) {
                                btnWhite.setText(caption);
                                btnWhite.setClickable(true);
                                clickWhite = new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        // Same buy flow again; only the design id and captured
                                        // details differ.
                                        fallbackId = sku;
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        BillingResult responseCode = mBillingClient.launchBillingFlow(getActivity(), flowParams);
                                        responseCode.getResponseCode();
                                    }
                                };

                                ivWhite.setOnClickListener(clickWhite);
                                btnWhite.setOnClickListener(clickWhite);
                            }

                            if(BACKGROUND_COLORFUL.equals(sku)) {
                                btnColorful.setText(caption);
                                btnColorful.setClickable(true);
                                clickColorful = new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        // Same buy flow as above for the colorful design.
                                        fallbackId = sku;
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        BillingResult responseCode = mBillingClient.launchBillingFlow(getActivity(), flowParams);
                                        responseCode.getResponseCode();
                                    }
                                };

                                ivColorful.setOnClickListener(clickColorful);
                                btnColorful.setOnClickListener(clickColorful);
                            }

                            if(BACKGROUND_WOOD.equals(sku)) {
                                btnWood.setText(caption);
                                btnWood.setClickable(true);
                                clickWood = new View.OnClickListener() {
                                    @Override public void onClick(View view) {
                                        // Same buy flow as above for the wood design.
                                        fallbackId = sku;
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                        BillingResult responseCode = mBillingClient.launchBillingFlow(getActivity(), flowParams);
                                        responseCode.getResponseCode();
                                    }
                                };

                                ivWood.setOnClickListener(clickWood);
                                btnWood.setOnClickListener(clickWood);
                            }
                        }
                    }
                });
    }

    /**
     * Called by the billing client when a purchase flow ends, including cancelled or failed ones,
     * which the first check filters out.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // error
        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            int i = billingResult.getResponseCode();
            return;
        }

        for (Purchase purchase : purchases) {
            // Only PURCHASED entries unlock a design; a pending purchase, allowed by
            // enablePendingPurchases, is skipped until it is reported again as purchased.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;

            // Starts from the last launched id and is overwritten by the JSON productId when that
            // parses, so the JSON value takes precedence.
            String value = this.fallbackId;
            try {
                JSONObject property = new JSONObject(purchase.getOriginalJson());
                value = property.getString("productId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // For example, buying the wood design with readable JSON passes background_wood, and
            // its button switches from the price caption to activate.
            reloadPurchases(value);
        }
    }

    /**
     * Saves the given id under BACKGROUND_CURRENT; commit writes synchronously, so the lookups
     * below see the new value right after this call returns.
     */
    public void setCurrentBackground(String value) {
        SharedPreferences settings = getActivity().getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(BACKGROUND_CURRENT, value);
        editor.commit();
        // Clearing the fallback means a later purchase update cannot reuse an id from a flow
        // started before this activation.
        fallbackId = "";
    }

    /**
     * Static so other screens can resolve the card-back drawable from any Context without an
     * instance of this fragment. A missing preference reads as the default id, and any unknown
     * string also falls to the default drawable; for example, a saved background_wood returns
     * card_back_wood.
     */
    public static int getCurrentBackground(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
        String background = prefs.getString(BACKGROUND_CURRENT, BACKGROUND_DEFAULT);

        switch (background) {
            case ShopFragment.BACKGROUND_BLACK1:
                return R.drawable.card_back_black1;
            case ShopFragment.BACKGROUND_BLACK2:
                return R.drawable.card_back_black2;
            case ShopFragment.BACKGROUND_COLORFUL:
                return R.drawable.card_back_colorful;
            case ShopFragment.BACKGROUND_WHITE:
                return R.drawable.card_back_white;
            case ShopFragment.BACKGROUND_WOOD:
                return R.drawable.card_back_wood;
            case ShopFragment.BACKGROUND_DEFAULT:
            default:
                return R.drawable.card_back_default;
        }
    }

    /**
     * Same lookup as getCurrentBackground but for deck-back drawables; the default case maps to
     * deck_default, so an unset or unknown value also yields deck_default.
     */
    public static int getCurrentDeckBackground(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
        String background = prefs.getString(BACKGROUND_CURRENT, BACKGROUND_DEFAULT);

        switch (background) {
            case ShopFragment.BACKGROUND_BLACK1:
                return R.drawable.deck_back_black1;
            case ShopFragment.BACKGROUND_BLACK2:
                return R.drawable.deck_back_black2;
            case ShopFragment.BACKGROUND_COLORFUL:
                return R.drawable.deck_back_colorful;
            case ShopFragment.BACKGROUND_WHITE:
                return R.drawable.deck_back_white;
            case ShopFragment.BACKGROUND_WOOD:
                return R.drawable.deck_back_wood;
            case ShopFragment.BACKGROUND_DEFAULT:
            default:
                return R.drawable.deck_default;
        }
    }
}
