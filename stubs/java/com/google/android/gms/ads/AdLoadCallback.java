// Stand-in for Google Mobile Ads (no registry serves it, no ad server here): only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
