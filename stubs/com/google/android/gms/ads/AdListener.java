package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it does no network work and only logs
 * what it is asked to do. Receives the outcome of an ad's load and show.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
