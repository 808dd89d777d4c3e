/*
 * Shows ads through the Mobile Ads SDK unless AboHelper.hastSubscription() returns true. The
 * constructor initializes the SDK and starts loading an interstitial, initBanner adds a loading
 * banner to a given layout, and showInterstitial displays the interstitial. A show request made
 * before the interstitial has loaded sets showAd, and the interstitial listener's onAdLoaded then
 * shows it when it arrives. After the interstitial closes or fails to load, the listener requests
 * a new one, so one is always loading or ready. hideAds toggles only the most recent banner.
 */
package de.melsatro.tarot;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import de.melsatro.tarot.helper.AboHelper;

public class Ads {
    private static final String TAG = "Ads";

    //<editor-fold desc="ADS UnitIDs">
    private static final String UNIT_ID = "YOUR_ADMOB_APP_ID";
    private static final String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String REWARDED_ID = "";
    //</editor-fold>

    private Activity activity;
    private Context context;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private RewardedVideoAd mRewardedVideoAd;

    private AboHelper aboHelper;

    private OnCustomEventListener mListener;

    /**
     * Set when a show is requested before the ad is ready; onAdLoaded clears it and shows the ad,
     * so the request is served once on arrival.
     */
    private boolean showAd = false;
    private boolean initializedBanner = false;
    private boolean initializedInterstitial = false;
    private boolean initializedRewarded = false;

    public Ads(final Activity activity) {
        this.activity = activity;
        context = activity;
        // Created before initAdMob because initInterstitial already calls hastSubscription on it;
        // it also receives this Ads instance.
        aboHelper = new AboHelper(activity, this);
        initAdMob();
    }

    private void initAdMob() {
        // The SDK is initialized before the first interstitial request is made.
        MobileAds.initialize(context);
        initInterstitial();
    }

    /**
     * Each call builds a new AdView, adds it to the layout and replaces mAdView, so hideAds
     * reaches only the newest banner.
     */
    public void initBanner(ViewGroup layout) {
        if (!aboHelper.hastSubscription()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView = newBannerAd();
            if (adRequest == null) return;

            // Loading starts before the view is attached; the banner fills in once the request
            // completes.
            mAdView.loadAd(adRequest);
            layout.addView(mAdView);

            initializedBanner = true;
        }
    }

    /**
     * Also run from the constructor; a later call replaces mInterstitialAd with a new ad and a new
     * request.
     */
    public void initInterstitial() {
        if (!aboHelper.hastSubscription()) {
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();

            initializedInterstitial = true;
        }
    }

    private AdView newBannerAd() {
        AdView adView = new AdView(context);
        adView.setAdUnitId(BANNER_ID);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "Failed to load banner. Error Code: " + i);
            }

            @Override
            public void onAdClosed() {
            }
        });
        return adView;
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showAd) {
                    // Cleared before show so the same request can't trigger a second show on a
                    // later load.
                    showAd = false;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "Failed to load interstitial. Error Code: " + i);
                // Requests again at once, so an ad keeps loading after a failure.
                loadInterstitial();
            }

            @Override
            public void onAdClosed() {
                // A shown interstitial can't be shown again, so a fresh one is loaded for the next
                // showInterstitial.
                loadInterstitial();
            }
        });
        return interstitialAd;
    }

    private void loadInterstitial() {
        // Load the interstitial ad
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void showInterstitial() {
        // Subscribers and calls before initInterstitial get nothing, and showAd stays unset.
        if (aboHelper.hastSubscription() || !initializedInterstitial) return;

        // If the ad isn't loaded yet, showAd defers the show to onAdLoaded.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else showAd = true;
    }

    public void showRewarded() {
        if (aboHelper.hastSubscription() || !initializedRewarded) return;

        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.show();
        else showAd = true;
    }

    public void hideAds(boolean hide) {
        // Does nothing until initBanner has created a banner; GONE also frees the banner's layout
        // space, unlike INVISIBLE.
        if (mAdView == null) return;
        if (hide)
            mAdView.setVisibility(View.GONE);
        else
            mAdView.setVisibility(View.VISIBLE);
    }

    public AboHelper getAboHelper() {
        return aboHelper;
    }
}
