/*
 * Shows the wrapped layout for screens that extend this class, adds an optional movable QR scanner
 * button, and, while the screen is in front, watches the user's login status in Firebase. The user
 * key is read once in onCreate from the "login-check" preferences. onResume attaches the status
 * listener and onPause detaches it. If the status ever stops being "ACTIVE", the listener detaches
 * itself and restarts the app at SplashActivity in a fresh task.
 */
package com.campus.clientapp

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.campus.clientapp.layout.MovableFloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

open class BaseActivity : AppCompatActivity() {

    /**
     * Holds "login-check", which gives the stored user "key" and the "test" flag that turns status
     * watching off.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Null when no key was stored; then no status listener is ever attached.
     */
    private var keyValue: String? = null
    private lateinit var myRef: DatabaseReference
    private lateinit var statusValueEventListener: ValueEventListener
    /**
     * The outer base layout, set only by setContentView, so requestShowQrScannerButton must run
     * after it.
     */
    private lateinit var relativeLayout: RelativeLayout
    /**
     * When true, opening the scanner also finishes this screen.
     */
    var shouldCloseActivityOnStartQrScannerActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferences = getSharedPreferences("login-check", MODE_PRIVATE)
        keyValue = sharedPreferences.getString("key", null)

        val database = FirebaseDatabase.getInstance()
        myRef = database.getReference("data/app/login")

        // Any value other than "ACTIVE" sends the user back to SplashActivity, including a missing
        // node, whose null value turns into the text "null".
        statusValueEventListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val status = snapshot.value.toString()
                if (status != "ACTIVE") {
                    stopListener()
                    val intent = Intent(applicationContext, SplashActivity::class.java)
                    // NEW_TASK with CLEAR_TASK removes every open screen, so back cannot return to
                    // them.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }

            }

            // On a failed or denied read the listener is only detached; the user stays on the
            // screen.
            override fun onCancelled(error: DatabaseError) {
                stopListener()
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        // Wraps each subclass layout in activity_base, so its views, such as the QR button, appear
        // on every screen.
        relativeLayout = layoutInflater.inflate(R.layout.activity_base, null) as RelativeLayout
        val layoutRelativeLayout = relativeLayout.findViewById<RelativeLayout>(R.id.layout_relative_layout)

        layoutInflater.inflate(layoutResID, layoutRelativeLayout, true)
        super.setContentView(relativeLayout)
    }

    fun requestShowQrScannerButton() {
        if (BuildConfig.IS_QR_SCANNER_VISIBLE) {
            val floatingActionButton =
                relativeLayout.findViewById<MovableFloatingActionButton>(R.id.floating_action_button_qr)
            floatingActionButton.visibility = View.VISIBLE
            floatingActionButton.setCustomClickListener {
                startQrScannerActivity()
            }
        }
    }

    private fun startQrScannerActivity() {
        startActivity(
            Intent(
                applicationContext,
                QrScannerActivity::class.java
            )
        )
        if (shouldCloseActivityOnStartQrScannerActivity) {
            finish()
        }
    }

    fun shouldCloseActivityOnStartQrScannerActivity() {
        shouldCloseActivityOnStartQrScannerActivity = true
    }

    /**
     * Watches data/app/login/<key>/status, but only when login is required, "test" is false and a
     * key exists.
     */
    private fun listener() {
        if (BuildConfig.IS_LOGIN_REQUIRE) {
            if (!sharedPreferences.getBoolean("test", false)) {
                keyValue?.let { myRef.child(it).child("status") }
                    ?.addValueEventListener(statusValueEventListener)
            }
        }
    }

    /**
     * Uses the same three checks as listener(), so it detaches from the same node.
     */
    private fun stopListener() {
        if (BuildConfig.IS_LOGIN_REQUIRE) {
            if (!sharedPreferences.getBoolean("test", false)) {
                keyValue?.let { myRef.child(it).child("status") }
                    ?.removeEventListener(statusValueEventListener)
            }
        }
    }

    fun getKeyValueOfUser(): String? {
        return keyValue
    }

    override fun onResume() {
        listener()
        super.onResume()
    }

    override fun onPause() {
        stopListener()
        super.onPause()
    }
}
