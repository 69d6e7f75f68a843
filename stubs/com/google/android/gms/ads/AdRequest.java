// Stand-in for the ad service's AdRequest, so that the app runs without the ad SDK: it carries
// nothing and fetches nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The real builder also takes targeting options; this one only builds an empty request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
