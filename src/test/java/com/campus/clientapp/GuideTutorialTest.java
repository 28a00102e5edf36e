/*
 * Walks every guided tour in the app: home, product list, add dialog, product detail and cart. It
 * taps each highlighted view in order and checks that finishing a tour sets its flag in the
 * PROGRESS_GUIDE preferences. It then checks that a fresh home screen shows no tour once HOME is
 * done, and that the guide menu item clears the flags and starts the home tour again.
 */
package com.campus.clientapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.*;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.getkeepsafe.taptargetview.TapTargetView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class GuideTutorialTest extends AppTest {

    private static TapTargetView tour() { // last child of a decor view, or a window over a dialog
        TapTargetView tour = null;
        // Every window root is checked in turn, so when several hold a tour the last one listed
        // wins. A result of null means no tour is on screen.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            View last = root instanceof ViewGroup ? ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1) : root;
            tour = last instanceof TapTargetView ? (TapTargetView) last : tour;
        }
        return tour;
    }

    // Taps the spotlight at each view in turn: a tour pointing elsewhere does not move on.
    private static void tap(View... targets) {
        for (View target : targets) {
            idle();
            TapTargetView tour = tour();
            // Both positions are in screen coordinates, so their difference is the target's place
            // inside the tour view.
            int[] at = new int[2], origin = new int[2];
            target.getLocationOnScreen(at);
            tour.getLocationOnScreen(origin);
            // Example: a target at (100, 300) sized 200 by 80, with the tour at (0, 50), puts the
            // tap at (200, 290), the target's centre.
            float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
            // A down followed by an up at one point forms the tap the tour reacts to.
            tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            tour.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    private static void tapHomeTour(HomeActivity home) {
        tap(home.findViewById(R.id.buttonAllProduct), home.findViewById(R.id.cart), home.findViewById(R.id.floating_action_button_qr));
    }

    private boolean done(String tour) {
        return context.getSharedPreferences("PROGRESS_GUIDE", 0).getBoolean(tour, false);
    }

    @Test
    public void toursPointAtTheirViewsAreStoredWhenDoneAndHomeReplaysFromTheMenu() throws Exception {
        useData("{'remoteConfig':{},'database':{'data':{'app':{'login':{'k':{'code':'1','status':'ACTIVE'}}},"
                + "'stock':{'S':{'_id':'S','name':'Paint','QTY':5}}}}}");
        storeLogin("1", "k");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tour appears only after the looper runs, which tap does first.
        assertNull(tour());
        tapHomeTour(home);
        assertTrue(done("HOME"));

        home.findViewById(R.id.buttonAllProduct).performClick();
        MainActivity list = open(MainActivity.class, nextStarted(home));
        View row = ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getChildAt(0);
        tap(list.findViewById(R.id.search_view), row, row.findViewById(R.id.buttonCheck));
        assertTrue(done("MAIN_ACTIVITY"));

        row.findViewById(R.id.buttonCheck).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's tour sits in the dialog's own window, which is why tour searches all window
        // roots.
        tap(dialog.findViewById(R.id.relativeLayout), dialog.findViewById(R.id.button_cart));
        assertTrue(done("MAIN_ACTIVITY_FOR_DIALOG"));
        ((EditText) dialog.findViewById(R.id.textInputEditText)).setText("1");
        dialog.findViewById(R.id.button_cart).performClick();

        row.performClick();
        ProductDetailActivity detail = open(ProductDetailActivity.class, nextStarted(list));
        View image = ((RecyclerView) detail.findViewById(R.id.recycler_view_main)).getChildAt(0);
        tap(image, detail.findViewById(R.id.indicator), detail.findViewById(R.id.addToCart));
        assertTrue(done("PRODUCT_DETAIL"));

        shadowOf(list).clickMenuItem(R.id.cart);
        CartActivity cart = open(CartActivity.class, nextStarted(list));
        View item = ((RecyclerView) cart.findViewById(R.id.my_recycler_view)).getChildAt(0);
        tap(item.findViewById(R.id.imageView2), item.findViewById(R.id.imageView), item.findViewById(R.id.edit_text),
                item.findViewById(R.id.imageView3), cart.findViewById(R.id.material_button_send_order));
        assertTrue(done("CART"));

        // A second home screen, opened after HOME is done, must show no tour.
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertNull(tour());
        shadowOf(home).clickMenuItem(R.id.guide);
        // Choosing guide clears every tour's flag, CART included, before the home tour runs again.
        assertFalse(done("CART"));
        tapHomeTour(home);
        assertTrue(done("HOME"));
    }
}
