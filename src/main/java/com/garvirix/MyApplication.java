/*
 * Initializes the Mobile Ads SDK at process start and shows app open ads only for activities whose
 * class simple name is "mining". Activity lifecycle callbacks track the current such activity, and
 * ProcessLifecycleOwner reports when the app returns to the foreground. AppOpenAdManager holds at
 * most one loaded ad. When asked to show with none ready, it only starts a load. After each
 * dismissal or failed show, it clears the ad and loads the next. An ad therefore appears on a
 * later foreground event or activity creation, not on the request that triggered its load.
 */
package com.garvirix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set only for "mining" activities in onActivityCreated, and cleared when that same instance
     * is destroyed.
     */
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Register this class to receive activity lifecycle callbacks and app lifecycle events
        registerActivityLifecycleCallbacks(this);
        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // AdMob SDK initialized
            }
        });

        // ProcessLifecycleOwner dispatches ON_START when the first activity starts after all were
        // stopped, which triggers onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager(this);
    }

    // Listen to app lifecycle events for when your app goes into the foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad when the app is in the foreground
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    // Inner class for loading and showing app open ads
    private class AppOpenAdManager {
        private static final String LOG_TAG = "AppOpenAdManager";
        /**
         * At most one loaded ad is kept; null means none is ready.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Blocks overlapping load requests while one is in flight.
         */
        private boolean isLoadingAd = false;
        /**
         * Blocks a second show while one is on screen; reset by the dismiss and failure callbacks.
         */
        private boolean isShowingAd = false;

        public AppOpenAdManager(MyApplication application) {
            // Empty constructor
        }

        private void loadAd(final Context context) {
            // Do not load ad if loading or if ad is already loaded or in loading process.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // Loading is asynchronous; the flags and the ad change only inside the callbacks
            // below.
            AppOpenAd.load(
                    context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            Log.d(LOG_TAG, "Ad was loaded.");
                            // The loaded ad is only stored. Displaying it waits for the next
                            // showAdIfAvailable call.
                            appOpenAd = ad;
                            isLoadingAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(LOG_TAG, loadAdError.getMessage());
                            // appOpenAd stays null, so the next show request starts a new load.
                            isLoadingAd = false;
                        }
                    });
        }

        private boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public void showAdIfAvailable(@NonNull final Activity activity) {
            // If the app open ad is already showing, do not load another.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // If the ad is not ready yet, start loading one.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // Loads with the application context instead of the requesting activity.
                loadAd(MyApplication.this);
                return;
            }

            // Attached before showing so that both dismissal and a failed show reset the state and
            // preload a replacement.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(LOG_TAG, "Ad dismissed fullscreen content.");
                    // Clearing the ad lets isAdAvailable report false, and loadTime records when
                    // this dismissal happened.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadTime = (new Date()).getTime();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(LOG_TAG, adError.getMessage());
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(LOG_TAG, "Ad showed fullscreen content.");
                }
            });
            try {
                // The name check uses currentActivity, while the ad is shown on the activity
                // argument. If currentActivity is null, getClass throws; the catch discards it, no
                // ad is shown and isShowingAd stays false.
                if (currentActivity.getClass().getSimpleName().equals("mining")) {
                    // Set before show so that a request arriving while the ad is up returns early.
                    isShowingAd = true;
                    appOpenAd.show(activity);
                }
            }catch (Exception exception){

            }

        }
    }

    // Activity Lifecycle callbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Only "mining" activities are recorded. Creating one also requests an ad, which on the
        // first request only starts a load.
        if (activity.getClass().getSimpleName().equals("mining")) {
            currentActivity = activity;
            appOpenAdManager.showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares identity, so destroying any other activity keeps the reference.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    // Utility method to check if the load time lies less than n hours back
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Compares elapsed millis against numHours times 3,600,000. With numHours 4, the limit is
        // 14,400,000 ms. While loadTime is still 0, the difference is the full epoch millis, so
        // any small numHours gives false.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    // Long to store the load time of the ad
    public long loadTime = 0;
}
