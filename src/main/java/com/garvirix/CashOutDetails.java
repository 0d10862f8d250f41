/*
 * Shows a form for a user's bank payout details, fills it with values saved on the server when the
 * screen opens, and sends the edited values back on save. onCreate binds the six text fields and
 * the country picker, reads the caller's "number" extra, and creates the Volley queue before
 * calling getFromserver, which needs that queue. saveDetails copies the field text into the String
 * fields, and putToserver's request reads those fields when Volley builds its parameters, so the
 * copy has to happen first. Both requests post to the same endpoint and differ only in the "op"
 * parameter and the fields they carry.
 */
package com.garvirix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashOutDetails extends AppCompatActivity {
    /**
     * Each EditText matches one String field below and one JSON key or POST parameter of the same
     * name.
     */
    EditText editHolderName, editActNumber, editSwiftCode, editBankName, editBranchName, editUPI;
    /**
     * Identifier taken from the launching Intent and sent as the "number" parameter with both
     * requests; it stays null if the extra is absent.
     */
    String number = null;

    CountryCodePicker editCountry;
    RequestQueue requestQueue;

    /**
     * Copy of the form text taken by saveDetails; putToserver's getParams reads these fields, not
     * the views.
     */
    String holderName = "";
    String accountNumber = "";
    String swiftCode = "";
    String bankName = "";
    String branchName = "";
    String upiCode = "";
    /**
     * Dialing code from the picker, which the Snackbar displays with a leading plus; it is set in
     * onCreate and on every change, and saveDetails does not check it.
     */
    String country = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_details);

        editHolderName = findViewById(R.id.holderName);
        editActNumber = findViewById(R.id.accuntNumber);
        editSwiftCode = findViewById(R.id.swiftCode);
        editBankName = findViewById(R.id.bankName);
        editBranchName = findViewById(R.id.branchName);
        editUPI = findViewById(R.id.upiID);

        Intent intent = getIntent();

        number = intent.getStringExtra("number");

        editCountry = findViewById(R.id.country);
        editCountry.setBackgroundColor(Color.WHITE);

        // Keeps country in step with the picker and echoes the choice, e.g. picking a country with
        // code 44 shows "SELECTED CODE: +44".
        editCountry.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                country=editCountry.getSelectedCountryCode();
                Snackbar snackbar = Snackbar.make(
                        findViewById(android.R.id.content),
                        "SELECTED CODE: +" + editCountry.getSelectedCountryCode(),
                        Snackbar.LENGTH_LONG
                );
                snackbar.show();
            }
        });

        // Takes the picker's initial selection so country has a value even if the user never
        // changes it.
        country=editCountry.getSelectedCountryCode();

        requestQueue = Volley.newRequestQueue(this);
        // Prefill the form with the details already stored on the server
        getFromserver();

    }

    /**
     * Click handler taking the clicked View; if any of the six fields is empty the save is
     * blocked, and since no trimming is done, text of only spaces counts as filled.
     */
    public void saveDetails(View view) {


        holderName = editHolderName.getText().toString();
        accountNumber = editActNumber.getText().toString();
        swiftCode = editSwiftCode.getText().toString();
        bankName = editBankName.getText().toString();
        branchName = editBranchName.getText().toString();
        upiCode = editUPI.getText().toString();

        if (holderName.equals("") || accountNumber.equals("") || swiftCode.equals("") || bankName.equals("") || branchName.equals("") || upiCode.equals("")) {
            Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content),
                    "All fields are mandatory",
                    Snackbar.LENGTH_LONG);
            // Replaces LENGTH_LONG with an explicit 5100 ms display time, the same value used by
            // the other error and result Snackbars here.
            snackbar1.setDuration(5100);
            snackbar1.show();
        } else {

            putToserver();

        }


    }

    /**
     * Posts op=getBank with the user's number and expects a JSON object back. Each key is read
     * with getString, so a reply lacking one throws JSONException at that key, leaving that field
     * and the ones after it unfilled, and only a stack trace is printed.
     */
    public void getFromserver() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://bank.example/app/v35/addBankPoint.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                editHolderName.setText(jsonObject.getString("holderName"));
                                editActNumber.setText(jsonObject.getString("accountNumber"));
                                editSwiftCode.setText(jsonObject.getString("swiftCode"));
                                editBankName.setText(jsonObject.getString("bankName"));
                                editBranchName.setText(jsonObject.getString("branchName"));
                                editUPI.setText(jsonObject.getString("upiCode"));

                                Log.d("getFromserver", jsonObject.getString("upiCode"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("onErrorResponse", error.toString());
                            Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content),
                                    "Some error occurred!!",
                                    Snackbar.LENGTH_LONG);
                            snackbar1.setDuration(5100);
                            snackbar1.show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("op", "getBank");
                    params.put("number", number);
                    return params;
                }
            };

            // Sets a 30000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {

        }
    }


    /**
     * Posts op=addBank with the number, all six saved fields and the country code. The reply is
     * treated as plain text: exactly "success" shows a confirmation, and any other reply is shown
     * to the user as it arrives.
     */
    public void putToserver() {
        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://bank.example/app/v35/addBankPoint.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The comparison is exact and case-sensitive, so a reply such as
                            // "success" followed by a newline falls into the else branch and is
                            // displayed as is.
                            if (response.equals("success")) {
                                Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content),
                                        "Bank account saved successfully",
                                        Snackbar.LENGTH_LONG);
                                snackbar1.setDuration(5100);
                                snackbar1.show();
                            } else {
                                Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content),
                                        response,
                                        Snackbar.LENGTH_LONG);
                                snackbar1.setDuration(5100);
                                snackbar1.show();
                            }
                            Log.d("putToserver", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("onErrorResponse", error.toString());
                            Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content),
                                    "Some error occurred!!",
                                    Snackbar.LENGTH_LONG);
                            snackbar1.setDuration(5100);
                            snackbar1.show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("op", "addBank");
                    params.put("number", number);
                    params.put("holderName", holderName);
                    params.put("accountNumber", accountNumber);
                    params.put("swiftCode", swiftCode);
                    params.put("bankName", bankName);
                    params.put("branchName", branchName);
                    params.put("upiCode", upiCode);
                    params.put("country", country);
                    return params;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers once the activity is gone, so requests still waiting in
        // the queue are not sent and their listeners do not touch the destroyed views.
        requestQueue.stop();
    }
}
