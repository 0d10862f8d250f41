package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

    private static void backgroundAndForeground(ActivityController<mining> controller) {
        controller.pause().stop();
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
        MainActivity main = launcher.get();
        main.phone.setText("9000002001");
        App.click(main, "Sign in");
        ActivityController<mining> controller = Robolectric.buildActivity(mining.class, shadowOf(main).getNextStartedActivity()).setup();
        launcher.pause().stop().destroy();
        App.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MobileAds.setFill(true);
        backgroundAndForeground(controller);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        backgroundAndForeground(controller);
        assertEquals("Stand-in ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
