/*
 * Checks MainActivity's sign-in under Robolectric. The first test presses Sign in with an empty
 * number and expects a field error with no activity started. It then types a number and expects
 * mining to open with that number and the number to be saved under the email key of the myloginapp
 * preferences. The second test signs in through App.signIn and expects a new MainActivity to go
 * straight on to mining.
 */
package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signInRefusesAnEmptyNumberThenStoresTheNumberAndOpensMining() {
        App.phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.click(main, "Sign in");
        assertNotNull(((TextView) main.findViewById(R.id.phone)).getError());
        // No started activity means the refusal stopped before any navigation.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((TextView) main.findViewById(R.id.phone)).setText("9000000001");
        App.click(main, "Sign in");
        mining m = App.next(main, mining.class);
        assertEquals("9000000001", m.number);
        assertEquals("9000000001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("email", null));
    }

    @Test
    public void aSignedInUserGoesStraightToMining() {
        App.signIn("9000000002");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check reads the intent started during setup, so no click is needed for the jump.
        assertEquals(mining.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
