/*
 * Tests the shop: backgrounds for card backs and the deck, and the no-ads subscription, all kept
 * in the "de.melsatro.tarot" preferences file. BillingClient.setPurchases sets what the billing
 * client reports as owned for each SKU type, and the @After method resets both types to empty
 * lists after each test. Owned backgrounds show "Activate" and store the choice under
 * BACKGROUND_CURRENT; unowned ones show the price and only start a billing flow. assertSpreadShows
 * proves a stored background by opening a daily spread and comparing drawable resource ids.
 */
package de.melsatro.tarot.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import de.melsatro.tarot.Launch;
import de.melsatro.tarot.R;
import de.melsatro.tarot.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {
    /**
     * The same preferences file the app reads, written directly to set up stored backgrounds and
     * flags.
     */
    private final SharedPreferences prefs = Launch.context().getSharedPreferences("de.melsatro.tarot", 0);

    @After
    public void ownNothing() {
        BillingClient.setPurchases(BillingClient.SkuType.INAPP, new ArrayList<>());
        BillingClient.setPurchases(BillingClient.SkuType.SUBS, new ArrayList<>());
    }

    /**
     * Wraps one purchase JSON in a one-element list, with an empty signature.
     */
    private static List<Purchase> owned(String json) throws Exception {
        return Collections.singletonList(new Purchase(json, ""));
    }

    /** Opens the daily card from the main menu and checks its card back and deck. */
    private static void assertSpreadShows(MainActivity activity, int back, int deck) {
        // Back leaves the shop for the main menu, so the following taps start from where the daily
        // card entry is.
        Launch.back(activity);
        Launch.tap(activity, R.id.ivDailyCard);
        Launch.tap(activity, R.id.ivDrawDaily);
        // getCreatedFromResId gives the resource a drawable was inflated from, so deck and card
        // back are compared by id.
        assertEquals(deck, shadowOf(((ImageView) activity.findViewById(R.id.ivDrawCard)).getBackground()).getCreatedFromResId());
        ImageView card = Launch.screen(activity).getView().findViewById(R.id.cardViewPager).findViewById(R.id.ivCard);
        assertEquals(back, shadowOf(card.getBackground()).getCreatedFromResId());
    }

    @Test
    public void defaultBackgroundCanAlwaysBeActivatedAndShowsOnTheSpreads() {
        // Wood is stored as current without being owned, yet the default button still switches
        // back and both spreads show the default drawables.
        prefs.edit().putString(ShopFragment.BACKGROUND_CURRENT, ShopFragment.BACKGROUND_WOOD).commit();
        MainActivity activity = Launch.open(R.id.ivShop);
        Launch.tap(activity, R.id.btnDefault);
        assertEquals("Background changed", ShadowToast.getTextOfLatestToast());
        assertSpreadShows(activity, R.drawable.card_back_default, R.drawable.deck_default);
    }

    @Test
    public void paidBackgroundShowsThePriceAndItsPurchaseStaysUnpaid() {
        MainActivity activity = Launch.open(R.id.ivShop);
        Button wood = activity.findViewById(R.id.btnWood);
        assertEquals("Buy for: 0.99 €", wood.getText().toString());
        // The log is cleared so index 0 is the billing flow this tap starts. With no purchase
        // reported, the price stays and the stored background remains the default.
        ShadowLog.clear();
        Launch.tap(wood);
        assertEquals("launchBillingFlow background_wood", ShadowLog.getLogsForTag("BillingClient").get(0).msg);
        assertEquals("Buy for: 0.99 €", wood.getText().toString());
        assertEquals(ShopFragment.BACKGROUND_DEFAULT, prefs.getString(ShopFragment.BACKGROUND_CURRENT, ShopFragment.BACKGROUND_DEFAULT));
    }

    @Test
    public void ownedBackgroundIsActivatedAndShowsOnTheSpreads() throws Exception {
        // purchaseState 0 marks the wood background as bought; black1 is not in the list and keeps
        // its price.
        BillingClient.setPurchases(BillingClient.SkuType.INAPP, owned("{\"productId\":\"background_wood\",\"purchaseState\":0}"));
        MainActivity activity = Launch.open(R.id.ivShop);
        assertEquals("Buy for: 0.99 €", ((Button) activity.findViewById(R.id.btnBlack1)).getText().toString());
        Button wood = activity.findViewById(R.id.btnWood);
        assertEquals("Activate", wood.getText().toString());
        Launch.tap(wood);
        assertEquals(ShopFragment.BACKGROUND_WOOD, prefs.getString(ShopFragment.BACKGROUND_CURRENT, null));
        assertSpreadShows(activity, R.drawable.card_back_wood, R.drawable.deck_back_wood);
    }

    @Test
    public void subscriptionScreenShowsThePricePerMonthAndAnUnpaidPurchaseIsCancelled() {
        MainActivity activity = Launch.open(R.id.ivShop);
        // With no purchase completing, the subscription tap ends in the cancel toast and
        // no_ads_abo stays false. After recreation, back still returns to the shop.
        Launch.tap(activity, R.id.ivAbo);
        assertTrue(Launch.screen(activity) instanceof AboFragment);
        Button abo = activity.findViewById(R.id.btnAbo);
        assertEquals("1.99 € per month", abo.getText().toString());
        assertTrue(abo.isClickable());
        Launch.tap(abo);
        assertEquals("The purchase was canceled.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("no_ads_abo", false));

        activity = Launch.rotate();
        Launch.back(activity);
        assertTrue(Launch.screen(activity) instanceof ShopFragment);
    }

    @Test
    public void ownedSubscriptionIsStoredAndHidesBannerAndInterstitials() throws Exception {
        // The owned subscription is written to no_ads_abo during start. The banner container then
        // stays empty, and tapping the card logs nothing for InterstitialAd.
        BillingClient.setPurchases(BillingClient.SkuType.SUBS, owned("{\"productId\":\"no_ads_abo\",\"purchaseState\":0}"));
        MainActivity activity = Launch.open(R.id.ivDailyCard, R.id.ivDrawDaily);
        assertTrue(prefs.getBoolean("no_ads_abo", false));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildCount());
        ShadowLog.clear();
        Launch.tap(Launch.screen(activity).getView().findViewById(R.id.ivCard));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void onlyAPurchasedNoAdsSubscriptionCountsAndALapsedOneClearsTheFlag() throws Exception {
        // The flag is set true before each case: a no-ads entry in state 1, an entry for another
        // product, a no-ads entry with no state, and a null list. Every start must clear the flag,
        // and the JSON is the assert message naming the failing case.
        String[] notOwned = {
                "{\"productId\":\"no_ads_abo\",\"purchaseState\":1}",
                "{\"productId\":\"background_wood\",\"purchaseState\":0}",
                "{\"productId\":\"no_ads_abo\"}",
                null};
        for (String json : notOwned) {
            prefs.edit().putBoolean("no_ads_abo", true).commit();
            BillingClient.setPurchases(BillingClient.SkuType.SUBS, json == null ? null : owned(json));
            Launch.start();
            assertFalse(json, prefs.getBoolean("no_ads_abo", true));
        }
    }

    @Test
    public void eachStoredBackgroundHasItsCardBackAndDeckAndAnUnknownOneTheDefault() {
        Context context = Launch.context();
        // Parallel arrays pair each stored name at index i with its card back and deck; an unknown
        // name maps to the same defaults as BACKGROUND_DEFAULT.
        String[] stored = {ShopFragment.BACKGROUND_DEFAULT, ShopFragment.BACKGROUND_BLACK1, ShopFragment.BACKGROUND_BLACK2,
                ShopFragment.BACKGROUND_WHITE, ShopFragment.BACKGROUND_COLORFUL, ShopFragment.BACKGROUND_WOOD, "background_unknown"};
        int[] backs = {R.drawable.card_back_default, R.drawable.card_back_black1, R.drawable.card_back_black2,
                R.drawable.card_back_white, R.drawable.card_back_colorful, R.drawable.card_back_wood, R.drawable.card_back_default};
        int[] decks = {R.drawable.deck_default, R.drawable.deck_back_black1, R.drawable.deck_back_black2,
                R.drawable.deck_back_white, R.drawable.deck_back_colorful, R.drawable.deck_back_wood, R.drawable.deck_default};
        for (int i = 0; i < stored.length; i++) {
            prefs.edit().putString(ShopFragment.BACKGROUND_CURRENT, stored[i]).commit();
            assertEquals(backs[i], ShopFragment.getCurrentBackground(context));
            assertEquals(decks[i], ShopFragment.getCurrentDeckBackground(context));
        }
    }
}
