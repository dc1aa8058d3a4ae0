package com.meltezo.edu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.meltezo.edu.R;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.ui.login.LoginActivity;

/**
 * The launcher: the privacy statement. Agreeing is kept, so later starts go straight on to the
 * login or main screen; with the extra isAgree=true it only shows the statement.
 */
public class FirstActivity extends AppCompatActivity {
    private static final String KEY_AGREED = "agreed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("privacy", Context.MODE_PRIVATE);
        boolean onlyShow = getIntent().getBooleanExtra("isAgree", false);
        if (!onlyShow && preferences.getBoolean(KEY_AGREED, false)) {
            next();
            return;
        }
        setContentView(R.layout.activity_first);
        if (onlyShow) {
            findViewById(R.id.llButtons).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.btnAgree).setOnClickListener(v -> {
            preferences.edit().putBoolean(KEY_AGREED, true).apply();
            next();
        });
        findViewById(R.id.btnDisagree).setOnClickListener(v -> finish());
    }

    private void next() {
        boolean loggedIn = !TextUtils.isEmpty(DE.getGlobalVar("C2_ACCESS_TOKEN"));
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
