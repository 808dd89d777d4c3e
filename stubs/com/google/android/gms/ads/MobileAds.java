package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it does no network work and only logs
 * what it is asked to do.
 */
public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialize");
    }
}
