package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK, an ad service that is not rebuilt here: it does no network work and only logs
 * what it is asked to do. A request carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
