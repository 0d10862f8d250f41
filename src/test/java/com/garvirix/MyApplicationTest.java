/*
 * Checks that MyApplication shows an app-open ad only on mining. A foreground with ad fill loads
 * an ad, a foreground on the sign-in screen keeps it without showing it, and reaching mining shows
 * it. Closing that ad loads another, which appears the next time mining returns to the foreground.
 * The helper sends an activity to the background and back, and before returning it asserts that
 * the process lifecycle has really dropped to CREATED.
 */
package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The app-open ad that MyApplication shows on mining when the app comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @After
    public void noAds() {
        MobileAds.setFill(false);
    }

    private static void backgroundAndForeground(ActivityController<?> controller) {
        controller.pause().stop();
        // The process lifecycle sends its stop event with a delay. Idling the main looper for a
        // second lets that event arrive, so the assertion below holds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        controller.restart().resume();
        App.idle();
    }

    @Test
    public void appOpenAdShowsOnMiningOnlyOnceOneIsAvailable() {
        App.startup();
        App.phone();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        App.idle();
        // With no fill, no ad dialog exists after the first start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An ad loads on one foreground; the next, before mining, shows none and keeps it for mining.
        MobileAds.setFill(true);
        backgroundAndForeground(launcher);
        backgroundAndForeground(launcher);
        // Two foregrounds on the sign-in screen with fill: the ad is loaded, but no dialog shows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity main = launcher.get();
        main.phone.setText("9000002001");
        App.click(main, "Sign in");
        ActivityController<mining> controller = Robolectric.buildActivity(mining.class, shadowOf(main).getNextStartedActivity()).setup();
        // The mining screen is built from the intent that sign-in started. Destroying the launcher
        // then leaves mining in front, which is where the kept ad appears.
        launcher.pause().stop().destroy();
        App.idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stand-in ad", shadowOf(ad).getMessage().toString());

        // Closing it loads the next, which shows when mining comes to the foreground again.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        backgroundAndForeground(controller);
        // A different dialog with the same message shows that a new ad was loaded and shown, not
        // the old one.
        assertNotSame(ad, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Stand-in ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
