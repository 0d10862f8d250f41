/*
 * Drives the cash-out details screen opened from a signed-in mining dashboard and checks what the
 * stub server stores. One test fills every field, saves, and reopens the screen to see the saved
 * values loaded back. The other leaves one field empty and checks that the server still holds no
 * bank entry.
 */
package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cash-out details screen that mining opens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CashOutDetailsTest {
    /**
     * FIELDS and VALUES pair up by index, so the two arrays must keep the same order and length.
     */
    static final int[] FIELDS = {R.id.holderName, R.id.accuntNumber, R.id.swiftCode, R.id.bankName, R.id.branchName, R.id.upiID};
    static final String[] VALUES = {"Asha Rao", "001122334455", "SBININBB", "State Bank", "Pune", "asha@upi"};

    static CashOutDetails open(mining m) {
        App.click(m, "Cash-out details");
        return App.next(m, CashOutDetails.class);
    }

    @Test
    public void savedDetailsAreStoredAndFillTheFormNextTime() throws Exception {
        mining m = MiningTest.dashboard("9000003001");
        CashOutDetails screen = open(m);
        for (int i = 0; i < FIELDS.length; i++) ((TextView) screen.findViewById(FIELDS[i])).setText(VALUES[i]);
        screen.editCountry.setCountryForNameCode("IN");
        // Waiting for the code label shows the country picker has applied IN before Save is
        // pressed; the server then stores "91".
        App.awaitText(screen, "SELECTED CODE: +91");
        App.click(screen, "Save");
        App.awaitText(screen, "Bank account saved successfully");
        JSONObject bank = App.state("9000003001").getJSONObject("bank");
        assertEquals("91", bank.getString("country"));
        assertEquals("001122334455", bank.getString("accountNumber"));

        CashOutDetails again = open(m);
        // The stored details arrive asynchronously, so the test waits until the last field, UPI,
        // is filled before comparing all six.
        App.await("the stored details", () -> ((TextView) again.findViewById(R.id.upiID)).getText().length() > 0);
        for (int i = 0; i < FIELDS.length; i++) assertEquals(VALUES[i], App.text(again, FIELDS[i]));
    }

    @Test
    public void anEmptyFieldIsRefusedAndNothingIsSent() throws Exception {
        CashOutDetails screen = open(MiningTest.dashboard("9000003002"));
        // Starting at 1 leaves only the holder name empty.
        for (int i = 1; i < FIELDS.length; i++) ((TextView) screen.findViewById(FIELDS[i])).setText(VALUES[i]);
        App.click(screen, "Save");
        App.awaitText(screen, "All fields are mandatory");
        // One idle gives any request time to run before the server state is read, so a request
        // sent in error would show up as a bank entry.
        App.idle();
        assertTrue(App.state("9000003002").isNull("bank"));
    }
}
