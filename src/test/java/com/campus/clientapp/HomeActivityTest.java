/*
 * Checks the home screen against a sample data set. After logging in with a code, home shows its
 * sections and stores the category, image, order, packing, weight and access data where the helper
 * classes read it back. It also opens the product list in normal or category mode. A second test
 * checks that an unreadable data file still ends loading with failure toasts, and that sections
 * with no data are hidden.
 */
package com.campus.clientapp;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.*;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.*;
import com.campus.clientapp.classes.*;
import com.campus.clientapp.modal.*;
import com.google.gson.Gson;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTest {

    private static int shown(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void afterLoginHomeShowsItsSectionsStoresTheDataAndOpensLists() throws Exception {
        // The login record's access value SPECIAL is what getAccess("SPECIAL") is expected to
        // report later.
        useData("{'remoteConfig':{},'database':{'data':{'app':{'login':{'k':{'code':'11','status':'ACTIVE','access':'SPECIAL'}},"
                + "'posterInfo':{'p1':'a','p2':'b'},'categoryInfo':{'c1':{'name':'Paints','type':['T']},'c2':{},'c3':{}},"
                + "'category2Info':{'d1':{},'d2':{}},'imageInfo':{'S1':{'main':'s1','extra':['s2']}}},"
                + "'order':{'o1':{'data':[['S1','x','y','4']]}},'packing':[['1L','all','box','12','pcs']],"
                + "'weight':[['all','all','1L','all','1.2 kg']]}}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextCode)).setText("11");
        login.findViewById(R.id.buttonLogin).performClick();
        idle();
        HomeActivity home = open(HomeActivity.class, nextStarted(login));

        assertEquals(View.GONE, shown(home, R.id.progressBar));
        assertEquals(View.VISIBLE, shown(home, R.id.floating_action_button_qr));
        // The two posters under posterInfo, p1 and p2, give two dots.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicator3)).getChildCount()); // a dot per poster page
        RecyclerView first = home.findViewById(R.id.recycler_view_categories);
        RecyclerView second = home.findViewById(R.id.recycler_view_categories2);
        assertEquals(3, ((GridLayoutManager) first.getLayoutManager()).getSpanCount());
        assertEquals(4, ((GridLayoutManager) second.getLayoutManager()).getSpanCount());
        // c2 and c3 have no fields yet still get rows: three entries give three children, and the
        // two entries of category2Info give two.
        assertEquals(3, first.getChildCount());
        assertEquals(2, second.getChildCount());
        assertEquals(View.VISIBLE, first.getChildAt(0).findViewById(R.id.imageView).getVisibility());
        Menu menu = ((Toolbar) home.findViewById(R.id.toolBar)).getMenu();
        assertTrue(menu.findItem(R.id.cart).isVisible() && menu.findItem(R.id.guide).isVisible());

        assertEquals(Arrays.asList("s1", "s2"), new StockInfo(context).getMainImageArrayList("S1"));
        // The single order row ends in 4 for S1, so 4.0 is on order.
        assertEquals(4.0, new PurchaseOrderInfo(context).getPurchaseOrder().getPurchaseOrder("S1"), 0);
        Stock stock = new Stock();
        stock.setSize("1L");
        // With size 1L, the packing row ['1L','all','box','12','pcs'] is expected to give 1 box =
        // 12 pcs.
        assertEquals("1 box = 12 pcs", new PackingInfo(context).processPacking(stock));
        // With size 1L, the weight row is expected to give its last field, 1.2 kg.
        assertEquals("1.2 kg", new WeightInfo(context).processWeight(stock));
        assertTrue(new DataStoreSharedPreferences(context).getAccess("SPECIAL"));

        home.findViewById(R.id.buttonAllProduct).performClick();
        Intent list = nextStarted(home);
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("NORMAL", list.getStringExtra("type"));
        first.getChildAt(0).performClick();
        list = nextStarted(home);
        assertEquals("CATEGORY", list.getStringExtra("type"));
        // The category travels as Gson JSON in the categoryInfo extra and is read back here.
        CategoryInfo category = new Gson().fromJson(list.getStringExtra("categoryInfo"), CategoryInfo.class);
        assertEquals("Paints", category.getName());
        assertEquals(Arrays.asList("T"), category.getType());
    }

    @Test
    public void anUnreadableFileStillEndsLoadingAndEmptySourcesHideTheirSections() throws Exception {
        // A path that does not exist makes every read fail.
        System.setProperty("firebase.data", "/nonexistent.json");
        HomeActivity home = open(HomeActivity.class, null);
        assertEquals(View.GONE, shown(home, R.id.progressBar));
        assertEquals(8, ShadowToast.shownToastCount()); // seven reads and the update check
        assertTrue(ShadowToast.showedToast("Fetch failed"));

        useData("{'remoteConfig':{},'database':{'data':{'app':{'categoryInfo':{'c1':{'name':'Paints'}}}}}}");
        home = open(HomeActivity.class, null);
        // With only categoryInfo present, the poster section and the second category section hide,
        // and the first category section shows.
        assertEquals(View.GONE, shown(home, R.id.relativeLayoutPoster));
        assertEquals(View.VISIBLE, shown(home, R.id.relativeLayoutCategories));
        assertEquals(View.GONE, shown(home, R.id.relativeLayoutCategories2));
    }
}
