// Stand-in for Google Mobile Ads (no registry serves it, no ad server here): only the members the app calls.
// A shown full-screen ad is a plain dialog; closing it grants a reward where there is one, then
// runs the dismissal callback the app registered.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void show(Activity activity, Runnable reward) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("Stand-in ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    // Any close rewards here; the SDK rewards only a watched ad.
                    if (reward != null) reward.run();
                    if (callback != null) callback.onAdDismissedFullScreenContent();
                })
                .show();
        if (callback != null) callback.onAdShowedFullScreenContent();
    }
}
