package com.garvirix;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every shown Snackbar reachable. SnackbarManager holds one that waits behind another only
 * weakly, so a garbage collection in that time drops it unseen, and a test waiting for its text
 * would fail at random. Named in robolectric.properties.
 */
@Implements(BaseTransientBottomBar.class)
public class KeptSnackbars {
    /**
     * Never cleared, so each bar stays strongly held for as long as this class is loaded.
     */
    private static final List<Object> KEPT = new ArrayList<>();

    @RealObject
    private BaseTransientBottomBar<?> bar;

    @Implementation
    protected void show() {
        // Held before the real show runs, so the bar is already kept when SnackbarManager takes
        // its weak hold.
        KEPT.add(bar);
        // Direct reaches the real show(); calling bar.show() would come back into this shadow and
        // recurse.
        reflector(Bar.class, bar).show();
    }

    @ForType(BaseTransientBottomBar.class)
    interface Bar {
        @Direct
        void show();
    }
}
