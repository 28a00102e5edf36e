/*
 * Shows a live, searchable list of stock items read from the Firebase "data/stock" node, with
 * company, size and type filters and a quantity dialog for checking availability and editing the
 * cart. Each database update rebuilds originalStock under the user's access rules and narrows it
 * into mStock by the category rules when the screen was opened as "CATEGORY". It then rebuilds the
 * filter option lists and reruns processData, which applies the three filter slots and the search
 * text and hands a sorted list to the adapter. Filter choices go through selectFilter, a chooser
 * activity and fillData, which writes the pick back into filterList and filters again.
 */
package com.campus.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.Adapter.RecyclerAdapter;
import com.campus.clientapp.Adapter.RecyclerAdapter2;
import com.campus.clientapp.classes.CallUs;
import com.campus.clientapp.classes.CartSharedPreferences;
import com.campus.clientapp.classes.DataStoreSharedPreferences;
import com.campus.clientapp.classes.DialogClass;
import com.campus.clientapp.classes.GuideTutorial;
import com.campus.clientapp.classes.LoginAccess;
import com.campus.clientapp.classes.PurchaseOrderInfo;
import com.campus.clientapp.modal.CategoryInfo;
import com.campus.clientapp.modal.PurchaseOrder;
import com.campus.clientapp.modal.Stock;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The activity's fields are shared by the database listener, the search box, the filter launchers
 * and the item dialogs, and all of these run on the main thread.
 */
public class MainActivity extends BaseActivity {
    RecyclerView recyclerView, recyclerView2;
    RecyclerAdapter recyclerAdapter;
    RecyclerAdapter2 recyclerAdapter2;
    /**
     * This is replaced in onCreate by the "type" extra, which may be null. Any value other than
     * "CATEGORY", null included, shows every stock item without category rules.
     */
    String typeOfList = "NORMAL";
    /**
     * Holds every stock item that passed the access rules on the latest database update, keyed by
     * item id, so a repeated id keeps only the last child read.
     */
    HashMap<String, Stock> originalStock = new HashMap<>();
    /**
     * Holds the subset of originalStock left after the category rules. It is the source for text
     * filtering and for the filter option lists.
     */
    List<Stock> mStock = new ArrayList<>();

    /**
     * Slot 0 is "CLEAR" and slots 1 to 3 stand for company, size and type. A slot that still holds
     * its upper-cased label means that filter is off. Any other value is the exact company, size
     * or type an item must have.
     */
    ArrayList<String> filterList = new ArrayList<>();
    CartSharedPreferences cartSharedPreferences;
    DialogClass dialogClass;
    /**
     * Keeps the current search text so that database updates and filter changes reapply it.
     */
    String search = "";
    ArrayList<String> sizeList = new ArrayList<>();
    ArrayList<String> companyList = new ArrayList<>();
    ArrayList<String> typeList = new ArrayList<>();
    CategoryInfo categoryInfo;
    private PurchaseOrder purchaseOrder;
    private ActivityResultLauncher<Intent> companyActivityResultLauncher, sizeActivityResultLauncher, typeActivityResultLauncher;
    /**
     * Ensures the progress bar is hidden and the guide is started only on the first data delivery,
     * not on later live updates.
     */
    private Boolean isItFirstTimeFetchData = true;
    private DatabaseReference myRef;
    private ValueEventListener stockListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // Reading the extra overwrites the "NORMAL" default even when the extra is absent.
        typeOfList = intent.getStringExtra("type");

        if (Objects.equals(typeOfList, "CATEGORY")){
            categoryInfo = new Gson().fromJson(intent.getStringExtra("categoryInfo"), CategoryInfo.class);
        }

        cartSharedPreferences = new CartSharedPreferences(this);
        purchaseOrder = new PurchaseOrderInfo(this).getPurchaseOrder();
        // The launchers are registered here during onCreate because AndroidX requires
        // registerForActivityResult to be called before the activity is started.
        activityResultLauncher();
        dialogClass = new DialogClass(this);

        // The order of these four entries fixes the slot indices 0 to 3 used by processData,
        // getFilterData, fillData and selectFilter.
        filterList.add("CLEAR");
        filterList.add(getResources().getString(R.string.company).toUpperCase());
        filterList.add(getResources().getString(R.string.size).toUpperCase());
        filterList.add(getResources().getString(R.string.type).toUpperCase());

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty and is filled by the first database callback through processData.
        recyclerAdapter = new RecyclerAdapter(this, sortList(mStock));
        recyclerView.setAdapter(recyclerAdapter);


        //FILTER
        recyclerView2 = findViewById(R.id.my_recycler_view_2);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(horizontalLayoutManager);
        recyclerAdapter2 = new RecyclerAdapter2(this, filterList);
        recyclerView2.setAdapter(recyclerAdapter2);

        myRef = FirebaseDatabase.getInstance().getReference("data/stock");

        LoginAccess loginAccess = new LoginAccess(this);
        // The listener fires once with the current data and again on every change. The returned
        // reference is kept so onDestroy can detach it.
        stockListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The map is rebuilt from scratch on each update, so items deleted in the database
                // also disappear here.
                originalStock.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Stock stock = new Stock();
                    // String.valueOf turns a missing child into the text "null" rather than a null
                    // reference.
                    stock.setId(String.valueOf(snapshot.child("_id").getValue()));
                    stock.setName(String.valueOf(snapshot.child("name").getValue()));
                    // MRP is read only for users with special access. For everyone else the field
                    // keeps whatever a new Stock holds.
                    if (loginAccess.isThisUserHasSpecialAccess())
                        stock.setMRP(String.valueOf(snapshot.child("MRP").getValue()));
                    stock.setQTY(String.valueOf(snapshot.child("QTY").getValue()));
                    stock.setSize(String.valueOf(snapshot.child("size").getValue()));
                    stock.setType(String.valueOf(snapshot.child("type").getValue()));
                    stock.setCompany(String.valueOf(snapshot.child("company").getValue()));
                    // Items whose name contains "$" are kept only when the user may see all items.
                    if (loginAccess.isAllItemVisible() || !stock.getName().contains("$")) {
                        // When the build defines a positive errorQty, it is subtracted from each
                        // quantity, with a floor of zero. For example, with errorQty 2 a QTY of 5
                        // becomes "3.0" and a QTY of 1 becomes "0.0". The stored text changes to
                        // decimal form.
                        if (BuildConfig.errorQty > 0) {
                            double qty = Double.parseDouble(stock.getQTY());
                            if (qty > BuildConfig.errorQty)
                                qty -= BuildConfig.errorQty;
                            else qty = 0;
                            stock.setQTY(String.valueOf(qty));
                        }
                        originalStock.put(stock.getId(), stock);
                    }
                }
                // Order matters here: the category rules rebuild mStock, the option lists are
                // built from that mStock, and only then are the filters and search reapplied.
                processDataUsingTypeOfList();
                getCompanySizeType();
                processData(search);
                // The progress bar and the guide are handled only once, after the first delivery
                // has filled the list.
                if (isItFirstTimeFetchData) {
                    isItFirstTimeFetchData = false;
                    ProgressBar progressBar = findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.VISIBLE);
                    startGuide();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read only shows the error message. The list keeps whatever it last
                // displayed.
                Toast.makeText(MainActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        SearchView searchView = findViewById(R.id.search_view);
        // Clearing focus keeps the search box from taking focus and opening the keyboard when the
        // screen opens.
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra, because filtering already happens on every text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Stored first so that later refreshes filter with the same text.
                search = s;
                processData(s);
                return true;
            }
        });
    }

    /**
     * The short delay posts the spotlight after the current layout pass. The guide starts only
     * when the adapter shows at least one item.
     */
    private void startGuide() {
        View view = super.findViewById(R.id.layout_relative_layout);
        GuideTutorial guideTutorial = new GuideTutorial(this, view);
        new Handler().postDelayed(() -> {
                    if (recyclerAdapter.getItemCount() > 0) {
                        guideTutorial.startMainActivitySpotLight();
                    }
                }, 100
        );
    }

    /**
     * Called after the quantity dialog is shown, so the spotlight targets the dialog's own view.
     */
    private void startGuideForDialog() {
        GuideTutorial guideTutorial = new GuideTutorial(this, dialogClass.getView());
        guideTutorial.startMainActivitySpotLightForDialog(dialogClass.getAlertDialog());
    }

    /**
     * Rebuilds mStock from originalStock. In category mode an item must first miss every exclusion
     * rule (company_r, type_r, size_r, search_r). It must then match each inclusion list (company,
     * type, size) and, when set, the category search. An inclusion list that is null drops every
     * item, and an "ALL" entry matches any value.
     */
    private void processDataUsingTypeOfList() {
        mStock.clear();
        if (Objects.equals(typeOfList, "CATEGORY")) {
            for (Map.Entry<String, Stock> entry : originalStock.entrySet()) {
                Stock stock = entry.getValue();
                boolean thisItemNotValidForThisCategory = false;
                if (categoryInfo.getCompany_r() != null)
                    for (String company : categoryInfo.getCompany_r()) {
                        if (stock.getCompany().equals(company)) {
                            thisItemNotValidForThisCategory = true;
                            break;
                        }
                    }
                // One flag carries through all four exclusion checks. It is only ever set to true,
                // so each continue skips the item as soon as any exclusion hits.
                if (thisItemNotValidForThisCategory) continue;

                if (categoryInfo.getType_r() != null)
                    for (String type : categoryInfo.getType_r()) {
                        if (stock.getType().equals(type)) {
                            thisItemNotValidForThisCategory = true;
                            break;
                        }
                    }
                if (thisItemNotValidForThisCategory) continue;

                if (categoryInfo.getSize_r() != null)
                    for (String size : categoryInfo.getSize_r()) {
                        if (stock.getSize().equals(size)) {
                            thisItemNotValidForThisCategory = true;
                            break;
                        }
                    }
                if (thisItemNotValidForThisCategory) continue;

                 // An excluding search drops the item when any word of search_r occurs,
                 // case-sensitively, in the name, size, type or company.
                 if (categoryInfo.getSearch_r() != null && !categoryInfo.getSearch_r().equals("")) {
                    if (isExistInSearch(stock.getName(), categoryInfo.getSearch_r())
                            || isExistInSearch(stock.getSize(), categoryInfo.getSearch_r())
                            || isExistInSearch(stock.getType(), categoryInfo.getSearch_r())
                            || isExistInSearch(stock.getCompany(), categoryInfo.getSearch_r())
                    ) {
                        thisItemNotValidForThisCategory = true;
                    }
                }
                if (thisItemNotValidForThisCategory) continue;

                boolean isItMatch = false;
                if (categoryInfo.getCompany() != null)
                    for (String company : categoryInfo.getCompany()) {
                        if (company.equals("ALL") || stock.getCompany().equals(company)) {
                            isItMatch = true;
                            break;
                        }
                    }
                if (!isItMatch) continue;

                // The flag is reset before each inclusion list, so every list has to match on its
                // own.
                isItMatch = false;
                if (categoryInfo.getType() != null)
                    for (String type : categoryInfo.getType()) {
                        if (type.equals("ALL") || stock.getType().equals(type)) {
                            isItMatch = true;
                            break;
                        }
                    }
                if (!isItMatch) continue;

                isItMatch = false;
                if (categoryInfo.getSize() != null)
                    for (String size : categoryInfo.getSize()) {
                        if (size.equals("ALL") || stock.getSize().equals(size)) {
                            isItMatch = true;
                            break;
                        }
                    }
                if (!isItMatch) continue;

                // When the category search is empty or null, isItMatch keeps the true value from
                // the size step and the item is kept. Otherwise at least one search word must
                // occur in one of the four fields.
                if (categoryInfo.getSearch() != null && !categoryInfo.getSearch().equals("")) {
                    if (isExistInSearch(stock.getName(), categoryInfo.getSearch())
                            || isExistInSearch(stock.getSize(), categoryInfo.getSearch())
                            || isExistInSearch(stock.getType(), categoryInfo.getSearch())
                            || isExistInSearch(stock.getCompany(), categoryInfo.getSearch())
                    ) {
                        isItMatch = true;
                    } else {
                        isItMatch = false;
                    }
                }
                if (!isItMatch) continue;

                mStock.add(stock);
            }
        } else {
            // Outside category mode every item in the map is shown, in the map's iteration order
            // until sortList runs.
            mStock.addAll(originalStock.values());
        }
    }

    /**
     * Returns true when at least one space-separated word of search is a case-sensitive substring
     * of data. For example, searching "red pipe" in "pipe 2in" matches on "pipe".
     */
    private boolean isExistInSearch(String data, String search) {
        String[] splitSearch = search.split(" ");
        boolean isExist = false;
        for (String split : splitSearch) {
            if (data.contains(split)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Builds the visible list from mStock. It keeps items that pass the three filter slots and
     * match the text, sorts them and hands them to the adapter. A null text gives an empty list.
     * An empty text matches every item, because contains("") is always true.
     */
    private void processData(String newText) {
        ArrayList<Stock> mArrayList = new ArrayList<>();
        if (newText != null) {
            for (Stock stock : mStock) {
                if (filterList.get(1).equals(getResources().getString(R.string.company).toUpperCase()) || filterList.get(1).equals(stock.getCompany())) {
                    if (filterList.get(2).equals(getResources().getString(R.string.size).toUpperCase()) || filterList.get(2).equals(stock.getSize())) {
                        if (filterList.get(3).equals(getResources().getString(R.string.type).toUpperCase()) || filterList.get(3).equals(stock.getType())) {
                            // The whole text is first tried case-insensitively against name, size
                            // and type. Company is tried too, but only when the COMPANY build flag
                            // is on.
                            if (stock.getName().toLowerCase().contains(newText.toLowerCase())) {
                                mArrayList.add(stock);
                            } else if (stock.getSize().toLowerCase().contains(newText.toLowerCase())) {
                                mArrayList.add(stock);
                            } else if (stock.getType().toLowerCase().contains(newText.toLowerCase())) {
                                mArrayList.add(stock);
                            } else if (BuildConfig.COMPANY && stock.getCompany().toLowerCase().contains(newText.toLowerCase())) {
                                mArrayList.add(stock);
                            } else {
                                // Split the newText into words
                                String[] words = newText.split("\\s+");

                                // Check if the stock fields contain all the words
                                boolean containsAllWords = words.length > 0;
                                for (String word : words) {
                                    if (!(stock.getName().toLowerCase().contains(word.toLowerCase()) || stock.getSize().toLowerCase().contains(word.toLowerCase()) || stock.getType().toLowerCase().contains(word.toLowerCase()) || (BuildConfig.COMPANY && stock.getCompany().toLowerCase().contains(word.toLowerCase())))) {
                                        containsAllWords = false;
                                        break;
                                    }
                                }

                                if (containsAllWords) {
                                    mArrayList.add(stock);
                                }
                            }
                        }
                    }
                }
            }
        }

        // sortList sorts the new list in place before the adapter receives it.
        recyclerAdapter.updateList(sortList(mArrayList));
    }

    /**
     * Rebuilds one option list, for 1 company, 2 size or 3 type. It offers only values that occur
     * in mStock together with the other two active filters. For example, with size set to "XL" and
     * type off, the company list holds only companies that have XL items. Each list starts with a
     * "CLEAR <LABEL>" entry and has no duplicates.
     */
    private void getFilterData(int which) {
        switch (which) {
            case 1:
                companyList.clear();
                companyList.add("CLEAR " + getResources().getString(R.string.company).toUpperCase());
                for (int i = 0; i < mStock.size(); i++) {
                    if ((filterList.get(2).equals(mStock.get(i).getSize()) || filterList.get(2).equals(getResources().getString(R.string.size).toUpperCase()))
                            && (filterList.get(3).equals(mStock.get(i).getType()) || filterList.get(3).equals(getResources().getString(R.string.type).toUpperCase()))
                    ) {
                        if (!companyList.contains(mStock.get(i).getCompany())) {
                            companyList.add(mStock.get(i).getCompany());
                        }
                    }
                }
                break;
            case 2:
                sizeList.clear();
                sizeList.add("CLEAR " + getResources().getString(R.string.size).toUpperCase());
                for (int i = 0; i < mStock.size(); i++) {
                    if ((filterList.get(1).equals(mStock.get(i).getCompany()) || filterList.get(1).equals(getResources().getString(R.string.company).toUpperCase()))
                            && (filterList.get(3).equals(mStock.get(i).getType()) || filterList.get(3).equals(getResources().getString(R.string.type).toUpperCase()))
                    ) {
                        if (!sizeList.contains(mStock.get(i).getSize())) {
                            sizeList.add(mStock.get(i).getSize());
                        }
                    }
                }

                break;
            case 3:
                typeList.clear();
                typeList.add("CLEAR " + getResources().getString(R.string.type).toUpperCase());
                for (int i = 0; i < mStock.size(); i++) {
                    if ((filterList.get(1).equals(mStock.get(i).getCompany()) || filterList.get(1).equals(getResources().getString(R.string.company).toUpperCase()))
                            && (filterList.get(2).equals(mStock.get(i).getSize()) || filterList.get(2).equals(getResources().getString(R.string.size).toUpperCase()))
                    ) {
                        if (!typeList.contains(mStock.get(i).getType())) {
                            typeList.add(mStock.get(i).getType());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds all three option lists from mStock without regard to the active filters. Each list
     * starts with its "CLEAR <LABEL>" entry, and values appear in order of first occurrence.
     */
    private void getCompanySizeType() {
        sizeList.clear();
        typeList.clear();
        companyList.clear();

        sizeList.add("CLEAR " + getResources().getString(R.string.size).toUpperCase());
        typeList.add("CLEAR " + getResources().getString(R.string.type).toUpperCase());
        companyList.add("CLEAR " + getResources().getString(R.string.company).toUpperCase());
        for (int i = 0; i < mStock.size(); i++) {
            if (!sizeList.contains(mStock.get(i).getSize())) {
                sizeList.add(mStock.get(i).getSize());
            }
            if (!companyList.contains(mStock.get(i).getCompany())) {
                companyList.add(mStock.get(i).getCompany());
            }
            if (!typeList.contains(mStock.get(i).getType())) {
                typeList.add(mStock.get(i).getType());
            }
        }
    }

    /**
     * Only a RESULT_OK result changes anything. The slot at index which is replaced by the "DATA"
     * text that came back. Then the list is refiltered and the filter bar is redrawn.
     */
    private void fillData(ActivityResult result, int which) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            filterList.remove(which);
            if (data != null) {
                filterList.add(which, data.getStringExtra("DATA"));
            }
            processData(search);
            recyclerAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Each launcher passes a fixed slot index to fillData, so a chooser result always lands in the
     * slot that launched it.
     */
    private void activityResultLauncher() {
        companyActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> fillData(result, 1));
        sizeActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> fillData(result, 2));
        typeActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> fillData(result, 3));
    }

    /**
     * Index 0 resets slots 1 to 3 to their labels, which turns all filters off, and then
     * refilters. Indices 1 to 3 build that filter's options under the other active filters. The
     * options are sent as a JSON list in the "DATA" extra to ChooseFilterActivity through that
     * slot's launcher.
     */
    public void selectFilter(int which) {
        Intent intent = new Intent(getApplicationContext(), ChooseFilterActivity.class);
        switch (which) {
            case 0:
                // Each remove-and-insert pair keeps the list at four entries, so later indices
                // stay valid.
                filterList.remove(1);
                filterList.add(1, getResources().getString(R.string.company).toUpperCase());
                filterList.remove(2);
                filterList.add(2, getResources().getString(R.string.size).toUpperCase());
                filterList.remove(3);
                filterList.add(3, getResources().getString(R.string.type).toUpperCase());
                recyclerAdapter2.notifyDataSetChanged();
                processData(search);
                break;
            case 1:
                getFilterData(1);
                intent.putExtra("DATA", new Gson().toJson(companyList));
                companyActivityResultLauncher.launch(intent);
                break;
            case 2:
                getFilterData(2);
                intent.putExtra("DATA", new Gson().toJson(sizeList));
                sizeActivityResultLauncher.launch(intent);
                break;
            case 3:
                getFilterData(3);
                intent.putExtra("DATA", new Gson().toJson(typeList));
                typeActivityResultLauncher.launch(intent);
                break;
        }
    }

    /**
     * Opens the quantity dialog for one item. The cart button's label reflects whether the item is
     * already in the cart, and the check button reports availability for the typed quantity.
     */
    public void qtyCheck(Stock stock) {
        dialogClass.inputQTYDialog();
        TextInputEditText textQty = dialogClass.getView().findViewById(R.id.textInputEditText);
        TextView nameTextView = dialogClass.getView().findViewById(R.id.textView);
        TextView availability = dialogClass.getView().findViewById(R.id.textView4);
        nameTextView.setText(stock.getName());
        TextView textViewTransit = dialogClass.getView().findViewById(R.id.textViewForTransit);
        Button buttonCallUs = dialogClass.getView().findViewById(R.id.buttonCallUs);
        Button buttonCart = dialogClass.getView().findViewById(R.id.button_cart);
        Button buttonCheckQty = dialogClass.getView().findViewById(R.id.button_check_qty);
        availability.setText("");
        if (cartSharedPreferences.notInCart(stock)) {
            buttonCart.setText("ADD");
        } else {
            buttonCart.setText("REMOVE");
        }
        buttonCart.setOnClickListener(view -> {
            // An empty field counts as zero. The entered amount is stored on the item as decimal
            // text before the cart is changed.
            String qty = "0";
            if (!String.valueOf(textQty.getText()).isEmpty()) {
                qty = String.valueOf(textQty.getText());
            }
            stock.setQty(String.valueOf(Double.parseDouble(qty)));
            // Limits apply only when adding. A quantity below zero or above the item's QTY is
            // refused; for example, 5 against a QTY of "3.0" shows NOT AVAILABLE and leaves the
            // cart as it was. Removing skips this check.
            if (cartSharedPreferences.notInCart(stock)) {
                if (Double.parseDouble(qty) < 0 || Double.parseDouble(qty) > Double.parseDouble(stock.getQTY())) {
                    availability.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorRed));
                    availability.setText("NOT AVAILABLE");
                    Toast.makeText(getApplicationContext(), "Low Stock.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    availability.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorGreen));
                    availability.setText("");
                }
            }

            // A true result is treated as an addition and a false one as a removal, and the button
            // label flips to match.
            if (cartSharedPreferences.checkAndAddOrRemove(stock)) {
                Toast.makeText(getApplicationContext(), "Item added to cart", Toast.LENGTH_SHORT).show();
                buttonCart.setText("REMOVE");
            } else {
                Toast.makeText(getApplicationContext(), "Item remove from cart", Toast.LENGTH_SHORT).show();
                buttonCart.setText("ADD");
            }
        });
        buttonCheckQty.setOnClickListener(view -> {
            // The transit text and call button are hidden again on each check, so they show only
            // for the latest result.
            textViewTransit.setVisibility(View.GONE);
            buttonCallUs.setVisibility(View.GONE);
            String status;
            if (textQty != null && textQty.getText() != null && !textQty.getText().toString().isEmpty()) {
                // AVAILABLE needs the typed amount to be no more than the stock and the stock to
                // be above zero. For example, typing 0 against a stock of 0 reports NOT AVAILABLE.
                if (Double.parseDouble(String.valueOf(textQty.getText())) <= Double.parseDouble(stock.getQTY()) && !(Double.parseDouble(stock.getQTY()) <= 0)) {
                    availability.setTextColor(getResources().getColor(R.color.colorGreen));
                    status = "AVAILABLE";
                } else {
                    availability.setTextColor(getResources().getColor(R.color.colorRed));
                    // When the item is short but the purchase order lists a positive amount for
                    // its id, the transit note and the call button are shown.
                    if (purchaseOrder.getPurchaseOrder(stock.getId()) > 0) {
                        textViewTransit.setVisibility(View.VISIBLE);
                        buttonCallUs.setVisibility(View.VISIBLE);
                    }
                    status = "NOT AVAILABLE";
                }
            } else {
                availability.setTextColor(getResources().getColor(R.color.colorBlack));
                status = "ENTER QTY";
            }
            availability.setText(status);
        });
        buttonCallUs.setOnClickListener(v -> callus());

        dialogClass.showDialog();
        startGuideForDialog();
    }


    public void callus() {
        CallUs callUs = new CallUs();
        callUs.callUs(this);
    }

    /**
     * Sorts the given list in place and returns that same list. On API 24 and later the reversed
     * comparator puts names in descending order, with ties in descending QTY text order. Older
     * versions sort names ascending, ignoring case.
     */
    public List<Stock> sortList(List<Stock> list) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Collections.sort(list, Comparator.comparing((Stock obj) -> obj.getName()).thenComparing((Stock obj) -> obj.getQTY()).reversed());
        } else {
            Collections.sort(list, (s1, s2) -> s1.getName().compareToIgnoreCase(s2.getName()));
        }
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item_1, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The cart item is only ever switched on here. When the CART flag is off, it keeps its
        // visibility from the menu resource.
        if (BuildConfig.CART) {
            menu.findItem(R.id.cart).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen and then also falls through to the superclass
            // handler.
            finish();
        } else if (item.getItemId() == R.id.cart) {
            startActivity(new Intent(this, CartActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the full originalStock map to shared preferences before opening the detail screen. The
     * selected item goes to that screen as JSON in the "stock" extra.
     */
    public void showDetailPreview(Stock stock) {
        new DataStoreSharedPreferences(this).setOriginalStock(originalStock);
        Intent intent = new Intent(MainActivity.this, ProductDetailActivity.class);
        intent.putExtra("stock", new Gson().toJson(stock));
        startActivity(intent);
    }

    /**
     * An item counts as in transit when the purchase order records a positive amount for its id.
     */
    public boolean isItemInTransit(Stock stock) {
        return purchaseOrder.getPurchaseOrder(stock.getId()) > 0;
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops database updates from reaching views and adapters of an
        // activity that has been destroyed.
        myRef.removeEventListener(stockListener);
        super.onDestroy();
    }
}
