/*
 * Checks the update prompt HomeActivity builds from remote-config values: open writes the four
 * update keys into the data and starts the activity, dialog asserts the latest dialog's title, and
 * click presses one of its buttons.
 */
package com.campus.clientapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateCheckerTest extends AppTest {

    private static HomeActivity open(String version, boolean force, boolean recommended, String url) throws Exception {
        useData("{'database':{},'remoteConfig':{'force_update_current_version':'" + version + "','force_update_required':"
                + force + ",'recommended_update_required':" + recommended + ",'force_update_store_url':'" + url + "'}}");
        return open(HomeActivity.class, null);
    }

    private static AlertDialog dialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void requiredUpdateOpensTheStoreUrl() throws Exception {
        HomeActivity home = open("2.0", true, false, "https://store.example/app");
        click(dialog("Required Update"), AlertDialog.BUTTON_POSITIVE);
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/app", store.getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void noNewerVersionFailedFetchCancelsAndTheDefaultStorePage() throws Exception {
        open("1.0", true, true, "");
        assertNull(ShadowDialog.getLatestDialog());
        // With "1.10" installed, "1.9" must show no dialog, so versions compare part by part as
        // numbers (10 above 9), not as text.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.10";
        open("1.9", false, true, "");
        assertNull(ShadowDialog.getLatestDialog());
        // Data without a "remoteConfig" object makes fetchAndActivate fail, and the activity
        // reports that failure as a toast.
        useData("{'database':{}}");
        open(HomeActivity.class, null);
        assertEquals("Fetch failed", ShadowToast.getTextOfLatestToast());

        HomeActivity home = open("2.0", true, false, "");
        click(dialog("Required Update"), AlertDialog.BUTTON_NEGATIVE);
        // Declining a required update still finishes the screen; declining a recommended one below
        // leaves it open.
        assertTrue(home.isFinishing());

        home = open("2.0", false, true, "");
        click(dialog("Update is available"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home = open("2.0", false, true, "");
        click(dialog("Update is available"), AlertDialog.BUTTON_POSITIVE);
        // An empty store URL falls back to the store page for the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.campus.clientapp", nextStarted(home).getDataString());
    }
}
