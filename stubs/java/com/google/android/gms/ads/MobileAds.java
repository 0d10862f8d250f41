// Stand-in for Google Mobile Ads (no registry serves it, no ad server here): only the members the app calls.
// Every load fails, as with no ad server, unless a test's own call to setFill makes ads available.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean fill;

    /** For tests only: whether the next loads get an ad. */
    public static void setFill(boolean fill) {
        MobileAds.fill = fill;
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Reports completion at once; the SDK first initializes its mediation adapters.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    /** Answers a load later on the main thread, as the SDK does. */
    public static <T> void load(T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError("No fill: no ad server here"));
            }
        });
    }
}
