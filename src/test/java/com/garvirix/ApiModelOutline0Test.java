/*
 * Checks that the wrappers on ApiModelOutline0.INSTANCE hand their arguments on to the framework
 * or Material objects they build or change. It reads each result back: the performance point's
 * text, the priority queue's order, whether two loaders are the same object, and the callback a
 * SearchBar holds.
 */
package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.media.MediaCodecInfo;
import android.view.ContextThemeWrapper;

import com.google.android.material.search.SearchBar;
import com.google.firebase.ApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/** The Kotlin wrappers whose comments state a rule. */
@RunWith(RobolectricTestRunner.class)
public class ApiModelOutline0Test {

    @Test
    public void wrappersPassTheirArgumentsOnAsTheirCommentsSay() {
        ApiModelOutline0 api = ApiModelOutline0.INSTANCE;
        MediaCodecInfo.VideoCapabilities.PerformancePoint point = api.createPerformancePoint(1920, 1080, 30);
        // The expected text reads 1088 for the 1080 passed in, so the check pins the framework's
        // own formatting of the point.
        assertEquals("PerformancePoint(1920x1088@30)", point.toString());

        PriorityQueue<Integer> queue = api.createPriorityQueue(Comparator.<Integer>reverseOrder());
        queue.addAll(List.of(1, 3, 2));
        // With the reverse comparator, 1, 3, 2 poll out as 3, 2, 1, which shows the comparator
        // reached the queue.
        assertEquals(List.of(3, 2, 1), List.of(queue.poll(), queue.poll(), queue.poll()));

        // Two calls must return two distinct loaders.
        assertNotSame(api.createResourcesLoader(), api.createResourcesLoader());

        SearchBar bar = new SearchBar(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_Material3_Light));
        Runnable callback = () -> { };
        api.setHandwritingDelegatorCallback(bar, callback);
        assertSame(callback, bar.getHandwritingDelegatorCallback());
        // Passing null must clear the callback set before.
        api.setHandwritingDelegatorCallback(bar, null);
        assertNull(bar.getHandwritingDelegatorCallback());
    }
}
