// Stand-in for the ad service library (com.google.android.gms.ads), written here because the library is not served; it serves no ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
