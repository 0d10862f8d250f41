/*
 * Runs a timed earning session. The start button launches two worker threads. One pulses two
 * circle views and advances an hours:minutes:seconds counter on each 80 ms tick. The other queues
 * a fetch request about every 4.7 s, and alternate replies add 0.1 to the stored balance and plot
 * it. A third thread, started in onCreate, checks connectivity every 1.7 s and, when online
 * without a VPN, queues the info request that refreshes credits, totals and messages. The threads
 * share plain fields such as Network, vpn, credits and the loop counters, and post all view work
 * to the main looper.
 */
package com.garvirix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class mining extends AppCompatActivity implements OnChartGestureListener, OnChartValueSelectedListener {

    private static final String TAG = "MainActivity";
    /**
     * Set by the connectivity poll thread: true while the active network reports connected.
     * Together with vpn it gates the counter ticks, the periodic requests and the manual request
     * methods.
     */
    boolean Network;
    Button actionbutton;
    ConstraintLayout actionlayout;
    TextView ammount;
    ConstraintLayout applistlayout;
    private PieChart chart;
    ConstraintLayout complianlayout;
    TextInputEditText compliant;
    Button compliantbutton;
    String compliantstr;
    TextInputEditText complianttext;
    TextView creditstoday;
    TextView date;

    ImageView gif;
    /**
     * Loop variable of ExampleRunnable, shared with main-thread posts. Those posts reset it to 0.1
     * or 1.0 to start a new pulse phase. The stop, limit and logout paths push it to 51 or 100,
     * above the loop limit of 40, so the loop ends.
     */
    float i;
    ImageView imageViews;
    View layer;
    View layer2;
    View layer3;
    private LineChart lineChart;
    LineDataSet lineDataSet;
    ListView list;
    private AdView mAdView;
    RequestQueue requestQueue;
    /**
     * Partial wake lock acquired in onCreate and released in onDestroy, so the worker threads keep
     * running while the screen is off.
     */
    PowerManager.WakeLock wl;
    private InterstitialAd mInterstitialAd;
    ConstraintLayout menu;
    ConstraintLayout menulayout;
    Button more;
    TextView msg;
    TextView msgv;
    ConstraintLayout nodatas;
    Button notificationbutton;
    ConstraintLayout notificationvlayout;
    String number;
    Button otherbtn;
    ConstraintLayout others;
    ConstraintLayout panel;
    Button processbtn;
    ConstraintLayout processedlayout;
    TextView requestedText;
    TextView processedText;
    ImageView r1;
    ImageView r2;
    ImageView r3;
    ImageView r4;

    ImageView r5;
    ConstraintLayout ratinglayout;
    ConstraintLayout ratingserviceslayout;
    Button requestbtn;
    ConstraintLayout requestedlayout;
    private RewardedInterstitialAd rewardedInterstitialAd;
    TextView serverres;
    ImageView showtime;
    TextView status;
    ConstraintLayout successlayout;
    ConstraintLayout threshold;
    Button thresholdbtn;
    ConstraintLayout thresholder;
    ConstraintLayout thresholdlayout;
    TextView time;
    TextView totalText;
    TextView sumText;
    /**
     * Loop control for ThreadOne, which loops while this is not -1. The stop, limit, logout, back
     * and offline paths set it to -1.
     */
    int w;
    ConstraintLayout waitingpagelayout;
    float xf;
    float xt;
    int yo;
    ArrayList<PieEntry> entries = new ArrayList<>();
    int j = 0;
    /**
     * Pulse phase for ExampleRunnable: 0 grows the circles and 1 shrinks them. The main-thread
     * posts flip it when the captured scale reaches 1.5.
     */
    int op = 0;
    /**
     * Session state read by start(). 0 means idle, so the next press starts a session; 1 means
     * running, so the next press stops it.
     */
    int opcode = 0;
    /**
     * Counter fields shown in time as hours:minutes:seconds. Each tick while online without a VPN
     * adds one to secondst, and the value carries over at 60.
     */
    int secondst = 0;
    int minutes = 0;
    int hours = 0;
    /**
     * Chart point coordinates. Each counted fetch reply adds 1 to x and 0.1 to y, so the plotted
     * line rises by 0.1 per step.
     */
    float y = 0.0f;
    int x = 0;
    private volatile boolean stopThread = false;
    /**
     * True when the poll sees a connected or connecting VPN network. While set, no request is
     * queued and the counter does not advance.
     */
    boolean vpn = false;

    /**
     * Backing list for the line chart. dataValues1 hands this same list to each new LineDataSet,
     * and the list is emptied once it holds 10 points.
     */
    ArrayList<Entry> dataVals = new ArrayList<>();

    ArrayList<String> serverurl = new ArrayList<>();
    /**
     * Operation sent by requestw. Its listener toggles it between fetchData and qq, so only every
     * other reply updates the balance.
     */
    String wop = "fetchData";


    /**
     * Operation used by proceedPayment. payment() switches it to payment, and that request sends
     * parameters and shows a reply only when it equals payment.
     */
    String reqop = "requested";
    /**
     * Index of the selected tab: 0 threshold, 1 requested, 2 processed, 3 others, 4 actions. The
     * replies to requested and processed check it, so a late reply does not reveal a panel on
     * another tab.
     */
    int layers = 0;

    //List Data
    ArrayList<String> amounts = new ArrayList<String>();
    ArrayList<String> dates = new ArrayList<String>();
    boolean vt = false;
    /**
     * Gates ThreadOne: the thread enters its loop only if this is set, and skips its work on any
     * pass where it is cleared.
     */
    boolean wt = false;
    boolean yt = false;
    /**
     * When set, a fetch reply counted by requestw adds 0.1 to the stored balance and plots a
     * point. start sets it and every stop path clears it.
     */
    boolean sv = false;
    /**
     * Chooses between the first-load request (getinfoinit) and the regular refresh (getinfo), both
     * in requestv's parameters and in how its reply is parsed. A successful first load clears it;
     * logout and back navigation set it again.
     */
    boolean getinfo = true;
    /**
     * Set by logout. With it set, a first-load reply writes 1 into the stored number instead of
     * storing the balance.
     */
    boolean logout = false;
    /**
     * Checked on the main thread before each requestw is queued. Clearing it stops new fetch
     * requests even while ThreadOne keeps looping.
     */
    boolean runnable = false;
    /**
     * Stored balance string, sent as price with requestv. It is refreshed from preferences on each
     * poll and after each counted fetch.
     */
    String syack = "";
    /**
     * Status sent with requestv and set from the last reply: seted after a reset total, otherwise
     * noseted in the first-load branch or notseted in the refresh branch.
     */
    String rstatus = "notseted";
    /**
     * Star count chosen in the rating panel, as a string. It stays empty until a star is tapped,
     * and submitf refuses to send while it is empty.
     */
    String ratings = "";
    /**
     * Counts start-button presses while credits remain. From the tenth press on, each press also
     * applies the stopped state. This field is separate from the restart() method of the same
     * name.
     */
    int restart = 0;
    /**
     * Minute divisor checked by the counter; with 2 the check passes on every even minute.
     */
    int counting = 2;
    boolean bank = false;
    /**
     * Starts at 1 so the start button works before the first info reply arrives. Each reply
     * replaces it with the server's credit value, and a value of zero or less blocks new sessions
     * and ends a running one.
     */
    int credits = 1;
    String minimumAmount = "0";
    String mininedTime = "0:0:00";
    /**
     * Holds the balance at session start, then start minus stop balance, which is negative when
     * the balance grew; minInfo negates it. Example: start 12.0 and stop 12.5 give -0.5, which is
     * sent as 0.5.
     */
    float totalMinined = 0;

 final String urlv = "https://api.example/v35/payment.php";
     /**
      * A single request object that the connectivity poll queues again on each pass. getParams
      * runs when Volley sends it, so each send carries the current getinfo, syack and rstatus.
      */
     final StringRequest requestv = new StringRequest(Request.Method.POST, urlv, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.d("RRRRRR", response + "");
            if (response != null) {
                try {
                    // Every array element overwrites credits and the credits label, so the last
                    // element wins. A reply that is not a JSON array is skipped silently here, and
                    // the branch below handles it.
                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsd = arr.getJSONObject(i);
                        credits = Integer.parseInt(jsd.getString("credit"));
                        creditstoday.setText(jsd.getString("credit"));
                    }

                } catch (Exception e) {
                }


                // First-load branch: decides the reset status and stores the starting balance
                // before regular refreshes begin.
                if (getinfo) {
                    try {

                        JSONArray arr = new JSONArray(response);

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsd = arr.getJSONObject(i);
                            credits = Integer.parseInt(jsd.getString("credit"));
                            creditstoday.setText(jsd.getString("credit"));
                            // t starts at 1 and is replaced by the reply's total, or by init when
                            // total reads reset.
                            String t = "1";
                            if (jsd.getString("total") != null) {
                                t = jsd.getString("total");
                                // checkcon returns false only for the literal reset. Example:
                                // total reset stores init and the minimum amount and marks the
                                // status seted; total 42.3 keeps 42.3 and marks it noseted.
                                boolean notReset = checkcon(jsd.getString("total"));
                                if (!notReset) {
                                    t = jsd.getString("init");
                                    minimumAmount=jsd.getString("minamount");
                                    rstatus = "seted";
                                } else {
                                    rstatus = "noseted";
                                }

                                // An empty msg shows the default text; any other value is shown as
                                // the notification message.
                                if (jsd.getString("msg").compareTo("") == 0 || jsd.getString("msg") == null) {
                                    msgv.setText("No notification right now");
                                } else {
                                    msgv.setText(jsd.getString("msg"));
                                }
                                // Showing the menu here is what later keeps the error snackbar and
                                // the offline snackbar from appearing.
                                menu.setVisibility(View.VISIBLE);
                            }
                            // Normally the chosen balance is saved as MIN and getinfo is cleared,
                            // so later polls send getinfo. After a logout, 1 is written to the
                            // preference that onCreate reads as number, and getinfo stays set.
                            if (!logout) {
                                SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                                SharedPreferences.Editor editor = myloginapp.edit();
                                editor.putString(Config.MIN, t);
                                editor.commit();
                                getinfo = false;
                            } else {
                                SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                                SharedPreferences.Editor editor = myloginapp.edit();
                                editor.putString(Config.EMAIL_SHARED_PREF, "1");
                                editor.commit();
                                getinfo = true;
                            }

                        }
                    } catch (Exception e) {

                        // Any parse failure in the first-load branch, such as a reply that is not
                        // an array or a missing key, lands here. Unless an earlier element already
                        // cleared getinfo, the next poll sends getinfoinit again.
                        Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Some Things Went Wrong Try Again", Snackbar.LENGTH_LONG);
                        d.setDuration(5100);
                        d.show();

                    }

                } else {

                    // Regular refresh branch: fills the totals panel, plays a sound for pending
                    // notifications and recomputes the sum. Parse failures here are ignored
                    // without a message.
                    try {
                        JSONArray arr = new JSONArray(response);

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject jsd = arr.getJSONObject(i);
                            // Objects that carry number update the panel and clear getinfo, and
                            // the label shows the number with a PH- prefix.
                            if (jsd.getString("number") != null) {
                                menu.setVisibility(View.VISIBLE);
                                msg.setText("PH-" + jsd.getString("number"));
                                totalText.setText(jsd.getString("total"));

                                requestedText.setText(jsd.getString("requested"));

                                processedText.setText(jsd.getString("processed"));

                                String t = jsd.getString("total");
                                minimumAmount=jsd.getString("minamount");
                                boolean notReset = checkcon(t);


                                // A non-empty notifications value plays the default notification
                                // sound on each poll whose reply carries it.
                                if(jsd.getString("notifications").compareTo("")!=0){
                                    addNotification(jsd.getString("notifications"));
                                }

                                if (jsd.getString("msg").compareTo("") == 0 || jsd.getString("msg") == null) {
                                    msgv.setText("No notification right now");
                                } else {
                                    msgv.setText(jsd.getString("msg"));
                                }


                                // When the requested tab is open, a requested amount other than 0
                                // shows its panel; otherwise the no-data view is shown.
                                if (layers == 1) {
                                    if (jsd.getString("requested") != null && jsd.getString("requested").compareTo("0") != 0) {

                                        requestedlayout.setVisibility(View.VISIBLE);
                                        nodatas.setVisibility(View.GONE);
                                    } else {
                                        nodatas.setVisibility(View.VISIBLE);
                                        requestedlayout.setVisibility(View.GONE);
                                    }
                                }


                                // On reset the sum uses 0.5 in place of total, and init becomes
                                // the stored balance. Example: requested 2 and processed 3 give
                                // 5.5. Without a reset, a total of 10 gives 15.
                                if (!notReset) {
                                    //Total was reset
                                    float tot = 0.5f + Float.valueOf(jsd.getString("requested")) + Float.valueOf(jsd.getString("processed"));
                                    sumText.setText(String.valueOf(tot));
                                    String yack = jsd.getString("init");
                                    rstatus = "seted";

                                    SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = myloginapp.edit();
                                    editor.putString(Config.MIN, yack);
                                    editor.commit();

                                } else {
                                    //Not reset
                                    rstatus = "notseted";
                                    float tot = Float.valueOf(jsd.getString("total")) + Float.valueOf(jsd.getString("requested")) + Float.valueOf(jsd.getString("processed"));
                                    sumText.setText(String.valueOf(tot));


                                }

                                getinfo = false;
                            }


                            // Checked after each array element: if nothing has made the menu
                            // visible yet, an error snackbar is shown.
                            if (menu.getVisibility() != View.VISIBLE) {
                                Snackbar s = Snackbar.make(findViewById(android.R.id.content), "Some error occurred!!", Snackbar.LENGTH_LONG);
                                s.setDuration(5100);
                                s.show();
                            }

                        }

                    } catch (Exception er) {
                    }


                }
            }
            // Set after every reply that reaches the listener. Logout and back navigation clear
            // it.
            vt = true;
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or server errors only show a snackbar. The poll thread queues the request
            // again on its next pass, 1.7 s later.
            Log.d("RRRRRR", error + "");
            Snackbar s = Snackbar.make(findViewById(android.R.id.content), "Some error occurred!!", Snackbar.LENGTH_LONG);
            s.show();

        }
    }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            // The two blocks differ only in the operation name: getinfoinit while getinfo is set,
            // getinfo otherwise. The number, price, status and fixed version fields are the same
            // in both.
            if (getinfo) {
                params.put("operation", "getinfoinit");
                params.put("number", number);
                params.put("price", syack);
                params.put("status", rstatus);
                params.put("version", "v36");
            }

            if (!getinfo) {
                params.put("operation", "getinfo");
                params.put("number", number);
                params.put("price", syack);
                params.put("status", rstatus);
                params.put("version", "v36");
            }

            return params;
        }
    };
    final String urlw = "https://api.example/v35/fetchData.php";
    /**
     * A single fetch request object that ThreadOne queues through the main looper about every 4.7
     * s. wop is read in getParams at send time and flipped in the listener.
     */
    final StringRequest requestw = new StringRequest(Request.Method.POST, urlw, new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            Log.d("RRRR", number);

            if (wop.compareTo("fetchData") == 0) {
                try {
                    // Adds 0.1 to the MIN preference and mirrors it in syack, so the next info
                    // poll reports the new balance. Example: a stored 3.2 becomes about 3.3, with
                    // float rounding.
                    if (sv) {
                        SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                        float balance = Float.parseFloat(myloginapp.getString(Config.MIN, "0"));
                        balance += .1;
                        syack = String.valueOf(balance);
                        SharedPreferences.Editor editor = myloginapp.edit();
                        editor.putString(Config.MIN, String.valueOf(balance));
                        editor.commit();
                        x += 1;
                        y += .1;
                        // Once 10 points exist, the list is emptied before the new point is added,
                        // so the chart starts over. Example: with x 1 to 10 plotted, the point at
                        // x 11 is drawn alone.
                        if (dataVals.size() >= 10) {
                            dataVals.clear();
                            dataVals.add(new Entry(x, y));
                        } else {
                            dataVals.add(new Entry(x, y));
                        }
                        // Each update wraps the shared list in a fresh data set. The visible x
                        // range is capped at 5 after setData, so at most 5 x units show at once.
                        lineDataSet = new LineDataSet(dataValues1(), "");

                        LineData data = new LineData();
                        data.setValueTextSize(100);
                        data.addDataSet(lineDataSet);

                        lineChart.setData(data);
                        // This later size of 8 overrides the 100 set above, so 8 is in effect when
                        // the chart draws.
                        data.setValueTextSize(8);
                        lineChart.setDoubleTapToZoomEnabled(true);

                        lineChart.setVisibleXRangeMaximum(5);

                        lineChart.setBorderColor(Color.BLACK);
                        lineChart.setDoubleTapToZoomEnabled(false);
                        lineChart.invalidate();
                    }

                } catch (Exception ew) {
                }

                // Flips the operation, so the next send uses qq and its reply flips it back. A
                // reply that arrives while wop is not fetchData changes nothing else.
                wop = "qq";
            } else {
                wop = "fetchData";

            }

        }
    }, new Response.ErrorListener() {
        // Errors leave wop unchanged, so the next send repeats the same operation.
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            params.put("operation", wop);
            params.put("number", number);
            return params;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this);
        // The native ad arrives asynchronously on the main thread, after setContentView has run,
        // so the template view can be found when the callback fills it.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_ID")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);


                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
        // Keeps the screen on and holds a partial wake lock for the life of the activity;
        // onDestroy releases the lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wl.acquire();

        // Window features must be requested before setContentView, which is why this call comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mining);
        
        // Initialize floating chat button
        CardView floatingChatButton = findViewById(R.id.floating_chat_button);
        // Chat opens only within service hours. Outside them, a dialog shows the current time and
        // the hours.
        floatingChatButton.setOnClickListener(v -> {
            if (isChatAvailable()) {
                startActivity(new Intent(this, ChatSys.class));
            } else {
                showChatNotAvailableDialog();
            }
        });

        //ADS LODER

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // The loaded interstitial is shown when a session stops, and dismissing it opens the info
        // screen with the session total. No other load is made, so once the reference is cleared
        // on dismissal, later stops go straight to minInfo.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;


                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so it isn't shown a second time.
                        mInterstitialAd = null;
                       minInfo(totalMinined);
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.

                        Log.d("TAG", "The ad was shown.");
                    }
                });


            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });



        // Two long snackbars queue one after the other. The fetching message covers the wait for
        // the first info reply.
        Snackbar d = Snackbar.make(findViewById(android.R.id.content), "welcome to alpha sky net", Snackbar.LENGTH_LONG);
        d.setDuration(5100);
        d.show();


        Snackbar f = Snackbar.make(findViewById(android.R.id.content), "Please Wait Fetching Data ....", Snackbar.LENGTH_LONG);
        f.setDuration(5100);
        f.show();
        vt = true;

        // The shared queue must exist before the poll thread starts, because its first post adds
        // requestv to it.
        requestQueue = Volley.newRequestQueue(this);
        // The poll thread starts before the views below are looked up. Its work is posted to the
        // main looper, which runs it only after onCreate returns, by which time every view field
        // and number are assigned.
        new Thread(new VPN(1000)).start();


        nodatas = findViewById(R.id.nodatas);
        nodatas.setVisibility(View.GONE);
        time = findViewById(R.id.time);
        time.setText("START");
        layer3 = findViewById(R.id.circleone);
        layer2 = findViewById(R.id.circletwo);
        layer = findViewById(R.id.circlethree);
        // The menu stays hidden until an info reply makes it visible, and its visibility decides
        // whether error and offline snackbars appear.
        menu = findViewById(R.id.menu);
        menu.setVisibility(View.GONE);
        threshold = findViewById(R.id.threshold);
        threshold.setVisibility(View.VISIBLE);
        thresholdlayout = findViewById(R.id.thresholdlayout);
        thresholdlayout.setVisibility(View.GONE);

        // Uses the same view id as threshold, so both fields refer to one layout.
        thresholder = findViewById(R.id.threshold);

        requestedlayout = findViewById(R.id.requestedlayout);
        requestedlayout.setVisibility(View.GONE);


        others = findViewById(R.id.others);
        others.setVisibility(View.GONE);


        processedlayout = findViewById(R.id.processedlayout);
        processedlayout.setVisibility(View.GONE);

        panel = findViewById(R.id.panel);

        panel.setVisibility(View.GONE);

        ratinglayout = findViewById(R.id.ratings);
        ratinglayout.setVisibility(View.GONE);


        ratingserviceslayout = findViewById(R.id.rateservices);
        ratingserviceslayout.setVisibility(View.GONE);

        actionlayout = findViewById(R.id.actionsid);
        actionlayout.setVisibility(View.GONE);

        notificationvlayout = findViewById(R.id.notificationsv);
        notificationvlayout.setVisibility(View.GONE);

        complianlayout = findViewById(R.id.compliantsv);
        complianlayout.setVisibility(View.GONE);

        successlayout = findViewById(R.id.success);
        successlayout.setVisibility(View.GONE);

        serverres = findViewById(R.id.serverres);
        serverres.setText("");

        // The threshold tab starts selected: its button gets the box background and every other
        // tab button is transparent.
        thresholdbtn = findViewById(R.id.thresholdbtn);
        thresholdbtn.setBackgroundResource(R.drawable.box);

        requestbtn = findViewById(R.id.requestedbtn);
        requestbtn.setBackgroundColor(Color.TRANSPARENT);
        processbtn = findViewById(R.id.processedbtn);
        processbtn.setBackgroundColor(Color.TRANSPARENT);
        otherbtn = findViewById(R.id.logout);
        otherbtn.setBackgroundColor(Color.TRANSPARENT);
        actionbutton = findViewById(R.id.act);
        actionbutton.setBackgroundColor(Color.TRANSPARENT);

        notificationbutton = findViewById(R.id.bf);
        notificationbutton.setBackgroundColor(Color.TRANSPARENT);
        compliantbutton = findViewById(R.id.bc);
        compliantbutton.setBackgroundColor(Color.TRANSPARENT);

        complianttext = findViewById(R.id.complianttext);
        complianttext.setText("");

        imageViews = findViewById(R.id.statusimage);
        imageViews.setImageResource(R.drawable.ic_protection);
        status = findViewById(R.id.status);
        status.setText("");

        msg = findViewById(R.id.msg);
        msg.setText("");
        msgv = findViewById(R.id.msgv);
        msgv.setText("No notification right now");

        waitingpagelayout = findViewById(R.id.waitingpage);
        waitingpagelayout.setVisibility(View.GONE);
        //Init
        gif = findViewById(R.id.gifpage);

        // Threshold tab: sets layers to 0, shows the panel with the threshold section, hides every
        // other section and closes the keyboard.
        thresholdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layers = 0;
                otherbtn.setBackgroundColor(Color.TRANSPARENT);
                thresholdbtn.setBackgroundResource(R.drawable.box);
                requestbtn.setBackgroundColor(Color.TRANSPARENT);
                processbtn.setBackgroundColor(Color.TRANSPARENT);
                requestedlayout.setVisibility(View.GONE);
                processedlayout.setVisibility(View.GONE);
                others.setVisibility(View.GONE);
                nodatas.setVisibility(View.GONE);
                panel.setVisibility(View.VISIBLE);
                thresholder.setVisibility(View.VISIBLE);
                actionlayout.setVisibility(View.GONE);
                actionbutton.setBackgroundColor(Color.TRANSPARENT);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(complianttext.getWindowToken(),
                        0);

            }
        });
        // Requested tab: shows the waiting page and asks for pending requests. The reply hides the
        // waiting page and, only while layers is still 1, chooses between the panel and nodatas.
        requestbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingpagelayout.setVisibility(View.VISIBLE);
                layers = 1;
                requested("requested");
                otherbtn.setBackgroundColor(Color.TRANSPARENT);
                requestbtn.setBackgroundResource(R.drawable.box);
                processbtn.setBackgroundColor(Color.TRANSPARENT);
                thresholdbtn.setBackgroundColor(Color.TRANSPARENT);
                nodatas.setVisibility(View.GONE);

                threshold.setVisibility(View.GONE);
                requestedlayout.setVisibility(View.GONE);
                nodatas.setVisibility(View.GONE);
                processedlayout.setVisibility(View.GONE);
                others.setVisibility(View.GONE);
                actionlayout.setVisibility(View.GONE);
                actionbutton.setBackgroundColor(Color.TRANSPARENT);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(complianttext.getWindowToken(),
                        0);
            }
        });

        // Processed tab: nodatas shows until the reply to processed() replaces it with the history
        // list.
        processbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingpagelayout.setVisibility(View.VISIBLE);
                layers = 2;
                processed();
                otherbtn.setBackgroundColor(Color.TRANSPARENT);
                processbtn.setBackgroundResource(R.drawable.box);
                thresholdbtn.setBackgroundColor(Color.TRANSPARENT);
                requestbtn.setBackgroundColor(Color.TRANSPARENT);
                threshold.setVisibility(View.GONE);
                requestedlayout.setVisibility(View.GONE);
                others.setVisibility(View.GONE);
                panel.setVisibility(View.VISIBLE);
                thresholder.setVisibility(View.GONE);
                nodatas.setVisibility(View.VISIBLE);
                processedlayout.setVisibility(View.GONE);
                actionlayout.setVisibility(View.GONE);
                actionbutton.setBackgroundColor(Color.TRANSPARENT);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(complianttext.getWindowToken(),
                        0);
            }
        });

        // Others tab: sets layers to 3, shows the others section in the panel and hides the rest.
        otherbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                layers = 3;

                processbtn.setBackgroundColor(Color.TRANSPARENT);
                otherbtn.setBackgroundResource(R.drawable.box);
                thresholdbtn.setBackgroundColor(Color.TRANSPARENT);
                requestbtn.setBackgroundColor(Color.TRANSPARENT);
                threshold.setVisibility(View.GONE);
                requestedlayout.setVisibility(View.GONE);
                processedlayout.setVisibility(View.GONE);
                others.setVisibility(View.VISIBLE);
                nodatas.setVisibility(View.GONE);
                panel.setVisibility(View.VISIBLE);
                thresholder.setVisibility(View.GONE);
                actionlayout.setVisibility(View.GONE);
                actionbutton.setBackgroundColor(Color.TRANSPARENT);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(complianttext.getWindowToken(),
                        0);
            }
        });
        actionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layers = 4;
                actionbutton.setBackgroundResource(R.drawable.box);
                processbtn.setBackgroundColor(Color.TRANSPARENT);
                otherbtn.setBackgroundColor(Color.TRANSPARENT);
                thresholdbtn.setBackgroundColor(Color.TRANSPARENT);
                requestbtn.setBackgroundColor(Color.TRANSPARENT);
                threshold.setVisibility(View.GONE);
                requestedlayout.setVisibility(View.GONE);
                processedlayout.setVisibility(View.GONE);
                others.setVisibility(View.GONE);
                nodatas.setVisibility(View.GONE);
                thresholder.setVisibility(View.GONE);

                // Opening the actions tab shows the notifications sub-panel by default, unless one
                // of its two sub-panels is already visible.
                if (notificationvlayout.getVisibility() != View.VISIBLE && complianlayout.getVisibility() != View.VISIBLE) {
                    notificationvlayout.setVisibility(View.VISIBLE);
                    notificationbutton.setBackgroundResource(R.drawable.box);
                }
                actionlayout.setVisibility(View.VISIBLE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(complianttext.getWindowToken(),
                        0);
            }
        });


        notificationbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationvlayout.setVisibility(View.VISIBLE);
                notificationbutton.setBackgroundResource(R.drawable.box);
                complianlayout.setVisibility(View.GONE);
                compliantbutton.setBackgroundColor(Color.TRANSPARENT);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(complianttext.getWindowToken(),
                        0);
            }
        });
        // Complaint sub-panel: unlike the other buttons, this one does not hide the keyboard.
        compliantbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complianlayout.setVisibility(View.VISIBLE);
                compliantbutton.setBackgroundResource(R.drawable.box);
                notificationvlayout.setVisibility(View.GONE);
                notificationbutton.setBackgroundColor(Color.TRANSPARENT);

            }
        });
        lineChart = findViewById(R.id.stick);

        // Chart styling: the x axis and left axis hide labels, grid lines and axis lines, and both
        // y axes start at 0. The right axis still draws its labels.
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(120);
        legend.setTextColor(Color.WHITE);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        XAxis axis = lineChart.getXAxis();

        axis.setTextSize(120);
        axis.setDrawLabels(false);
        axis.setTextColor(Color.WHITE);
        axis.setDrawGridLines(false);

        axis.setDrawAxisLine(false);

//Y-Axis
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setDrawLabels(false);

        leftAxis.setTextSize(25);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setDrawAxisLine(false);


        YAxis rightaxis = lineChart.getAxisRight();
        rightaxis.setTextColor(Color.WHITE);
        rightaxis.setAxisMinimum(0f);
        rightaxis.setDrawGridLines(false);
        rightaxis.setDrawZeroLine(false);
        rightaxis.setGranularityEnabled(true);
        rightaxis.setDrawAxisLine(false);

        // Restores saved state. MIN holds the balance (default 0), and EMAIL_SHARED_PREF holds the
        // number sent with every request (default 0).
        SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
        String yack = myloginapp.getString(Config.MIN, "0");
        this.number = myloginapp.getString(Config.EMAIL_SHARED_PREF, "0");
        syack = myloginapp.getString(Config.MIN, "0");
        status.setText(yack);
        totalText = findViewById(R.id.tl);
        requestedText = findViewById(R.id.pt);
        processedText = findViewById(R.id.ppt);
        sumText = findViewById(R.id.tp);
        date = findViewById(R.id.date);
        ammount = findViewById(R.id.ammount);


        list = findViewById(R.id.list);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });


        json_req_data();
        showtime = findViewById(R.id.view24);
        r1 = findViewById(R.id.r1);
        r2 = findViewById(R.id.r2);
        r3 = findViewById(R.id.r3);
        r4 = findViewById(R.id.r4);
        r5 = findViewById(R.id.r5);


        // Each star sets ratings to its position and fills that many stars from r1 upward; the
        // rest show the empty drawable.
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ratings = "1";

                r1.setImageResource(R.drawable.ic_star);
                r2.setImageResource(R.drawable.ic_star_4);
                r3.setImageResource(R.drawable.ic_star_4);
                r4.setImageResource(R.drawable.ic_star_4);
                r5.setImageResource(R.drawable.ic_star_4);

            }
        });
        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ratings = "2";

                r1.setImageResource(R.drawable.ic_star);
                r2.setImageResource(R.drawable.ic_star);
                r3.setImageResource(R.drawable.ic_star_4);
                r4.setImageResource(R.drawable.ic_star_4);
                r5.setImageResource(R.drawable.ic_star_4);


            }
        });

        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratings = "3";
                r1.setImageResource(R.drawable.ic_star);
                r2.setImageResource(R.drawable.ic_star);
                r3.setImageResource(R.drawable.ic_star);
                r4.setImageResource(R.drawable.ic_star_4);
                r5.setImageResource(R.drawable.ic_star_4);

            }
        });

        r4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratings = "4";
                r1.setImageResource(R.drawable.ic_star);
                r2.setImageResource(R.drawable.ic_star);
                r3.setImageResource(R.drawable.ic_star);
                r4.setImageResource(R.drawable.ic_star);
                r5.setImageResource(R.drawable.ic_star_4);


            }
        });


        r5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ratings = "5";
                r1.setImageResource(R.drawable.ic_star);
                r2.setImageResource(R.drawable.ic_star);
                r3.setImageResource(R.drawable.ic_star);
                r4.setImageResource(R.drawable.ic_star);
                r5.setImageResource(R.drawable.ic_star);


            }
        });

        creditstoday = findViewById(R.id.todaycredits);



        // Preloads the rewarded ad that restart() offers when credits run out. Without a loaded
        // ad, restart() only shows a snackbar.
        reloadRewardAds();

    }
    
    // Method to check if chat is available during business hours (10:30 AM - 5:30 PM IST)
    private boolean isChatAvailable() {
        // Both ends of the window are inclusive. Example: 17:30 gives 1050 and is allowed, 17:31
        // gives 1051 and is not, and 10:29 gives 629 and is not.
        try {
            // Get current time
            Calendar now = Calendar.getInstance();
            // Setting the zone makes the following get calls read the hour and minute in that zone
            // rather than in the device zone.
            now.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            int currentHour = now.get(Calendar.HOUR_OF_DAY);
            int currentMinute = now.get(Calendar.MINUTE);
            
            // Business hours: 10:30 AM to 5:30 PM (IST)
            // Convert to minutes for easier comparison
            int currentTimeInMinutes = (currentHour * 60) + currentMinute;
            int startTimeInMinutes = (10 * 60) + 30; // 630 minutes (10:30 AM)
            int endTimeInMinutes = (17 * 60) + 30;   // 1050 minutes (5:30 PM)
            
            // Check if current time is within business hours
            return currentTimeInMinutes >= startTimeInMinutes && currentTimeInMinutes <= endTimeInMinutes;
            
        } catch (Exception e) {
            e.printStackTrace();
            // On error, treat chat as unavailable
            return false;
        }
    }
    
    // Method to show dialog when chat is not available
    private void showChatNotAvailableDialog() {
        try {
            // Get current time for display
            Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            // The formatter uses the same zone, so the time shown matches the check in
            // isChatAvailable. The pattern gives a 12-hour time with an AM/PM marker.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            String currentTime = timeFormat.format(now.getTime());
            
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Chat Unavailable");
            builder.setMessage("Chat support is currently unavailable.\n\n" +
                    "Current Time (IST): " + currentTime + "\n" +
                    "Available Hours: 10:30 AM to 5:30 PM (IST)\n\n" +
                    "Please try again during business hours.");
            
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            
            // Remind Me only shows a toast with the waiting time; nothing is scheduled.
            builder.setNeutralButton("Remind Me", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Show next available time
                    showNextAvailableTime();
                }
            });
            
            AlertDialog dialog = builder.create();
            dialog.show();
            
        } catch (Exception e) {
            // Fallback to simple toast if dialog fails
            Toast.makeText(this, "Chat available only from 10:30 AM to 5:30 PM (IST)", Toast.LENGTH_LONG).show();
        }
    }
    
    // Method to show next available chat time
    private void showNextAvailableTime() {
        try {
            Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            int currentHour = now.get(Calendar.HOUR_OF_DAY);
            int currentMinute = now.get(Calendar.MINUTE);
            int currentTimeInMinutes = (currentHour * 60) + currentMinute;
            int startTimeInMinutes = (10 * 60) + 30; // 630 minutes (10:30 AM)
            
            String message;
            // A wait is computed only before opening. Example: 08:15 is 495 minutes, leaving 135,
            // shown as 2 hours and 15 minutes; 10:05 leaves 25, shown as 25 minutes. Any time from
            // 10:30 on gets the tomorrow message.
            if (currentTimeInMinutes < startTimeInMinutes) {
                // If it's before 10:30 AM
                int minutesUntilAvailable = startTimeInMinutes - currentTimeInMinutes;
                // These locals shadow the counter fields hours and minutes, so the session counter
                // is not touched.
                int hours = minutesUntilAvailable / 60;
                int minutes = minutesUntilAvailable % 60;
                
                if (hours > 0) {
                    message = "Chat will be available in " + hours + " hours and " + minutes + " minutes";
                } else {
                    message = "Chat will be available in " + minutes + " minutes";
                }
            } else {
                // At or after 10:30 AM
                message = "Chat will be available tomorrow at 10:30 AM (IST)";
            }
            
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            
        } catch (Exception e) {
            Toast.makeText(this, "Chat available from 10:30 AM to 5:30 PM (IST)", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the interstitial if one is loaded, leaving minInfo to its dismissal callback;
     * otherwise it opens the info screen at once.
     */
    public void startInfoActivity() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            minInfo(totalMinined);
        }
    }

    public void submitcompliant(View view) {

        // Needs at least 5 characters. compliantstr is captured before action queues the request,
        // because getParams reads it when the request is sent.
        if (complianttext.getText().length() >= 5) {

            waitingpagelayout.setVisibility(View.VISIBLE);
            compliantstr = complianttext.getText().toString();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(complianttext.getWindowToken(),
                    0);
            action("compliant");


        } else {
            complianttext.setError("Invalid compliant statements");


        }


    }

    public void submitf(View view) {

        // ratings stays empty until a star is tapped, so this check blocks a submission with no
        // stars.
        if (ratings.compareTo("") == 0 || ratings == null) {
            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Minimum star at least 1", Snackbar.LENGTH_LONG);
            d.setDuration(5100);
            d.show();

        } else {
            waitingpagelayout.setVisibility(View.VISIBLE);
            ratingserviceslayout.setVisibility(View.GONE);
            action("ratings");

        }


    }




    public void reloadRewardAds() {

        // Loads one rewarded interstitial into rewardedInterstitialAd. A failure clears the
        // reference, which makes restart() fall back to a snackbar.
        RewardedInterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        Log.d(TAG, "Ad was loaded.");
                        rewardedInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        rewardedInterstitialAd = null;

                    }
                });


    }


    /**
     * Sends a rating or a complaint to the action endpoint, keyed by aop. Any reply other than
     * fail counts as success and sets serverres to a text that restsuccess later matches, so those
     * strings must stay identical in both methods.
     */
    public void action(String aop) {
        try {

            StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/v35/action.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    if (aop.compareTo("ratings") == 0) {

                        if (response.compareTo("fail") != 0) {
                            waitingpagelayout.setVisibility(View.GONE);
                            ratingserviceslayout.setVisibility(View.GONE);
                            successlayout.setVisibility(View.VISIBLE);
                            serverres.setText("Thanks for your feedback");
                            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Thanks for your feedback", Snackbar.LENGTH_LONG);
                            d.setDuration(5100);
                            d.show();


                        } else {
                            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "your feedback submission fail try again later", Snackbar.LENGTH_LONG);
                            d.setDuration(5100);
                            d.show();
                            waitingpagelayout.setVisibility(View.GONE);
                            // On failure the rating panel comes back so the user can send again.
                            ratingserviceslayout.setVisibility(View.VISIBLE);

                        }
                    }
                    if (aop.compareTo("compliant") == 0) {
                        //Compliant
                        if (response.compareTo("fail") != 0) {
                            waitingpagelayout.setVisibility(View.GONE);
                            successlayout.setVisibility(View.VISIBLE);
                            serverres.setText("Your compliant filed successfully");
                            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Your compliant filed successfully", Snackbar.LENGTH_LONG);
                            d.setDuration(5100);
                            // The complaint text is cleared only on success, so a failed
                            // submission keeps what was typed.
                            complianttext.setText("");
                            d.show();


                        } else {
                            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Your compliant filed successfully try again later", Snackbar.LENGTH_LONG);
                            d.setDuration(5100);
                            d.show();
                            waitingpagelayout.setVisibility(View.GONE);

                        }

                    }
                }
            }, new Response.ErrorListener() {
                // Transport errors hide the waiting page, and for ratings they reopen the rating
                // panel.
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Default operation

                    Snackbar d = Snackbar.make(findViewById(android.R.id.content), "some thing went wrong plz try again later", Snackbar.LENGTH_LONG);
                    d.setDuration(5100);
                    d.show();
                    waitingpagelayout.setVisibility(View.GONE);


                    if (aop.compareTo("ratings") == 0) {


                        ratingserviceslayout.setVisibility(View.VISIBLE);

                    } else {
                        waitingpagelayout.setVisibility(View.GONE);

                    }


                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Only ratings and compliant build parameters; any other aop sends an empty
                    // form.
                    if (aop.compareTo("ratings") == 0) {
                        params.put("op", aop);
                        params.put("number", number);
                        params.put("points", ratings);
                    }
                    if (aop.compareTo("compliant") == 0) {
                        params.put("op", aop);
                        params.put("number", number);
                        params.put("compliant", compliantstr);

                    }


                    return params;
                }
            };
            // 30 s timeout with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {
        }

    }

    /**
     * Matches the success texts set by action. After feedback the activity finishes; after a
     * complaint only the success panel is hidden.
     */
    public void restsuccess(View view) {

        String d = serverres.getText().toString();

        if (d.compareTo("Thanks for your feedback") == 0) {
            finish();
        }

        if (d.compareTo("Your compliant filed successfully") == 0) {
            successlayout.setVisibility(View.GONE);

        }

    }


    /**
     * Pulse and counter loop. It steps i by 0.1 every 80 ms from 0.5 toward 40, but its own posts
     * keep resetting i. It therefore runs until a stop path sets i above 40.
     */
    class ExampleRunnable implements Runnable {

        int seconds;

        ExampleRunnable(int seconds) {
            this.seconds = seconds;


        }

        public void run() {

            // i is a field shared with main-thread posts. Each post captures the value in finalI,
            // so later steps do not change what that post applies.
            for (i = 0.5f; i <= 40; i += .1) {
                if (credits > 0) {
                    if (op == 0) {
                        // In the grow phase a tick is posted only while i is below 2. Example: i
                        // from 0.5 to 1.4 scales both circles up, and the post that sees 1.5 or
                        // more switches to the shrink phase with i at 0.1.
                        if (i < 2) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            float finalI = i;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalI < 1.5f) {
                                        layer3.setScaleX(finalI);
                                        layer3.setScaleY(finalI);
                                        layer2.setScaleX(finalI);
                                        layer2.setScaleY(finalI);

                                    } else {
                                        op = 1;
                                        i = 0.1f;
                                    }

                                    // The counter advances one step per posted tick, and only
                                    // while online without a VPN. secondst resets after reaching
                                    // 60 and minutes after 60, carrying into hours. Values are not
                                    // zero-padded, giving text like 1:5:9. In this phase Glide's
                                    // memory cache is cleared at each minute rollover.
                                    if (Network && !vpn) {
                                        if (secondst == 60) {

                                            Glide.get(mining.this).clearMemory();
                                            secondst = 0;
                                            if (minutes == 60) {
                                                Glide.get(mining.this).clearMemory();
                                                minutes = 0;
                                                hours++;
                                            } else {
                                                minutes++;

                                                if (minutes % counting == 0) {

                                                    if (bank) {

                                                    }


                                                }


                                            }

                                        } else {
                                            secondst++;
                                        }
                                        time.setText(hours + ":" + minutes + ":" + secondst);
                                    }
                                }


                            });

                        }
                    } else if (op == 1) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        float finalI = i;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Shrink phase: the scale is 1.5 minus i, so i 0.1 gives 1.4 and i
                                // 1.4 gives 0.1. At 1.5 the phase returns to grow with i at 1.0,
                                // so growth restarts at scale 1.0.
                                if (finalI < 1.5f) {

                                    layer3.setScaleX(1.5f - finalI);
                                    layer3.setScaleY(1.5f - finalI);
                                    layer2.setScaleX(1.5f - finalI);
                                    layer2.setScaleY(1.5f - finalI);

                                } else {
                                    op = 0;
                                    i = 1.0f;
                                }

                                if (Network && !vpn) {
                                    if (secondst == 60) {
                                        secondst = 0;
                                        if (minutes == 60) {
                                            minutes = 0;
                                            hours++;
                                        } else {
                                            minutes++;
                                            if (minutes % counting == 0) {

                                                if (bank) {

                                                }


                                            }
                                        }
                                    } else {
                                        secondst++;
                                    }
                                    time.setText(hours + ":" + minutes + ":" + secondst);
                                }
                            }
                        });


                    }
                } else {
                    // With no credits left, the main thread applies the stopped state: i is set to
                    // 51 so the loop ends, flags are cleared, and restart() offers the rewarded
                    // ad.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {


                            i = 51;
                            opcode = 0;
                            stopThread = true;
                            layer3.setScaleX(1.1f);
                            layer3.setScaleY(1.1f);
                            layer2.setScaleX(0);
                            layer2.setScaleY(0);
                            w = -1;
                            yo = -1;
                            sv = false;
                            runnable = false;
                            restart();
                        }
                    });
                }
                Log.d(TAG, "startThread: " + i);
                try {
                    // The 80 ms sleep sets the tick rate for both the pulse and the counter.
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        }


    }

 /**
  * Fetch loop: about every 4.7 s it posts to the main looper, which queues requestw only if
  * runnable is still set. It also checks credits and ends the session when they run out.
  */
 class ThreadOne implements Runnable {

        int seconds;

        ThreadOne(int seconds) {
            this.seconds = seconds;

        }


        public void run() {

            // This policy is replaced before each queueing by a 20 s timeout with 20 retries.
            requestw.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            if (wt) {
                // Runs until another path sets w to -1. The body sets w to 1 at the start of each
                // pass, so a -1 written during the sleep is seen at the next check.
                for (w = 0; w != -1; ) {
                    w = 1;
                    if (wt) {
                        try {

                            if (Network && !vpn) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (runnable) {
                                            requestw.setShouldCache(false);
                                            requestw.setRetryPolicy(new DefaultRetryPolicy(20000, 20, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                            requestQueue.add(requestw);
                                        }

                                    }
                                });

                            }
                            // credits is updated by the info poll. Reaching zero posts the stopped
                            // state, clears wt and runnable and shows a limit snackbar; restart()
                            // is called first to offer the rewarded ad.
                            if (credits <= 0) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        restart();
                                        i = 51;
                                        opcode = 0;
                                        stopThread = true;
                                        layer3.setScaleX(1.1f);
                                        layer3.setScaleY(1.1f);
                                        layer2.setScaleX(0);
                                        layer2.setScaleY(0);
                                        w = -1;
                                        yo = -1;

                                        yt = false;
                                        wt = false;
                                        sv = false;
                                        runnable = false;

                                        Snackbar d = Snackbar.make(findViewById(android.R.id.content), " ****  TOADY CREDIT UTILIZED **** ", Snackbar.LENGTH_LONG);
                                        d.setDuration(5100);
                                        d.show();

                                    }
                                });
                            }


                        } catch (Exception ew) {

                        }
                    }

                    try {
                        // The 4.7 s sleep sets the spacing between fetch requests.
                        Thread.sleep(4700);

                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Opens the info screen with the negated session total as the string extra total. Example: min
     * -0.5 sends 0.5.
     */
    public void minInfo(float min) {
        Intent info = new Intent(this, infoMining.class);
        info.putExtra("total",String.valueOf(min * -1));
        startActivity(info);

    }
    /**
     * Offered when credits are exhausted. With no rewarded ad loaded it only shows a snackbar. The
     * activity-state checks keep a dialog from being shown on a finishing or destroyed window.
     */
    private void restart() {
        if (rewardedInterstitialAd == null) {
            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "TOADY CREDIT UTILIZED", Snackbar.LENGTH_LONG);
            d.setDuration(5100);
            d.show();
            return;
        }

        // Check if activity is still valid before showing dialog
        if (isFinishing() || isDestroyed()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Your Limit Reached")
                .setMessage("Increase your limit to +500 points by watching ads")
                .setIcon(R.drawable.ic_star);

        // The positive button, labelled Cancel, closes this screen and returns to MainActivity.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                Intent intent = new Intent(mining.this, MainActivity.class);
                mining.this.startActivity(intent);
            }
        });

        if (rewardedInterstitialAd != null) {
            // Watching the rewarded ad up to the reward calls addRewards, which asks the server to
            // add points.
            builder.setNeutralButton("Continue with Ads", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (rewardedInterstitialAd != null) {
                        rewardedInterstitialAd.show(mining.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // Handle the reward.
                                Log.d(TAG, "The user earned the reward.");
                                addRewards();


                            }
                        });
                    } else {
                        Log.e(TAG, "Rewarded ad is not loaded");
                        dialog.dismiss();
                    }
                }
            });
        }

        AlertDialog dialog = builder.create();
        // Not cancelable, so the user has to pick one of the buttons.
        dialog.setCancelable(false);
        
        // Final check before showing dialog
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }


    }

    /**
     * Posts addPoints with the number. The exact reply success shows a confirmation, rewrites MIN
     * as its parsed float and loads the next rewarded ad; any other reply text is shown as it is.
     */
    public void addRewards() {
        try {

            StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/v35/addPoints.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("aaaaaaaa", response);

                    if (response.equals("success")) {

                        Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Points rewards points added successfully", Snackbar.LENGTH_LONG);
                        d.setDuration(5100);
                        d.show();

                        SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                        SharedPreferences.Editor ed = myloginapp.edit();
                        float pp = Float.parseFloat(myloginapp.getString(Config.MIN, "0"));
                        ed.putString(Config.MIN, String.valueOf(pp));
                        ed.commit();
                        reloadRewardAds();
                    } else {
                        Snackbar d = Snackbar.make(findViewById(android.R.id.content), response, Snackbar.LENGTH_LONG);
                        d.setDuration(5100);
                        d.show();

                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("onErrorResponse", error.toString());
                    Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Some error occurred!!", Snackbar.LENGTH_LONG);
                    d.setDuration(5100);
                    d.show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("op", "addPoints");
                    params.put("number", number);
                    return params;

                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } catch (Exception e) {

        }

    }



    public void hidenotificationbar(View view) {
    }

    /**
     * Returns the live list, not a copy, so the data set and dataVals share the same entries.
     */
    private ArrayList<Entry> dataValues1() {

        return dataVals;
    }



    /**
     * Connectivity poll started in onCreate. Every 1.7 s, until the activity is destroyed, it
     * posts a check to the main looper. That check sets Network and vpn, then either refreshes the
     * balance label and queues requestv when online without a VPN, or shows the offline state.
     */
    class VPN implements Runnable {

        int seconds;

        VPN(int seconds) {
            this.seconds = seconds;

        }


        public void run() {

            // Overwritten on every pass by the 20 s, 20-retry policy set just before queueing.
            requestv.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            while (!isDestroyed()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
                            Network = true;
                            // A VPN counts as active when TYPE_VPN network info exists and is
                            // connected or connecting. In that case nothing is sent, and the
                            // counter and manual requests are blocked.
                            NetworkInfo nc = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);

                            if (nc == null || !nc.isConnectedOrConnecting()) {
                                vpn = false;

                                imageViews.setImageResource(R.drawable.ic_protection);

                                try {
                                    SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                                    // The status label shows the stored balance with a ~ prefix. A
                                    // stored value that does not parse as a number skips this
                                    // refresh but still lets the request be queued.
                                    float balance = Float.parseFloat(myloginapp.getString(Config.MIN, "0"));
                                    syack = myloginapp.getString(Config.MIN, "0");
                                    status.setText("~" + balance);
                                    Log.d("ServerMin", "" + balance);

                                } catch (Exception ee) {

                                }
                                requestv.setShouldCache(false);//Prevents  to create new respose that cache previous repose
                                requestv.setRetryPolicy(new DefaultRetryPolicy(20000, 20, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                requestQueue.add(requestv);



                            } else {
                                vpn = true;
                            }

                        } else {
                            imageViews.setImageResource(R.drawable.ic_shield_2);
                            status.setText("Action Need");
                            msg.setText("Turn on Connection");
                            // Going offline sets w to -1, which ends a running fetch loop at its
                            // next check; the counter also stops while Network is false.
                            Network = false;
                            w = -1;
                            yo = -1;

                            if (menu.getVisibility() != View.VISIBLE) {
                                Snackbar s = Snackbar.make(findViewById(android.R.id.content), "Inter Net Connection Required.....", Snackbar.LENGTH_LONG);
                                s.setDuration(2100);
                                s.setTextColor(Color.RED);

                                s.show();


                                s.show();
                            }
                        }
                    }
                });
                try {
                    Thread.sleep(1700);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }


        }
    }


    /**
     * Records bank and opens the threshold layout over the panel. The counter tests bank on
     * minutes divisible by counting.
     */
    public void setbank(View view) {
        bank = true;

        panel.setVisibility(View.VISIBLE);
        thresholdlayout.setVisibility(View.VISIBLE);
        menu.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);


    }

    /**
     * Reverses setbank: clears bank, hides the threshold layout and panel, and brings back the
     * menu and chart.
     */
    public void gobacktomenu(View view) {
        bank = false;
        lineChart.setVisibility(View.VISIBLE);
        panel.setVisibility(View.GONE);
        thresholdlayout.setVisibility(View.GONE);
        menu.setVisibility(View.VISIBLE);


    }

    /**
     * Returns false only for the exact string reset; any other total, including an empty one,
     * counts as not reset.
     */
    private boolean checkcon(String total) {
        if (total.compareTo("reset") != 0) {

            return true;
        }
        return false;
    }

    // Plays the default notification sound
    private void addNotification(String message) {
        // Plays the default notification ringtone. Failures to get or play it are logged and
        // ignored.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            RingtoneManager.getRingtone(getApplicationContext(), notification).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start/stop toggle driven by opcode while credits remain; with no credits it goes to the
     * limit dialog instead.
     */
    public void start(View view) {



        if (credits > 0) {

            if (opcode == 0) {

                Log.d("ServerMin", "start");


                // A fresh session resets wop so that the first fetch reply counts, enables both
                // loops and starts the two threads. It then records the current balance as the
                // base of the session total.
                wop = "fetchData";
                sv = true;
                wt = true;
                yt = true;
                runnable = true;


                yo = 0;
                w = 0;
                new Thread(new ThreadOne(1000)).start();
                new Thread(new ExampleRunnable(1000)).start();
                opcode = 1;
                    SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                totalMinined=Float.parseFloat(myloginapp.getString(Config.MIN,"0"));

            } else {
                // Stop: i 51 ends the pulse loop, w -1 ends the fetch loop, and clearing sv and
                // runnable halts counting and queuing. The balance difference goes into
                // totalMinined before the interstitial or the info screen opens.
                i = 51;
                opcode = 0;
                stopThread = true;
                layer3.setScaleX(1.1f);
                layer3.setScaleY(1.1f);
                layer2.setScaleX(0);
                layer2.setScaleY(0);
                w = -1;
                yo = -1;

                sv = false;
                runnable = false;
                Log.d("ServerMin", "stop");
                SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                totalMinined-=Float.parseFloat(myloginapp.getString(Config.MIN,"0"));

                startInfoActivity();


            }

            // restart counts presses. From the tenth press on, each press ends in the stopped
            // state with opcode 0, even right after a start in the same press.
            restart++;
            if (restart >= 10) {
                i = 51;
                opcode = 0;
                stopThread = true;
                layer3.setScaleX(1.1f);
                layer3.setScaleY(1.1f);
                layer2.setScaleX(0);
                layer2.setScaleY(0);
                w = -1;
                yo = -1;
                sv = false;
                runnable = false;

                //Reset

            }


        } else {
            // No credits: offer the rewarded ad and show the limit snackbar.
            restart();
            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "TOADY CREDIT UTILIZED", Snackbar.LENGTH_LONG);
            d.setDuration(5100);
            d.show();
        }


    }

    /**
     * The waiting page stays up until a reply arrives. The error and offline paths leave it for
     * the back button to hide.
     */
    public void payment(View view) {

        waitingpagelayout.setVisibility(View.VISIBLE);
        proceedPayment();
        this.reqop = "payment";

    }

    public void proceedPayment() {
        try {

            if (Network && !vpn) {


                // Uses a newly created request queue rather than requestQueue. The reply request
                // placed shows a success message, and any other reply text is shown as it is.
                StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/v35/app.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (reqop.compareTo("payment") == 0) {
                            if (response.compareTo("request placed") == 0) {

                                Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Request Placed Successfully...", Snackbar.LENGTH_LONG);
                                d.setDuration(5100);
                                d.show();

                            } else {
                                Snackbar d = Snackbar.make(findViewById(android.R.id.content), response, Snackbar.LENGTH_LONG);
                                d.setDuration(5100);
                                d.show();
                            }


                        }


                        waitingpagelayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Some error occurred!!", Snackbar.LENGTH_LONG);
                        d.setDuration(5100);
                        d.show();
                    }


                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        if (reqop.compareTo("payment") == 0) {
                            params.put("operation", reqop);
                            params.put("number", number);

                        }

                        return params;
                    }
                };
                request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                Volley.newRequestQueue(this).add(request);

            } else if (Network) {
                if (vpn) {
                    Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Vpn is on", Snackbar.LENGTH_LONG);
                    d.show();
                }
            } else {
                Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Internet Connection Required.....", Snackbar.LENGTH_LONG);
                d.show();
            }


        } catch (Exception e) {


        }
    }


    /**
     * Asks the payment endpoint for pending requests (req requested) or cancels one (req
     * cancelreq). Building the request is posted to the main looper, so it runs after the current
     * click handler returns. Replies change views only while layers is 1.
     */
    public void requested(String req) {
        try {
            if (Network && !vpn) {

                Handler mainHandler = new Handler(Looper.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/v35/payment.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                // The waiting page is hidden for every reply, whichever tab is
                                // selected.
                                waitingpagelayout.setVisibility(View.GONE);
                                if (layers == 1) {
                                    if (req.compareTo("cancelreq") == 0) {
                                        if (response.compareTo("success") == 0) {
                                            Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Request Cancelled successfully....", Snackbar.LENGTH_LONG);
                                            d.setDuration(5100);
                                            d.show();

                                            nodatas.setVisibility(View.VISIBLE);
                                            requestedlayout.setVisibility(View.GONE);
                                        }

                                    } else {

                                        // empty means no pending request. Otherwise the last
                                        // element of the JSON array fills the amount and date, and
                                        // a parse failure still shows the panel with its earlier
                                        // values.
                                        if (response.compareTo("empty") != 0) {

                                            try {
                                                JSONArray arr = new JSONArray(response);

                                                for (int i = 0; i < arr.length(); i++) {
                                                    JSONObject jsd = arr.getJSONObject(i);

                                                    ammount.setText("YACK  : " + jsd.getString("amount"));
                                                    date.setText("DATE : " + jsd.getString("date"));


                                                }
                                            } catch (Exception et) {
                                            }
                                            nodatas.setVisibility(View.GONE);
                                            requestedlayout.setVisibility(View.VISIBLE);

                                        } else {
                                            nodatas.setVisibility(View.VISIBLE);
                                            requestedlayout.setVisibility(View.GONE);
                                        }

                                    }
                                }

                                waitingpagelayout.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {


                                Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Some error occurred!!", Snackbar.LENGTH_LONG);
                                d.setDuration(5100);
                                d.show();
                            }


                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();


                                params.put("operation", req);
                                params.put("number", number);

                                return params;
                            }
                        };
                        try {

                            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            requestQueue.add(request);

                        } catch (Exception qw) {


                        }
                    }
                };
                mainHandler.post(myRunnable);
            } else if (Network) {
                if (vpn) {
                    Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Vpn is on", Snackbar.LENGTH_LONG);
                    d.show();
                }
            } else {
                Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Connection fail", Snackbar.LENGTH_LONG);
                d.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the waiting page and asks the server to cancel the pending request; a success reply
     * swaps the panel for nodatas.
     */
    public void cancelreq(View view) {

        waitingpagelayout.setVisibility(View.VISIBLE);
        requested("cancelreq");

    }

    /**
     * Scans every installed application, logging each package name, and reports whether any of
     * them matches packageName exactly.
     */
    public boolean app(String packageName) {

        boolean installed = false;
        List<ApplicationInfo> inst = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo ac : inst) {
            Log.d("inst", ac.packageName);
            if (packageName.compareTo(ac.packageName) == 0) {
                installed = true;
            }
        }

        return installed;
    }

   /**
    * Fetches processed payouts for the number. While layers is 2 it shows them in the list, or
    * shows nodatas when the reply is nodatas.
    */
   public void processed() {
        try {

            if (Network && !vpn) {
                Handler mainHandler = new Handler(Looper.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/v35/processed.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                waitingpagelayout.setVisibility(View.GONE);
                                if (layers == 2) {
                                    if (response.compareTo("nodatas") != 0) {
                                        // The lists are cleared before each fill, so repeated taps
                                        // do not duplicate rows. Each amount gets a ~ prefix, and
                                        // the last entry also fills the single amount and date
                                        // labels.
                                        amounts.clear();
                                        dates.clear();
                                        try {
                                            JSONArray arr = new JSONArray(response);

                                            for (int i = 0; i < arr.length(); i++) {
                                                JSONObject jsd = arr.getJSONObject(i);

                                                ammount.setText(": " + jsd.getString("amount"));
                                                date.setText(": " + jsd.getString("date"));
                                                amounts.add("~ " + jsd.getString("amount"));
                                                dates.add(jsd.getString("date"));


                                            }

                                            MyListAdapter myListAdapter = new MyListAdapter(mining.this,
                                                    amounts,
                                                    dates);
                                            list.setAdapter(myListAdapter);
                                        } catch (Exception et) {
                                        }

                                        processedlayout.setVisibility(View.VISIBLE);
                                        nodatas.setVisibility(View.GONE);
                                    } else {

                                        processedlayout.setVisibility(View.GONE);
                                        nodatas.setVisibility(View.VISIBLE);

                                    }
                                }

                                waitingpagelayout.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Some error occurred!!", Snackbar.LENGTH_LONG);
                                d.show();
                            }


                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("number", number);
                                return params;
                            }
                        };


                        try {

                            request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            requestQueue.add(request);
                        } catch (Exception es) {

                            // Here this is the posted Runnable, so the call cancels queued
                            // requests tagged with that object.
                            requestQueue.cancelAll(this);
                        }
                    }
                };
                mainHandler.post(myRunnable);

            } else if (Network) {
                if (vpn) {
                    Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Vpn is on", Snackbar.LENGTH_LONG);
                    d.show();
                }
            } else {
                Snackbar d = Snackbar.make(findViewById(android.R.id.content), "Connection fail", Snackbar.LENGTH_LONG);
                d.show();
            }


        } catch (Exception e) {


        }

    }


    /**
     * The positive button, labelled CANCEL, just closes the dialog; the negative YES button
     * performs the logout.
     */
    public void logout(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder
                .setTitle("CONFORMATION NEED")
                .setMessage("Are You Sure To Logout")
                .setIcon(R.drawable.ic_logout_3)


                .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });

        builder.setNegativeButton("YES  ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // i 100 is past the pulse loop's limit and w -1 ends the fetch loop. Setting
                // logout and getinfo means an info reply arriving before the activity is destroyed
                // writes 1 as the stored number again.
                i = 100;
                j = -1;
                w = -1;
                yo = -1;


                logout = true;
                getinfo = true;
                vt = false;
                wt = false;
                yt = false;
                SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
                SharedPreferences.Editor editor = myloginapp.edit();
                editor.putBoolean(Config.LOGGEDIN_SHARED_PREF, true);
                editor.putString(Config.EMAIL_SHARED_PREF, "1");
                editor.commit();
                out();


            }
        });


        builder.create().show();


    }

    /**
     * Finishes this screen and opens MainActivity in its place.
     */
    public void out() {
        finish();
        Intent intent = new Intent(mining.this, MainActivity.class);


        startActivity(intent);
    }

    public void share(View view) {


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Alpha Sky Net Convert Your Internet To Redeem .Download The App Now Using The Given Link Below https://play.google.com/store/apps/details?id=com.garvirix&hl=en");
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));


    }


    /**
     * Back closes layers in order: first the waiting page, then the threshold panel. Otherwise it
     * stops the loops and shows the rating prompt, and a second back press with the prompt visible
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {


        if (waitingpagelayout.getVisibility() == View.VISIBLE) {
            waitingpagelayout.setVisibility(View.GONE);

        } else if (thresholdlayout.getVisibility() == View.VISIBLE) {
            thresholdlayout.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);

        } else {

            j = -1;
            getinfo = true;
            w = -1;
            yo = -12;
            vt = false;
            wt = false;
            yt = false;
            if (ratinglayout.getVisibility() == View.GONE) {
                ratinglayout.setVisibility(View.VISIBLE);
            } else {
                finish();
            }

        }


    }

    /**
     * Picks the power-of-1024 group from the base-1024 logarithm. Example: 1536 gives 1.06, so
     * group 1, and 1536/1024 = 1.5, formatted as 1.5 KB. A size of 0 or less returns 0.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];


    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onTrimMemory(int level) {
        // When the UI is hidden, Glide's whole memory cache is dropped, and every level is also
        // passed to Glide's own trimming.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
        super.onTrimMemory(level);
    }
    @Override
    public void onLowMemory() {
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    /**
     * Stops the queue and releases the wake lock taken in onCreate. The connectivity poll loop
     * checks isDestroyed and ends after its next sleep.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        wl.release();
    }

    public void goToPolicy(View view) {
        goToUrl("https://site.example/privacy-policy.php");

    }

    /**
     * Opens the address in whichever app handles ACTION_VIEW for it.
     */
    private void goToUrl(String s) {
        Uri uriUrl = Uri.parse(s);
        startActivity(new Intent(Intent.ACTION_VIEW, uriUrl));
    }


    /**
     * Leaves the rating-service panel and returns to the rating prompt with the menu hidden.
     */
    public void cancelout(View view) {
        ratingserviceslayout.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        ratinglayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the rating-service panel in place of the rating prompt and menu; submitf sends the
     * chosen stars from there.
     */
    public void rateservices(View view) {
       ratingserviceslayout.setVisibility(View.VISIBLE);
       menu.setVisibility(View.GONE);
       ratinglayout.setVisibility(View.GONE);
    }

    /**
     * finish() only schedules closing, so the visibility changes after it still run before the
     * activity goes away.
     */
    public void cancelfeedback(View view) {
        finish();
        ratinglayout.setVisibility(View.GONE);
        menu.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the app's store page through ACTION_VIEW.
     */
    public void ratetheapp(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"com.garvirix"));
       startActivity(intent);
    }

    public void cliam(View view) {
        lineChart.setVisibility(View.VISIBLE);

    }

    /**
     * Passes the number on to the cash-out screen.
     */
    public void goToCashOut(View view) {
        Intent intent = new Intent(this, CashOutDetails.class);
        intent.putExtra("number", number);
        startActivity(intent);
    }

    public void json_req_data() {
    }
}
