/*
 * Covers the product detail screen, the packing and weight lookups and the stock tiers. openList
 * loads one data set with SPECIAL access and opens the all-products list. The first check walks
 * from a list row to the detail screen, its image viewer, the cart dialog and a similar item. The
 * others call PackingInfo and WeightInfo with small rule tables, or feed ProductDetailActivity a
 * Stock as JSON and reshow it through clickOnLayout.
 */
package com.campus.clientapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.campus.clientapp.classes.*;
import com.campus.clientapp.modal.*;
import com.google.gson.Gson;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class ProductDetailActivityTest extends AppTest {
    /**
     * Item A has a main image, two extras, concept item B and similar items C and X, and X has no
     * stock entry. Packing rows read size, company, unit, count, count unit. Weight rows read
     * name, company, size, type, weight. In both, "all" matches any value, so every Acme item
     * weighs 1.1 kg.
     */
    static final String DATA = "{'database':{'data':{'app':{'login':{'k':{'status':'ACTIVE',"
            + "'access':'SPECIAL'}},'imageInfo':{'A':{'main':'a.jpg','extra':['a2.jpg','a3.jpg'],'concept':['B'],"
            + "'similar':['C','X']}}},'stock':{'A':{'_id':'A','name':'Zinc','MRP':99,'QTY':40,'size':'1L',"
            + "'type':'Gloss','company':'Acme'},'B':{'_id':'B','name':'Beta','QTY':4,'size':'4L','type':'Matt',"
            + "'company':'Bolt'},'C':{'_id':'C','name':'Cyan','QTY':0,'size':'9L','type':'Matt','company':'Bolt'},"
            + "'D':{'_id':'D','name':'Dove','QTY':9,'size':'1L','type':'Matt','company':'Bolt'}},"
            + "'order':{'o':{'data':[['C','','','5']]}},'packing':[['1L','all','box','12','pcs'],"
            + "['all','Bolt','tin','1','pc']],'weight':[['all','Acme','all','all','1.1 kg']]}}}";

    /**
     * Static and given the test, so other test classes can reuse it; storeLogin is an instance
     * method.
     */
    static MainActivity openList(AppTest test) throws Exception {
        useData(DATA);
        test.storeLogin("1", "k");
        var home = open(HomeActivity.class, null);
        home.findViewById(R.id.buttonAllProduct).performClick();
        var main = open(MainActivity.class, nextStarted(home));
        return main;
    }

    static View row(RecyclerView list, int i) {
        // Scrolling first makes the adapter bind that row, so findViewHolderForAdapterPosition
        // does not return null for a position off screen.
        list.scrollToPosition(i);
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String texts(Activity a, int... ids) {
        String s = "";
        // Each text is followed by "|", so one id reads e.g. "Low Stock|".
        for (int id : ids) s += ((TextView) a.findViewById(id)).getText() + "|";
        return s;
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowOpensDetailImagesRelatedItemsCart() throws Exception {
        var main = openList(this);
        row(main.findViewById(R.id.my_recycler_view), 0).performClick(); // names sort descending: Zinc
        var d = open(ProductDetailActivity.class, nextStarted(main));
        // Under SPECIAL access the rate shows 99 and QTY 40 is capped to "10+". Packing comes from
        // the 1L rule and weight from the Acme rule.
        assertEquals("Zinc|Acme|1L|Gloss|1 box = 12 pcs|1.1 kg|99|10+|", texts(d, R.id.textViewName, R.id.textViewCompany,
                R.id.textViewSize, R.id.textViewType, R.id.textViewPacking, R.id.textViewWeight, R.id.textViewRate, R.id.textViewQty));
        assertTrue(shown(d, R.id.relativeLayoutRate) && shown(d, R.id.textView2) && shown(d, R.id.textView3));
        RecyclerView images = d.findViewById(R.id.recycler_view_main), similar = d.findViewById(R.id.recycler_view_similar);
        // Three indicator dots: the main image plus two extras.
        assertEquals(3, ((ViewGroup) d.findViewById(R.id.indicator)).getChildCount());

        row(images, 1).performClick();
        var viewer = ShadowDialog.getLatestDialog();
        var image = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        var request = new DrawableImageViewTarget(image).getRequest();
        // Glide keeps the loaded model in the request's private "full" field. Reading it shows
        // that tapping the second image, a2.jpg, requested a path ending "/a2q-100.jpg".
        var full = request.getClass().getDeclaredField("full");
        full.setAccessible(true);
        assertTrue(viewer.isShowing() && full.get(request).toString().contains("/a2q-100.jpg"));

        // Quantity 3 is stored as "3.0"; a second press removes the item and the button reads ADD
        // again.
        d.findViewById(R.id.addToCart).performClick();
        var qty = ShadowDialog.getLatestDialog();
        ((EditText) qty.findViewById(R.id.textInputEditText)).setText("3");
        TextView add = qty.findViewById(R.id.button_cart);
        add.performClick();
        assertEquals("Item added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("3.0", new CartSharedPreferences(d).getAllItemFromCart().get(0).getQty());
        add.performClick();
        assertEquals("ADD", add.getText().toString());

        // C has QTY 0 and an open order, so it shows the transit note and Call Us and hides
        // add-to-cart. No weight row matches Bolt, so the weight row is hidden too, while packing
        // comes from the all,Bolt rule.
        row(similar, 0).performClick();
        assertEquals("Cyan|1 tin = 1 pc|Out of Stock|", texts(d, R.id.textViewName, R.id.textViewPacking, R.id.textViewQty));
        assertTrue(shown(d, R.id.textViewForTransit) && shown(d, R.id.buttonCallUs));
        assertFalse(shown(d, R.id.addToCart) || shown(d, R.id.relativeLayoutWeight) || shown(d, R.id.textView2));
    }

    static Stock stock(String fields) {
        // The first field sets both id and name; the rest give size, type and company.
        String[] f = fields.split(",");
        var s = new Stock();
        s.setId(f[0]);
        s.setName(f[0]);
        s.setSize(f[1]);
        s.setType(f[2]);
        s.setCompany(f[3]);
        return s;
    }

    static ArrayList<ArrayList<String>> rows(String... rows) {
        var list = new ArrayList<ArrayList<String>>();
        // Arrays.asList returns a fixed-size list that is not a java.util.ArrayList, so each row
        // is copied into one to fit the ArrayList type.
        for (String r : rows) list.add(new ArrayList<>(Arrays.asList(r.split(","))));
        return list;
    }

    @Test
    public void packingAndWeightRules() {
        // The rules are set through one instance and read through a new one, so they must persist
        // between instances. 4L Acme matches all three rows and yields the 4L,Acme one; 1L Bolt
        // matches none and yields false.
        new PackingInfo(context).setPacking(new Packing(rows("4L,Acme,box,4,pcs", "all,Acme,box,6,pcs", "4L,all,tin,2,pc")));
        var p = new PackingInfo(context);
        String got = "";
        for (String c : new String[] {"Z,4L,Matt,Acme", "Z,1L,Matt,Acme", "Z,4L,Matt,Bolt", "Z,1L,Matt,Bolt"})
            got += p.processPacking(stock(c)) + "|";
        assertEquals("1 box = 4 pcs|1 box = 6 pcs|1 tin = 2 pc|false|", got);

        // The first weight row matches on name alone; "Y,4L,Gloss,Acme" fails the second row only
        // on type.
        new WeightInfo(context).setWeight(new Weight(rows("Zinc,all,all,all,2 kg", "all,Acme,4L,Matt,3 kg")));
        var w = new WeightInfo(context);
        got = "";
        for (String c : new String[] {"Zinc,1L,Matt,Acme", "Y,4L,Matt,Acme", "Y,4L,Gloss,Acme"})
            got += w.processWeight(stock(c)) + "|";
        assertEquals("2 kg|3 kg|false|", got);
    }

    @Test
    public void stockTiers() {
        var s = stock("Zinc,1L,Gloss,Acme");
        // No login is stored here, and QTY 10 still reads Low Stock.
        s.setQTY("10");
        var d = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(context, ProductDetailActivity.class).putExtra("stock", new Gson().toJson(s))).setup().get();
        assertEquals("Low Stock|", texts(d, R.id.textViewQty));
        s.setQTY("0");
        // clickOnLayout reshows the screen for a changed Stock. At zero the add button is
        // disabled, and the transit note, packing and rate are hidden.
        d.clickOnLayout(s);
        assertEquals("Out of Stock|", texts(d, R.id.textViewQty));
        assertFalse(d.findViewById(R.id.addToCart).isEnabled() || shown(d, R.id.textViewForTransit)
                || shown(d, R.id.relativeLayoutPacking) || shown(d, R.id.relativeLayoutRate));
        for (String none : new String[] {null, "null"}) { // no QTY: in the extra, and as the scanner stores it
            s.setQTY(none);
            d.clickOnLayout(s);
            assertEquals("Out of Stock|", texts(d, R.id.textViewQty));
            assertFalse(d.findViewById(R.id.addToCart).isEnabled());
        }
    }
}
