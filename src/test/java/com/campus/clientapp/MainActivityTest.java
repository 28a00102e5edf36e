/*
 * Checks the product list screen as reached from the home screen. open() loads the data with the
 * chosen access level and stores a login. It then clicks either the all-products button or a
 * category tile, and builds the list activity from the intent that click started. names(), row()
 * and shows() read the list back as plain text. Filter chips send their choices through
 * ChooseFilterActivity, whose result choose() hands back to the list activity by hand.
 */
package com.campus.clientapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.campus.clientapp.classes.CartSharedPreferences;
import com.campus.clientapp.modal.Stock;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 2000dp-tall screen gives the recycler views room to lay out every row; names() and row()
 * only see attached children, so they depend on this.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class MainActivityTest extends AppTest {
    /**
     * The %s slot takes the access level of the only login key, "k". Stock quantities cover the
     * tiers the checks expect: 25, 5 and 0, with one name containing "$". Items C and B appear in
     * order o1, and they are the ones expected to show the in-transit note.
     */
    static final String DATA = "{'auth':{'app.login@mail.example':'YOUR_PASSWORD'},'database':{'data':{'app':{'login':{'k':{'status':'ACTIVE','access':'%s'}},'categoryInfo':{"
            + "'c1':{'company':['Acme'],'type':['ALL'],'size':['ALL'],'search_r':'$'},"
            + "'c2':{'company':['ALL'],'type':['ALL'],'size':['1L'],'type_r':['Putty']},"
            + "'c3':{'company':['ALL'],'type':['Enamel','Emulsion'],'size':['ALL'],'company_r':['Bright']},"
            + "'c4':{'company':['ALL'],'type':['ALL'],'size':['ALL'],'size_r':['4L'],'search':'Red Putty'}}},'stock':{"
            + "'A':{'_id':'A','name':'Zinc Primer','MRP':500,'QTY':25,'size':'4L','type':'Primer','company':'Acme'},"
            + "'B':{'_id':'B','name':'Gloss Red','QTY':5,'size':'1L','type':'Enamel','company':'Bright'},"
            + "'C':{'_id':'C','name':'Gloss Black','QTY':0,'size':'1L','type':'Enamel','company':'Acme'},"
            + "'D':{'_id':'D','name':'Matt Blue','QTY':0,'size':'10L','type':'Emulsion','company':'Bright'},"
            + "'E':{'_id':'E','name':'Trade $ Putty','QTY':30,'size':'1L','type':'Putty','company':'Acme'}},"
            + "'order':{'o1':{'data':[['C','x','y','4'],['B','x','y','2']]}}}}}";
    /**
     * Every stock name in descending order, which is how the list sorts when nothing filters it.
     */
    static final String ALL = "Zinc Primer, Trade $ Putty, Matt Blue, Gloss Red, Gloss Black";
    MainActivity main;

    /**
     * A negative category presses the all-products button; otherwise the index picks a tile in the
     * categories grid, 0 to 3 for c1 to c4.
     */
    void open(String access, int category) throws Exception {
        useData(String.format(DATA, access));
        storeLogin("1", "k");
        HomeActivity home = open(HomeActivity.class, null);
        ViewGroup grid = home.findViewById(R.id.recycler_view_categories);
        (category < 0 ? home.findViewById(R.id.buttonAllProduct) : grid.getChildAt(category)).performClick();
        main = open(MainActivity.class, nextStarted(home));
    }

    String names() {
        List<String> names = new ArrayList<>();
        ViewGroup rows = main.findViewById(R.id.my_recycler_view);
        // trim drops the trailing space that shows() leaves after each text.
        for (int i = 0; i < rows.getChildCount(); i++) names.add(shows(rows.getChildAt(i).findViewById(R.id.textView1)).trim());
        return String.join(", ", names);
    }

    View row(String name) {
        // Ask only for listed names: indexOf gives -1 for an absent one, and getChildAt(-1) then
        // returns null.
        return ((ViewGroup) main.findViewById(R.id.my_recycler_view)).getChildAt(asList(names().split(", ")).indexOf(name));
    }

    // Visible texts, "!" after a disabled view, the stock label's colour
    String shows(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (!view.isShown()) return "";
        // Enabled text ends in a space and disabled text in "! ", so a disabled Check button reads
        // "Check! ".
        String text = view instanceof TextView ? ((TextView) view).getText() + (view.isEnabled() ? " " : "! ") : "";
        // The label colour is written as ARGB hex, e.g. ff2e7d32 beside In Stock, ffef6c00 beside
        // Low Stock and ffd32f2f beside Out of Stock.
        if (view.getId() == R.id.textView2) text += Integer.toHexString(((TextView) view).getCurrentTextColor()) + " ";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text += shows(((ViewGroup) view).getChildAt(i));
        // Collapsing runs of spaces keeps empty texts from leaving double gaps.
        return text.replaceAll(" +", " ");
    }

    String inCart() {
        String items = "";
        // Quantities are appended with no separator, so one item B of quantity 5 reads "B 5.0" and
        // an empty cart reads "".
        for (Stock item : new CartSharedPreferences(context).getAllItemFromCart()) items += item.getId() + " " + item.getQty();
        return items;
    }

    TextView chip(int which) {
        // Chip 0 is CLEAR, then 1 company, 2 size and 3 type, matching the strip text "CLEAR
        // COMPANY SIZE TYPE".
        return ((ViewGroup) main.findViewById(R.id.my_recycler_view_2)).getChildAt(which).findViewById(R.id.material_button);
    }

    void search(String query) {
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(query, false);
        idle();
    }

    static void dialed(Activity activity) {
        Intent dial = nextStarted(activity);
        // Compares action and tel: URI as one string, so a wrong action or a wrong number both
        // fail with the full value shown.
        assertEquals(Intent.ACTION_DIAL + " tel:+910000000000", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void listShowsEachItemWithItsStockState() throws Exception {
        open("SHOW", -1);
        assertEquals(ALL, names());
        // With SHOW access, QTY 25 reads In Stock and 5 reads Low Stock. Zero reads Out of Stock
        // with a disabled Check, unless the item is on an order. Gloss Black is, so its Check
        // gives way to the transit note and a Call Us button.
        assertEquals("Zinc Primer Size: 4L Type: Primer Company: Acme In Stock ff2e7d32 Check ", shows(row("Zinc Primer")));
        assertEquals("Gloss Red Size: 1L Type: Enamel Company: Bright Low Stock ffef6c00 Check ", shows(row("Gloss Red")));
        assertTrue(shows(row("Matt Blue")).endsWith("Out of Stock ffd32f2f Check! "));
        assertTrue(shows(row("Gloss Black")).endsWith("Out of Stock ffd32f2f In transit: more stock is on the way. Call us. Call Us "));
    }

    @Test
    public void closedListTakesNoMoreStockUpdates() throws Exception {
        open("SHOW", -1);
        // A second list activity is run through pause, stop and destroy before queued data is
        // delivered. Its adapter staying empty shows that data arriving after destroy is not
        // added.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().pause().stop().destroy().get();
        idle();
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void specialAccessShowsMrpAndExactStockButHidesDollarItems() throws Exception {
        open("SPECIAL", -1);
        assertFalse(names().contains("Trade $ Putty"));
        // SPECIAL access adds the MRP and shows the exact quantity, 25, in place of the tier word,
        // while the item named with "$" is left out.
        assertEquals("Zinc Primer Size: 4L Type: Primer Company: Acme MRP: 500 25 ff2e7d32 Check ", shows(row("Zinc Primer")));
    }

    @Test
    public void categoryKeepsWhatItsIncludeAndExcludeRulesAllow() throws Exception {
        // c1 keeps Acme items but drops the one matching "$". c2 keeps 1L items except Putty. c3
        // keeps Enamel and Emulsion items not made by Bright. c4 drops 4L items and keeps those
        // matching "Red" or "Putty": Trade $ Putty and Gloss Red.
        String[] expected = {"Zinc Primer, Gloss Black", "Gloss Red, Gloss Black", "Gloss Black", "Trade $ Putty, Gloss Red"};
        for (int i = 0; i < 4; i++) {
            open("SHOW", i);
            assertEquals(expected[i], names());
        }
    }

    @Test
    public void searchMatchesAPhraseOrEveryWordAcrossTheFields() throws Exception {
        open("SHOW", -1);
        // Matching ignores case. "1l acme" needs both words, each of which may fall in a different
        // field (size and company), and that leaves the two 1L Acme items. No item matches both
        // "red" and "4l", and an empty query brings the full list back.
        search("GLOSS");
        assertEquals("Gloss Red, Gloss Black", names());
        search("1l acme");
        assertEquals("Trade $ Putty, Gloss Black", names());
        search("red 4l");
        assertEquals("", names());
        search("");
        assertEquals(ALL, names());
    }

    Intent filter(int which) {
        chip(which).performClick();
        idle();
        return nextStarted(main);
    }

    /**
     * Add before a row is picked must only toast "Select item!". The query must narrow the chooser
     * to exactly one row, and after picking it the chooser's result code and intent are delivered
     * to the list, as the framework would on return.
     */
    void choose(Intent request, String query) {
        ChooseFilterActivity chooser = Robolectric.buildActivity(ChooseFilterActivity.class, request).setup().get();
        ((SearchView) chooser.findViewById(R.id.search_view)).setQuery(query, false);
        idle();
        chooser.findViewById(R.id.buttonAddFilter).performClick();
        assertEquals("Select item!", ShadowToast.getTextOfLatestToast());
        ViewGroup rows = chooser.findViewById(R.id.my_recycler_view);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        chooser.findViewById(R.id.buttonAddFilter).performClick();
        shadowOf(main).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
    }

    @Test
    public void filterChipsPickFromWhatTheOtherFiltersLeave() throws Exception {
        open("SHOW", -1);
        // Each chip sends a JSON array headed by its CLEAR entry, followed by the values left in
        // the current list. After choosing Bright, sizes offer only 1L and 10L; after 1L, types
        // offer only Enamel, and the chips show the chosen values. Searching "company clear" picks
        // the CLEAR COMPANY entry, which drops the company filter but keeps size 1L. The CLEAR
        // chip resets everything.
        Intent company = filter(1);
        assertEquals(ChooseFilterActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("[\"CLEAR COMPANY\",\"Acme\",\"Bright\"]", company.getStringExtra("DATA"));
        choose(company, "bri");
        assertEquals("Matt Blue, Gloss Red", names());
        Intent size = filter(2);
        assertEquals("[\"CLEAR SIZE\",\"1L\",\"10L\"]", size.getStringExtra("DATA"));
        choose(size, "1l");
        assertEquals("Gloss Red", names());
        assertEquals("CLEAR Bright 1L TYPE ", shows(main.findViewById(R.id.my_recycler_view_2)));
        assertEquals("[\"CLEAR TYPE\",\"Enamel\"]", filter(3).getStringExtra("DATA"));
        choose(filter(1), "company clear");
        assertEquals("Trade $ Putty, Gloss Red, Gloss Black", names());
        filter(0);
        assertEquals(ALL, names());
        assertEquals("CLEAR COMPANY SIZE TYPE ", shows(main.findViewById(R.id.my_recycler_view_2)));
    }

    @Test
    public void quantityDialogChecksStockAndTogglesTheCart() throws Exception {
        open("SHOW", -1);
        // Check with no quantity asks for one. A request for 6 exceeds B's QTY of 5, so it shows
        // NOT AVAILABLE with the transit note, and ADD only toasts "Low Stock.". At 5 it is
        // AVAILABLE, and ADD stores B as 5.0 and turns into REMOVE. Pressing it again with 99
        // still removes the item.
        row("Gloss Red").findViewById(R.id.buttonCheck).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView qty = dialog.findViewById(R.id.textInputEditText), cart = dialog.findViewById(R.id.button_cart);
        View check = dialog.findViewById(R.id.button_check_qty);
        check.performClick();
        assertEquals("Gloss Red ENTER QTY Check ADD ", shows(dialog));
        qty.setText("6");
        check.performClick();
        assertEquals("Gloss Red 6 NOT AVAILABLE In transit: more stock is on the way. Call us. Call Us Check ADD ", shows(dialog));
        dialog.findViewById(R.id.buttonCallUs).performClick();
        dialed(main);
        cart.performClick();
        assertEquals("Low Stock.", ShadowToast.getTextOfLatestToast());
        assertEquals("", inCart());
        qty.setText("5");
        check.performClick();
        assertEquals("Gloss Red 5 AVAILABLE Check ADD ", shows(dialog));
        cart.performClick();
        assertEquals("B 5.0 REMOVE", inCart() + " " + cart.getText());
        qty.setText("99");
        cart.performClick();
        assertEquals(" ADD", inCart() + " " + cart.getText());
    }

    @Test
    public void rowAndDetailCallButtonsOpenTheDialer() throws Exception {
        open("SHOW", -1);
        // Both the row's Call Us button and the detail screen's one must start the same dial
        // intent.
        row("Gloss Black").findViewById(R.id.buttonCallUs).performClick();
        dialed(main);
        row("Gloss Black").performClick();
        ProductDetailActivity detail = open(ProductDetailActivity.class, nextStarted(main));
        detail.findViewById(R.id.buttonCallUs).performClick();
        dialed(detail);
    }
}
