package com.campus.clientapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Access-code screen. The typed code is looked up once under data/app/login; an ACTIVE entry is
 * stored in "login-check" (code and key, no status) and HomeActivity opens. A plain
 * AppCompatActivity, because BaseActivity would send a user without a stored key back to the
 * splash.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText editTextCode;
    private Button buttonLogin;
    private ProgressBar progressBar;
    private TextView textViewMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        editTextCode = findViewById(R.id.editTextCode);
        buttonLogin = findViewById(R.id.buttonLogin);
        progressBar = findViewById(R.id.progressBar);
        textViewMessage = findViewById(R.id.textViewMessage);

        buttonLogin.setOnClickListener(view -> login());
    }

    private void login() {
        String code = String.valueOf(editTextCode.getText()).trim();
        if (code.isEmpty()) {
            textViewMessage.setText("Enter the access code.");
            return;
        }

        textViewMessage.setText("");
        progressBar.setVisibility(View.VISIBLE);

        FirebaseDatabase.getInstance().getReference("data/app/login").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                progressBar.setVisibility(View.GONE);

                // String.valueOf lets a code stored as a number match the typed text, and turns a
                // missing status into "null", which is not ACTIVE.
                boolean codeFound = false;
                for (DataSnapshot child : snapshot.getChildren()) {
                    if (code.equals(String.valueOf(child.child("code").getValue()))) {
                        codeFound = true;
                        if (String.valueOf(child.child("status").getValue()).equals("ACTIVE")) {
                            saveAccess(code, child.getKey());
                            return;
                        }
                    }
                }

                if (codeFound) {
                    textViewMessage.setText("This access code is not active.");
                } else {
                    textViewMessage.setText("Invalid access code.");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
                textViewMessage.setText("Try again later " + error.getMessage());
            }
        });
    }

    /**
     * Stores code and key, the pair SplashActivity and BaseActivity read. No status is stored,
     * because SplashActivity sends a stored status back to this screen.
     */
    private void saveAccess(String code, String key) {
        SharedPreferences prefs = getSharedPreferences("login-check", MODE_PRIVATE);
        prefs.edit().putString("code", code).putString("key", key).apply();

        // Open Home Activity
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }
}
