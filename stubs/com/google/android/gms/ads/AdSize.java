package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it does no network work and only logs
 * what it is asked to do. A smart banner is as wide as the screen and 50 dp high.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
