/*
 * Tests the splash screen's start-up decision. It signs in to the backend, then checks the stored
 * login against the login table and opens Home or Login. When sign-in fails it either shows a
 * forced-update dialog or retries. serve() supplies one auth account, a remote-config version and
 * the same two codes as the login test. opened() returns the short class name of the next started
 * intent, or null when nothing started.
 */
package com.campus.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTest {
    private static void serve(String email, String password) throws IOException {
        useData("{'auth':{'" + email + "':'" + password + "'},'remoteConfig':{'force_update_current_version':'0.1'},"
                + "'database':{'data':{'app':{'login':{'k1':{'code':'A1','status':'ACTIVE'},'k2':{'code':'B2','status':'BLOCKED'}}}}}}");
    }

    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return splash;
    }

    private static String opened(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void activeAccessOpensHome() throws IOException {
        serve("app.login@mail.example", "YOUR_PASSWORD");
        storeLogin("A1", "k1");
        SplashActivity splash = launch();
        assertEquals(".HomeActivity", opened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingDuringTheDelayStillOpensHomeOnce() throws IOException {
        serve("app.login@mail.example", "YOUR_PASSWORD");
        storeLogin("A1", "k1");
        var splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is paused and resumed 500 ms into its wait. Home must still start, and the
        // second check proves it starts only once.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        splash.pause().resume();
        idle();
        assertEquals(".HomeActivity", opened(splash.get()));
        assertNull(opened(splash.get()));
    }

    @Test
    public void noStoredOrNoActiveAccessOpensLogin() throws IOException {
        serve("app.login@mail.example", "YOUR_PASSWORD");
        assertEquals(".LoginActivity", opened(launch()));
        storeLogin("B2", "k2");
        assertEquals(".LoginActivity", opened(launch()));
        storeLogin("A1", "gone");
        assertEquals(".LoginActivity", opened(launch()));
        storeLogin("A1", "k1");
        context.getSharedPreferences("login-check", Context.MODE_PRIVATE).edit().putString("status", "ACTIVE").commit();
        assertEquals(".LoginActivity", opened(launch()));
    }

    @Test
    public void unknownAccountShowsForcedUpdateAndStays() throws IOException {
        // An account the backend does not know gives the toast and a forced-update dialog, and
        // nothing starts even 5 s later.
        serve("other@mail.example", "YOUR_PASSWORD");
        SplashActivity splash = launch();
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Update application. App can not be use without update.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(opened(splash));
    }

    @Test
    public void offlineOrFailedSignInRetriesIn3s() throws IOException {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        serve("app.login@mail.example", "YOUR_PASSWORD");
        SplashActivity splash = launch();
        // While offline, nothing starts and no toast is shown; the 3 s retry then signs in and,
        // with no login stored, opens Login.
        assertNull(opened(splash));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(".LoginActivity", opened(splash));

        // A wrong password toasts the connection message. The data is then corrected before the 3
        // s retry, which is what lets it reach Login.
        serve("app.login@mail.example", "wrong");
        splash = launch();
        assertEquals("CHECK INTERNET. TRY AGAIN LATER.", ShadowToast.getTextOfLatestToast());
        assertNull(opened(splash));
        serve("app.login@mail.example", "YOUR_PASSWORD");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(".LoginActivity", opened(splash));
    }
}
