/*
 * Tests the floating QR button on the home screen and the scanner screen it opens. open() builds
 * the scanner, checks that it asked for the camera, drops the intent for the permission screen and
 * answers with the given grant result. scan() reads the private mCodeScanner by reflection and
 * calls its decode callback with a ZXing Result, so no camera frames are needed. A scanned JSON
 * object naming an item opens that item's detail screen.
 */
package com.campus.clientapp;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.Result;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class QrScannerActivityTest extends AppTest {

    static void touch(View v, int action, float at) {
        // One single-pointer event with x and y both set to at, and down and event times of 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0));
    }

    static CodeScanner scanner(QrScannerActivity qr) throws Exception {
        var f = QrScannerActivity.class.getDeclaredField("mCodeScanner");
        f.setAccessible(true);
        return (CodeScanner) f.get(qr);
    }

    static void scan(QrScannerActivity qr, String text) throws Exception {
        scanner(qr).getDecodeCallback().onDecoded(new Result(text, null, null, null));
    }

    static QrScannerActivity open(Intent intent, int permission) {
        var qr = Robolectric.buildActivity(QrScannerActivity.class, intent).setup().get();
        assertEquals(CAMERA, shadowOf(qr).getLastRequestedPermission().requestedPermissions[0]);
        nextStarted(qr); // the system's permission screen
        // Request code 1; a result of 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        qr.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {permission});
        idle();
        return qr;
    }

    @Test
    public void qrButtonOpensScannerThatOpensScannedItem() throws Exception {
        useData(ProductDetailActivityTest.DATA);
        storeLogin("1", "k");
        var home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        var button = home.findViewById(R.id.floating_action_button_qr);
        // The button stays hidden until queued work runs.
        assertFalse(button.isShown());
        idle();
        assertTrue(button.isShown());
        float x = button.getX();
        // A 100-pixel drag to the left moves the button by that much and must not count as a
        // click. A press and release in place then opens the scanner.
        touch(button, MotionEvent.ACTION_DOWN, 0);
        touch(button, MotionEvent.ACTION_MOVE, -100);
        touch(button, MotionEvent.ACTION_UP, -100);
        assertEquals(x - 100, button.getX(), 0.1);
        assertNull(nextStarted(home));
        touch(button, MotionEvent.ACTION_DOWN, 0);
        touch(button, MotionEvent.ACTION_UP, 0);

        var qr = open(nextStarted(home), 0);
        assertTrue(qr.findViewById(R.id.scanner_view).isShown() && scanner(qr).isPreviewActive());
        // {"item":"B"} opens a detail screen carrying Beta's stock as JSON, and the scanner
        // finishes.
        scan(qr, "{\"item\":\"B\"}");
        var detail = nextStarted(qr);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("stock").contains("\"name\":\"Beta\"") && qr.isFinishing());
        var shown = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        // The detail screen's QR button reopens the scanner and finishes the detail screen.
        shown.findViewById(R.id.floating_action_button_qr).performClick();
        assertEquals(QrScannerActivity.class.getName(), nextStarted(shown).getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void badCodesCameraSwitchAndDenied() throws Exception {
        useData(ProductDetailActivityTest.DATA);
        var qr = open(null, 0);
        // Covers an unknown item id, text that is not JSON, and JSON with no item key. Each shows
        // its message in an AlertDialog, and OK has to restart a preview that the test stops
        // first.
        for (String[] c : new String[][] {{"{'item':'Q'}", "Item does not exist."}, {"hi", "Invalid QR CODE."},
                {"{'a':'B'}", "Invalid QR CODE"}}) {
            scan(qr, c[0].replace('\'', '"'));
            var dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[1], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            scanner(qr).stopPreview(); // as a camera does after each decode
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(scanner(qr).isPreviewActive());
        }
        assertNull(nextStarted(qr));
        // The switch button alternates between front and back cameras.
        qr.findViewById(R.id.buttonChangeView).performClick();
        assertEquals(CodeScanner.CAMERA_FRONT, scanner(qr).getCamera());
        qr.findViewById(R.id.buttonChangeView).performClick();
        assertEquals(CodeScanner.CAMERA_BACK, scanner(qr).getCamera());

        var closed = Robolectric.buildActivity(QrScannerActivity.class).setup();
        closed.get().onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {0});
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS); // image info is in, stock not yet
        closed.pause().stop().destroy();
        idle();
        assertNull(scanner(closed.get())); // no stock updates after the screen is gone

        // A denied camera shows a toast and leaves the progress bar visible.
        var denied = open(null, -1);
        assertEquals("camera permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.findViewById(R.id.progress_bar).isShown());
    }
}
