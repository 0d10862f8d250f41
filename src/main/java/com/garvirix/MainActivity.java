package com.garvirix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: signs a user in with a phone number. The number is stored where mining reads it;
 * "1" is what sign-out leaves there, so any other stored number opens mining at once.
 */
public class MainActivity extends AppCompatActivity {

    EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences myloginapp = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE);
        // The default "1" means no number is stored.
        if (myloginapp.getString(Config.EMAIL_SHARED_PREF, "1").compareTo("1") != 0) {
            openMining();
            return;
        }
        setContentView(R.layout.activity_main);
        phone = findViewById(R.id.phone);
    }

    public void login(View view) {
        String number = phone.getText().toString().trim();
        if (number.isEmpty()) {
            phone.setError("Enter your phone number");
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences(Config.SHARED_PREF_NAMELOG, MODE_PRIVATE).edit();
        editor.putBoolean(Config.LOGGEDIN_SHARED_PREF, true);
        editor.putString(Config.EMAIL_SHARED_PREF, number);
        // commit writes synchronously, so mining finds the number as soon as it starts.
        editor.commit();
        openMining();
    }

    private void openMining() {
        startActivity(new Intent(this, mining.class));
        // Finished so that Back from mining does not return to sign-in.
        finish();
    }
}
