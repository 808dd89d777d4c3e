package com.google.android.gms.ads.reward;

/**
 * Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it does no network work and only logs
 * what it is asked to do. The app never creates one.
 */
public interface RewardedVideoAd {
    boolean isLoaded();

    void show();
}
