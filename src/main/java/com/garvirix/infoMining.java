package com.garvirix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The summary of one mining session: the total that mining.minInfo passes as extra "total".
 */
public class infoMining extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_mining);
        TextView total = findViewById(R.id.total);
        // A missing or non-String extra gives null, and the view then shows nothing.
        total.setText(getIntent().getStringExtra("total"));
    }
}
