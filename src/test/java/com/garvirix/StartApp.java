package com.garvirix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does, under Robolectric: MyApplication, then the launcher
 * activity that the manifest names, and each activity it opens; then prints what is on the screen.
 * With -Dnumber=N it signs in with N first. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        App.startup();
        App.phone();
        // The launcher activity comes from the manifest, just as a phone's launcher finds it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garvirix");
        Activity screen = null;
        String number = System.getProperty("number");
        // Each activity's started intent leads to the next; the loop ends when an activity starts
        // none.
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Only a MainActivity that is still open gets the number typed in.
            if (number != null && screen instanceof MainActivity && !screen.isFinishing()) {
                ((TextView) screen.findViewById(R.id.phone)).setText(number);
                App.click(screen, "Sign in");
            }
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // Six seconds of real time let background replies reach the screen before it is printed.
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) App.idle();
        System.out.println("\n== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped along with all of its children.
        if (!view.isShown()) return;
        // Only views with text are printed, so empty labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}
