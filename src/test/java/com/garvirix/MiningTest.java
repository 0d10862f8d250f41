/*
 * Runs the mining activity through the App helpers. Most tests sign in with a fresh number and
 * wait for the dashboard, then click buttons by their label and wait for a text, a view or a
 * server state. The balance is read back from the myloginapp preferences, and server-side effects
 * are read through App.state for the same number. Background threads are found by taking the set
 * of live threads before the action that starts them. Ad fill is turned off after every test, so a
 * test that enables it does not change the ones after it.
 */
package com.garvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Set;

/** The mining screen against the stub server; each test has an account of its own. */
@RunWith(RobolectricTestRunner.class)
public class MiningTest {

    @After
    public void noAds() {
        // Every test starts from no ad fill; only the ad test turns it on.
        MobileAds.setFill(false);
    }

    static boolean shown(mining m, int id) {
        // isShown is false if the view or any ancestor is hidden, so this checks that the view is
        // actually on screen, not just its own visibility.
        return m.findViewById(id).isShown();
    }

    static float balance() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // The balance is kept as a string under the key 0-00-0000. A missing key reads as "0",
        // giving 0f; a non-numeric value would throw NumberFormatException.
        return Float.parseFloat(prefs.getString("0-00-0000", "0"));
    }

    /** Signs in and waits for the dashboard, so that mining has its credits and network state. */
    static mining dashboard(String number) {
        mining m = App.signIn(number);
        // The dashboard is ready once the label PH- plus the number appears, for example
        // PH-9000000000.
        App.awaitText(m, "PH-" + number);
        return m;
    }

    @Test
    public void dashboardShowsTheAccountFromTheServer() throws Exception {
        mining m = dashboard("9000000000");
        // These values are compared as text, so their formatting matters: 50.0 must not show as
        // 50, and pt must show 0, not 0.0.
        assertEquals("1500", App.text(m, R.id.todaycredits));
        assertEquals("12.5", App.text(m, R.id.tl));
        assertEquals("0", App.text(m, R.id.pt));
        assertEquals("37.5", App.text(m, R.id.ppt));
        assertEquals("50.0", App.text(m, R.id.tp));
        assertEquals("Payouts are processed every Monday", App.text(m, R.id.msgv));
    }

    @Test
    public void theFirstAnswerShowsTheServersMessage() throws Exception {
        mining m = App.signIn("9000000000");
        // The test waits only until the getinfo flag is cleared, not for the PH- label, so the
        // message is checked as soon as the first answer is handled.
        App.await("the first answer", () -> !m.getinfo);
        assertEquals("Payouts are processed every Monday", App.text(m, R.id.msgv));
    }

    @Test
    public void withNoMessageTheNotificationPanelSaysSo() throws Exception {
        assertEquals("No notification right now", App.text(dashboard("9000001014"), R.id.msgv));
    }

    @Test
    public void closingTheScreenReleasesItsWakeLockAndEndsItsPolling() throws Exception {
        App.phone();
        // The number is written straight into the preferences instead of signing in, so the
        // activity is built directly with setup and the controller can later take it through
        // pause, stop and destroy.
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", Context.MODE_PRIVATE).edit().putString("email", "9000001015").commit();
        // The snapshot must come before setup; otherwise the thread the screen starts would
        // already be in it, and App.started could not find it.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<mining> screen = Robolectric.buildActivity(mining.class).setup();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        Thread polling = App.started(before, "mining$VPN");
        screen.pause().stop().destroy();
        // After destroy, the wake lock taken at setup must be released and the VPN polling thread
        // must finish on its own.
        assertFalse(lock.isHeld());
        App.await("the polling to end", () -> !polling.isAlive());
    }

    @Test
    public void aConnectedVpnHoldsMiningAndNoVpnInfoMeansNone() throws Exception {
        mining m = App.signIn("9000001016");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no VPN info at first, the dashboard still loads. A connected VPN is then set, and
        // the test waits until the activity's vpn flag turns on.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, null);
        App.awaitText(m, "PH-9000001016");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        App.await("the VPN", () -> m.vpn);
        App.click(m, "START");
        // Forty idle rounds give a start time to run. The label stays START, and the credit stays
        // at 1000 on the server, while one real session in the test below lowers it to 999.
        for (int k = 0; k < 40; k++) App.idle();
        assertEquals("START", App.text(m, R.id.time));
        assertEquals(1000, App.state("9000001016").optInt("credit"));
    }

    @Test
    public void aResetTotalShowsTheComputedSumAndStartsTheBalanceAtInit() throws Exception {
        mining m = App.signIn("9000000300");
        // The test waits for tp to read 20.5, and then the stored balance must be 1.5. Both come
        // from this account's reset data.
        App.await("the reset sum", () -> App.text(m, R.id.tp).equals("20.5"));
        assertEquals(1.5f, balance(), 0.001f);
    }

    @Test
    public void withoutANetworkTheStatusAsksForAction() throws Exception {
        App.phone();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen report no connection. The status then reads
        // Action Need, and the prompt asks to turn the connection on.
        shadowOf(cm).setActiveNetworkInfo(null);
        mining m = App.signIn("9000001001");
        App.awaitText(m, "Turn on Connection");
        assertEquals("Action Need", App.text(m, R.id.status));
    }

    @Test
    public void miningRaisesTheBalanceAndStoppingShowsTheSessionTotal() throws Exception {
        mining m = dashboard("9000001002");
        // The snapshot is taken before START so that the mining$ThreadOne thread started by the
        // click can be picked out.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        App.click(m, "START");
        Thread polling = App.started(before, "mining$ThreadOne");
        // The test waits for any rise above 0.05 and then expects exactly 0.1. One mined step adds
        // 0.1 and one entry in dataVals.
        App.await("a mined step", () -> balance() > 0.05f);
        assertEquals(0.1f, balance(), 0.001f);
        assertEquals(1, m.dataVals.size());
        App.await("the timer", () -> App.text(m, R.id.time).contains(":"));
        // Starting a session uses one server credit: 1000 becomes 999.
        assertEquals(999, App.state("9000001002").optInt("credit"));

        // While mining, the button shows the timer, so it is clicked by its current text. Stopping
        // opens infoMining with the session total of 0.1 and ends the polling thread.
        App.click(m, App.text(m, R.id.time));
        infoMining info = App.next(m, infoMining.class);
        assertEquals(0.1f, Float.parseFloat(App.text(info, R.id.total)), 0.001f);
        App.await("the polling to end", () -> !polling.isAlive());
    }

    @Test
    public void stoppingBeforeAnyReplyShowsANilTotal() throws Exception {
        mining m = dashboard("9000001003");
        App.click(m, "START");
        // The second click comes before any reply has been handled, so the session total is 0.
        App.click(m, "START");
        infoMining info = App.next(m, infoMining.class);
        assertEquals(0f, Float.parseFloat(App.text(info, R.id.total)), 0f);
    }

    @Test
    public void sessionSummaryShowsTheTotalItIsGiven() throws Exception {
        mining m = dashboard("9000001004");
        // minInfo is called directly with -0.3f, with no session, and the summary screen is
        // expected to show 0.3.
        m.minInfo(-0.3f);
        infoMining info = App.next(m, infoMining.class);
        App.awaitText(info, "0.3");
    }

    @Test
    public void withNoCreditsLeftStartSaysSo() throws Exception {
        mining m = dashboard("9000000200");
        App.click(m, "START");
        // With no credits, START shows the used-up message and the button stays labelled START.
        App.awaitText(m, "TOADY CREDIT UTILIZED");
        assertEquals("START", App.text(m, R.id.time));
    }

    @Test
    public void creditsUsedUpOfferAnAdWhoseRewardAddsCredits() throws Exception {
        MobileAds.setFill(true);
        mining m = dashboard("9000000100");
        App.click(m, "START");
        // The polling thread, too, sees the credits run out before the main thread runs again.
        App.step("the credits to run out", () -> m.credits <= 0);
        // The sleep runs in real time, not in looper time, and comes before waiting for the
        // used-up text.
        Thread.sleep(5000);
        App.awaitText(m, "****  TOADY CREDIT UTILIZED ****");
        App.await("the limit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Your Limit Reached".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The neutral button of the limit dialog asks for an ad. With fill on, the ad appears as a
        // dialog whose message is checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        App.idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stand-in ad", shadowOf(ad).getMessage().toString());
        // Accepting the ad grants the reward, and the server credit for this number becomes 500.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.awaitText(m, "Points rewards points added successfully");
        assertEquals(500, App.state("9000000100").optInt("credit"));
    }

    @Test
    public void requestedTabShowsThePendingRequestAndCancelsIt() throws Exception {
        mining m = dashboard("9000000400");
        App.click(m, "Requested");
        // The Requested tab shows this account's pending request. Cancelling it swaps the request
        // layout for the nodatas panel and clears pending on the server.
        App.awaitText(m, "YACK  : 18");
        assertEquals("DATE : 2026-12-01", App.text(m, R.id.date));
        App.click(m, "Cancel request");
        App.awaitText(m, "Request Cancelled successfully....");
        assertTrue(shown(m, R.id.nodatas));
        assertFalse(shown(m, R.id.requestedlayout));
        assertTrue(App.state("9000000400").isNull("pending"));

        App.click(m, "Threshold");
        // Switching away and back loads the tab again. The test waits until the waiting page is
        // gone, so the empty panel comes from a new answer, not from the earlier state.
        App.click(m, "Requested");
        App.await("the empty panel", () -> shown(m, R.id.nodatas) && !shown(m, R.id.waitingpage));
        assertFalse(shown(m, R.id.requestedlayout));
    }

    @Test
    public void processedTabListsTheProcessedPayouts() throws Exception {
        mining m = dashboard("9000000000");
        App.click(m, "Processed");
        App.await("the list", () -> shown(m, R.id.processedlayout));
        ListView list = m.findViewById(R.id.list);
        // Two payouts are listed. Row 1 is the second one, and its amount gets the prefix "~ ", so
        // 12.5 shows as "~ 12.5".
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("~ 12.5", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals("2026-11-23", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertFalse(shown(m, R.id.nodatas));
    }

    @Test
    public void processedTabWithNoPayoutsShowsTheEmptyPanel() throws Exception {
        mining m = dashboard("9000001005");
        App.click(m, "Processed");
        // The wait ends once the waiting page hides; only then is the empty panel compared with
        // the list layout.
        App.await("the answer", () -> !shown(m, R.id.waitingpage));
        assertTrue(shown(m, R.id.nodatas));
        assertFalse(shown(m, R.id.processedlayout));
    }

    @Test
    public void payoutRequestIsPlacedOnceThenTheServersReasonShows() throws Exception {
        mining m = dashboard("9000000500");
        App.click(m, "Request payout");
        App.awaitText(m, "Request Placed Successfully...");
        // The first request stores a pending payout of 15 on the server. The second request gets
        // the server's refusal text.
        assertEquals("15", App.state("9000000500").getJSONObject("pending").optString("amount"));
        App.click(m, "Request payout");
        App.awaitText(m, "A payout request is already pending");
    }

    @Test
    public void complaintIsCheckedThenFiled() throws Exception {
        mining m = dashboard("9000001006");
        App.click(m, "Actions");
        App.click(m, "Complaint");
        TextView field = m.findViewById(R.id.complianttext);
        field.setText("bad");
        App.click(m, "Submit");
        // The short text bad is refused on the device, with a field error and no wait; the longer
        // text then reaches the server and is stored as the first complaint.
        assertEquals("Invalid compliant statements", String.valueOf(field.getError()));

        field.setText("Payout is late");
        App.click(m, "Submit");
        App.await("the success panel", () -> shown(m, R.id.success));
        assertEquals("Your compliant filed successfully", App.text(m, R.id.serverres));
        assertEquals("Payout is late", App.state("9000001006").getJSONArray("complaints").optString(0));
        App.click(m, "OK");
        assertFalse(shown(m, R.id.success));
    }

    @Test
    public void ratingNeedsAStarThenIsStored() throws Exception {
        mining m = dashboard("9000001007");
        // The first back press opens the ratings panel instead of closing the screen, which gives
        // access to Rate our services.
        m.onBackPressed();
        App.click(m, "Rate our services");
        App.click(m, "Submit");
        App.awaitText(m, "Minimum star at least 1");

        // Submitting without a star shows the minimum-star message. After r4 is picked, the server
        // stores 4, and OK then finishes the activity.
        m.findViewById(R.id.r4).performClick();
        App.click(m, "Submit");
        App.await("the thanks", () -> shown(m, R.id.success));
        assertEquals("Thanks for your feedback", App.text(m, R.id.serverres));
        assertEquals(4, App.state("9000001007").getJSONArray("ratings").optInt(0));
        App.click(m, "OK");
        assertTrue(m.isFinishing());
    }

    @Test
    public void aComplaintTheServerRefusesLeavesTheFormOpen() throws Exception {
        mining m = dashboard("9000001008");
        App.click(m, "Actions");
        App.click(m, "Complaint");
        ((TextView) m.findViewById(R.id.complianttext)).setText("      ");
        App.click(m, "Submit");
        App.awaitText(m, "Your compliant filed successfully try again later");
        assertFalse(shown(m, R.id.success));
        assertTrue(shown(m, R.id.compliantsv));
    }

    @Test
    public void leavingAsksForARatingFirstAndSendsTheLinks() throws Exception {
        mining m = dashboard("9000001009");
        // The first back press only shows the ratings panel, and the activity is not finishing;
        // only the second back press at the end finishes it.
        m.onBackPressed();
        assertTrue(shown(m, R.id.ratings));
        assertFalse(m.isFinishing());
        App.click(m, "Rate our services");
        assertTrue(shown(m, R.id.rateservices));
        App.click(m, "Cancel");
        assertTrue(shown(m, R.id.ratings));

        App.click(m, "Rate the app");
        // Rate the app opens the store page for this package. The policy opens with ACTION_VIEW,
        // and share wraps a text with the package name in a chooser.
        assertEquals("https://play.google.com/store/apps/details?id=com.garvirix", shadowOf(m).getNextStartedActivity().getDataString());
        m.goToPolicy(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(m).getNextStartedActivity().getAction());
        m.share(null);
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("com.garvirix"));

        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void tabsShowTheirPanelAndMarkTheirButton() throws Exception {
        mining m = dashboard("9000001010");
        // Each pair is a tab button and the panel it shows. After a click, the button's background
        // is the box drawable. Others is hidden again once a later tab is chosen.
        int[][] tabs = {{R.id.logout, R.id.others}, {R.id.act, R.id.notificationsv}, {R.id.thresholdbtn, R.id.threshold}};
        for (int[] tab : tabs) {
            m.findViewById(tab[0]).performClick();
            assertTrue(shown(m, tab[1]));
            assertEquals(R.drawable.box, shadowOf(m.findViewById(tab[0]).getBackground()).getCreatedFromResId());
        }
        assertFalse(shown(m, R.id.others));

        App.click(m, "Threshold details");
        assertTrue(shown(m, R.id.thresholdlayout));
        assertFalse(shown(m, R.id.menu));
        App.click(m, "Back");
        assertTrue(shown(m, R.id.menu));
        assertFalse(shown(m, R.id.thresholdlayout));
        // The chart is hidden by hand first, so the check shows that Show chart makes it visible
        // again.
        m.findViewById(R.id.stick).setVisibility(View.GONE);
        App.click(m, "Show chart");
        assertTrue(shown(m, R.id.stick));
    }

    @Test
    public void signOutForgetsTheNumberAndShowsTheSignInForm() throws Exception {
        mining m = dashboard("9000001011");
        App.click(m, "Others");
        App.click(m, "Logout");
        // The negative button of the logout dialog confirms sign-out. The stored number becomes 1
        // rather than being removed, and MainActivity opens with its phone field shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("email", null));
        MainActivity main = App.next(m, MainActivity.class);
        assertTrue(main.findViewById(R.id.phone).isShown());
    }

    @Test
    public void memoryTrimClearsGlidesPool() throws Exception {
        mining m = dashboard("9000001012");
        Bitmap pooled = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A bitmap placed in Glide's pool is recycled by onTrimMemory with TRIM_MEMORY_UI_HIDDEN,
        // and a second one by onLowMemory, so both paths clear the pool.
        Glide.get(m).getBitmapPool().put(pooled);
        assertFalse(pooled.isRecycled());
        m.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(pooled.isRecycled());
        Bitmap again = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Glide.get(m).getBitmapPool().put(again);
        m.onLowMemory();
        assertTrue(again.isRecycled());
    }

    @Test
    public void helpers() throws Exception {
        assertEquals("0", mining.getFileSize(0));
        // 1536 bytes is 1536 / 1024 = 1.5 KB. Zero gives the bare 0, with no unit.
        assertEquals("1.5 KB", mining.getFileSize(1536));
        mining m = dashboard("9000001013");
        // app is true for this app's own installed package and false for a package that is not
        // installed.
        assertTrue(m.app("com.garvirix"));
        assertFalse(m.app("com.example.absent"));
    }
}
