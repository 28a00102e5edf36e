/*
 * Signs in to Firebase with a fixed app account, then routes to HomeActivity or LoginActivity.
 * When the device is offline, or sign-in fails for any reason other than an invalid user, login is
 * retried every 3 seconds. With BuildConfig.IS_LOGIN_REQUIRE set, the values saved in the
 * "login-check" preferences and the record under data/app/login/<key> decide the route; otherwise
 * a successful sign-in goes straight to HomeActivity. Every delayed step runs through one
 * main-thread handler, so onPause can cancel them all.
 */
package com.campus.clientapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.campus.clientapp.classes.UpdateChecker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {

    /**
     * Shared by retry and both navigations, so one call in onPause cancels every pending step.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // login runs on every resume, so coming back to this screen repeats the sign-in and
        // routing. onPause drops the retry or navigation still waiting, so only one chain runs.
        login();
    }

    @Override
    protected void onPause() {
        // If the screen pauses in the 800 ms before navigation, that navigation is dropped and
        // onResume starts again with login.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void login() {

        // With no usable transport there is no sign-in attempt, only another check 3 seconds
        // later.
        if(!isOnline(this)){
            retry();
            return;
        }

        FirebaseAuth.getInstance().signInWithEmailAndPassword("app.login@mail.example", "YOUR_PASSWORD")
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {

                        if (BuildConfig.IS_LOGIN_REQUIRE) {
                            checkForAccess();
                        } else {
                            nextActivity();
                        }

                    } else {
                        try {
                            // Rethrows the failure so the catch clauses sort it by type; a missing
                            // exception becomes a NullPointerException from requireNonNull and
                            // lands in the generic branch, which retries.
                            throw Objects.requireNonNull(task.getException());
                        } catch (FirebaseAuthInvalidUserException e) {
                            // An invalid user gets a toast and a call to UpdateChecker.fetchConfig
                            // but no retry, so the splash stays until it is resumed again.
                            new UpdateChecker().fetchConfig(this,true);
                            Toast.makeText(getApplicationContext(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                        catch ( Exception e) {
                            Log.e("infog", String.valueOf(e.getClass()));
                            Toast.makeText(getApplicationContext(), "CHECK INTERNET. TRY AGAIN LATER.", Toast.LENGTH_SHORT).show();
                            retry();
                        }

                    }
                });
    }


    /**
     * Returns true only when the active network reports a cellular, Wi-Fi or Ethernet transport;
     * below Android M the capabilities stay null and the result is false. It checks the transport,
     * not whether the network reaches the internet.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {

            NetworkCapabilities capabilities = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                capabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());
            }
            if(capabilities!=null){
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR");
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI");
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET");
                    return true;
                }
            }
        }
        return false;
    }

    public void retry() {
        // The retry runs on the main thread, and stops while the screen is paused.
        handler.postDelayed(this::login, 3000);
    }

    private void nextActivity() {
        handler.postDelayed(() -> {

            // Open Next Activity
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            // finish removes the splash from the back stack, so Back from HomeActivity does not
            // return here.
            finish();

        }, 800);
    }

    private void loginActivity() {
        handler.postDelayed(() -> {

            // Open Login Activity
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();

        }, 800);
    }

    private void checkForAccess() {
        SharedPreferences prefs = getSharedPreferences("login-check", MODE_PRIVATE);
        String code = prefs.getString("code", null);
        String key = prefs.getString("key", null);
        String status = prefs.getString("status", null);

        // A missing code or key, or any stored status at all, sends the user to LoginActivity
        // without a database read.
        if(code==null || key==null || status != null ){
            loginActivity();
            return;
        }

        // Reads the record once: a missing node or a status other than "ACTIVE" goes to
        // LoginActivity, and a null status becomes the string "null" through String.valueOf, so it
        // fails too.
        FirebaseDatabase.getInstance().getReference("data/app/login").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.getValue()==null){
                    loginActivity();
                    return;
                }

                if(!String.valueOf(snapshot.child("status").getValue()).equals("ACTIVE")){
                    loginActivity();
                    return;
                }
                nextActivity();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read only shows a toast; no navigation or retry follows.
                Toast.makeText(SplashActivity.this, "Try again later "+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }
}
