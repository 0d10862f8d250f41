package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the parts of a phone that Robolectric lacks, and waits on its paused main looper
 * while Volley's and Socket.IO's threads work.
 */
final class App {
    private App() {
    }

    /**
     * The manifest's androidx-startup provider, which Robolectric does not start: it attaches
     * ProcessLifecycleOwner, a process-wide singleton, so only one test a JVM may call this.
     */
    static void startup() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.garvirix.androidx-startup");
    }

    /** A phone reports a VPN network, disconnected; mining's VPN thread reads it. */
    static void phone() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is a disconnected VPN, added to the shadow's networks for mining's VPN
        // thread.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Signs in from the launcher as a user would, and returns the mining screen it opens. */
    static mining signIn(String number) {
        phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.phone)).setText(number);
        // The button text must match exactly.
        click(main, "Sign in");
        return next(main, mining.class);
    }

    /** Starts the activity that the given one asked for, checking that it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the started intent off the shadow's queue, so the same start cannot be read
        // twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the stub server holds for an account. */
    static JSONObject state(String number) {
        try (InputStream in = new URL("https://api.example/state?number=" + number).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A failed request fails the test instead of being thrown as a checked exception.
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs the main tasks due within 100 ms of looper time. The real 20 ms sleep then lets the
        // network threads post more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void await(String what, BooleanSupplier condition) {
        // 30 seconds of wall-clock time. The condition is checked before each idle, so one already
        // met costs nothing.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle();
        }
    }

    /**
     * As await, but runs the main thread's tasks one at a time, so that none runs after the one
     * that meets the condition.
     */
    static void step(String what, BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // While the looper is idle, the background threads get 10 ms to post.
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
    }

    /** Waits for a thread, not among those given, that runs the named class, such as "mining$VPN". */
    static Thread started(Set<Thread> before, String runnable) {
        Thread[] found = new Thread[1];
        await(runnable, () -> {
            Thread.getAllStackTraces().forEach((thread, stack) -> {
                // Matching is by class-name suffix. If several new threads match, the last one
                // iterated wins.
                if (!before.contains(thread) && Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith(runnable))) found[0] = thread;
            });
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until a view the user can see shows the text. */
    static void awaitText(Activity activity, String text) {
        await("\"" + text + "\"", () -> find(activity.getWindow().getDecorView(), text, false) != null);
    }

    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text, true);
        if (view == null) fail("no control \"" + text + "\" is shown");
        view.performClick();
    }

    /** A shown TextView whose text is the given one (exact) or holds it. */
    static View find(View view, String text, boolean exact) {
        // A hidden view hides its whole subtree, so nothing inside it can match.
        if (!view.isShown()) return null;
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, in child order; the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }
}
