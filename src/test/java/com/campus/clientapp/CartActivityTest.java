/*
 * Drives the cart from start to finish. Three items are added from the product list. Then the cart
 * screen's plus, minus and remove controls and typed quantities are checked against what is shown,
 * what is saved on pause and what the order message contains, before the cart is cleared and
 * closed.
 */
package com.campus.clientapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.campus.clientapp.classes.CartSharedPreferences;
import com.campus.clientapp.modal.Stock;
import java.util.TreeSet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CartActivityTest extends AppTest {

    /**
     * Has no stop of its own, so the name must be on the list.
     */
    static View rowOf(RecyclerView list, String name, int id) {
        for (int i = 0; ; i++) {
            View row = ProductDetailActivityTest.row(list, i);
            if (((TextView) row.findViewById(R.id.textView1)).getText().toString().equals(name)) return row.findViewById(id);
        }
    }

    static String qty(RecyclerView list, String name) {
        return ((EditText) rowOf(list, name, R.id.edit_text)).getText().toString();
    }

    /**
     * A TreeSet sorts and drops duplicates, so the result ignores cart order, and an empty
     * quantity sorts first.
     */
    String saved() {
        var qty = new TreeSet<String>();
        for (Stock s : new CartSharedPreferences(context).getAllItemFromCart()) qty.add(s.getQty());
        return qty.toString();
    }

    /**
     * Returns the text query parameter of the started intent's URI, or null when the button starts
     * nothing.
     */
    static String send(CartActivity cart) {
        cart.findViewById(R.id.material_button_send_order).performClick();
        var sent = nextStarted(cart);
        return sent == null ? null : Uri.parse(sent.getDataString()).getQueryParameter("text");
    }

    @Test
    public void cartFromListEditsSendsAndClears() throws Exception {
        var main = ProductDetailActivityTest.openList(this);
        for (String[] add : new String[][] {{"Zinc", "3"}, {"Beta", "2"}, {"Dove", "1"}}) {
            rowOf(main.findViewById(R.id.my_recycler_view), add[0], R.id.buttonCheck).performClick();
            var dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.textInputEditText)).setText(add[1]);
            dialog.findViewById(R.id.button_cart).performClick();
        }
        shadowOf(main).clickMenuItem(R.id.cart);
        var controller = Robolectric.buildActivity(CartActivity.class, nextStarted(main)).setup();
        var cart = controller.get();
        RecyclerView list = cart.findViewById(R.id.my_recycler_view);
        rowOf(list, "Zinc", R.id.imageView2).performClick();
        // Plus on 3 gives 4, held as a double, so the field reads 4.0.
        assertEquals("4.0", qty(list, "Zinc"));
        rowOf(list, "Beta", R.id.imageView).performClick();
        rowOf(list, "Beta", R.id.imageView).performClick();
        // 2 drops to 1, and the second minus leaves 1, so the quantity does not go below 1.
        assertEquals("1.0", qty(list, "Beta"));
        rowOf(list, "Dove", R.id.imageView3).performClick();
        ((EditText) rowOf(list, "Zinc", R.id.edit_text)).setText("");
        controller.pause();
        assertEquals("[, 1.0]", saved());
        controller.resume();

        // Zinc's cleared quantity leaves a blank before Box, and the total counts only Beta's 1.
        assertEquals("Order List\n\n 1)  Box Zinc 1L Gloss Acme\n\n 2) 1.0 Box Beta 4L Matt Bolt\n\n Total QTY: 1", send(cart));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rowOf(list, "Zinc", R.id.imageView2).performClick();
        // Plus on an empty field gives 1.0, so an empty field counts as 0.
        assertEquals("1.0", qty(list, "Zinc"));
        ((EditText) rowOf(list, "Beta", R.id.edit_text)).setText(".");
        rowOf(list, "Beta", R.id.imageView).performClick();
        // Minus leaves a text that is not a number as it was typed.
        assertEquals(".", qty(list, "Beta"));
        send(cart);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative answer empties both the list and the saved cart.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("[]", saved());
        assertNull(send(cart));
        cart.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(cart.isFinishing());

        var closed = Robolectric.buildActivity(CartActivity.class).setup().pause().stop().destroy().get();
        idle();
        assertTrue(closed.getHashMap().isEmpty()); // no stock updates after the screen is gone
    }
}
