/*
 * Shows one product's detail screen from a Stock passed as JSON in the launching intent. It fills
 * three horizontal lists (images, concept items, similar items) from StockInfo and shows name,
 * packing, weight, rate and a tiered stock label. onCreate must create the adapters and the
 * packing and weight helpers before initiate runs, because initiate refreshes those adapters and
 * reads the helpers. initiate can run again for another product through clickOnLayout. The
 * add-to-cart button opens a quantity dialog that checks the entered amount and toggles the item
 * in CartSharedPreferences, and build flags decide whether the company row, cart menu item and raw
 * quantities appear.
 */
package com.campus.clientapp

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.bumptech.glide.Glide
import com.campus.clientapp.Adapter.RecyclerAdapter7
import com.campus.clientapp.Adapter.RecyclerAdapter8
import com.campus.clientapp.classes.CallUs
import com.campus.clientapp.classes.CartSharedPreferences
import com.campus.clientapp.classes.CreateUri
import com.campus.clientapp.classes.DialogClass
import com.campus.clientapp.classes.GuideTutorial
import com.campus.clientapp.classes.LoginAccess
import com.campus.clientapp.classes.PackingInfo
import com.campus.clientapp.classes.PurchaseOrderInfo
import com.campus.clientapp.classes.StockInfo
import com.campus.clientapp.classes.WeightInfo
import com.campus.clientapp.modal.PurchaseOrder
import com.campus.clientapp.modal.Stock
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.stfalcon.imageviewer.StfalconImageViewer

import me.relex.circleindicator.CircleIndicator2

/**
 * The screen depends on all of its lateinit fields being set in onCreate before initiate or
 * qtyCheck reads them; touching one earlier throws UninitializedPropertyAccessException.
 */
class ProductDetailActivity : BaseActivity() {

    private lateinit var cartSharedPreferences: CartSharedPreferences
    private lateinit var dialogClass: DialogClass
    /**
     * The product currently on screen; clickOnLayout swaps it and the add-to-cart dialog
     * overwrites its quantity through setQty.
     */
    private lateinit var stock: Stock
    private lateinit var stockInfo: StockInfo
    private lateinit var weightInfo: WeightInfo
    private lateinit var packingInfo: PackingInfo
    /**
     * Looked up by stock id to learn whether an out-of-stock item has an order pending, which
     * switches the screen to the in-transit and call-us views.
     */
    private lateinit var purchaseOrder: PurchaseOrder
    /**
     * Adapter for the paged image carousel, tied to the circle indicator in onCreate.
     */
    private lateinit var imageAdapter: RecyclerAdapter7
    private lateinit var conceptAdapter:RecyclerAdapter8
    private lateinit var similarAdapter:RecyclerAdapter8
    private lateinit var recyclerView:RecyclerView
    private lateinit var recyclerView2:RecyclerView
    private lateinit var recyclerView3:RecyclerView

    /**
     * Work order matters here: views and adapters are built first, then the packing and weight
     * helpers, then initiate fills everything, and only then the click handler and the guide are
     * attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)

        shouldCloseActivityOnStartQrScannerActivity()
        requestShowQrScannerButton()

        dialogClass = DialogClass(this)
        cartSharedPreferences = CartSharedPreferences(this)

        setSupportActionBar(findViewById(R.id.toolBar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val relativeLayoutCompany = findViewById<RelativeLayout>(R.id.relativeLayoutCompany)
        // The company row is hidden only when the COMPANY build flag is off; otherwise it keeps
        // the layout's own visibility.
        if(!BuildConfig.COMPANY){
            relativeLayoutCompany.visibility = View.GONE
        }

        purchaseOrder = PurchaseOrderInfo(this).purchaseOrder

        // The product arrives as a JSON string under the "stock" extra and is decoded with Gson
        // into a Stock.
        stock = Gson().fromJson(intent.getStringExtra("stock"),Stock::class.java)
        stockInfo = StockInfo(this)
        recyclerView = findViewById(R.id.recycler_view_main)
        recyclerView2 = findViewById(R.id.recycler_view_concept)
        recyclerView3 = findViewById(R.id.recycler_view_similar)

        // Each RecyclerView gets its own layout manager, since one LinearLayoutManager cannot be
        // attached to more than one RecyclerView.
        val mLayoutManager = LinearLayoutManager(applicationContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        val mLayoutManager2 = LinearLayoutManager(applicationContext)
        mLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL

        val mLayoutManager3 = LinearLayoutManager(applicationContext)
        mLayoutManager3.orientation = LinearLayoutManager.HORIZONTAL

        recyclerView.layoutManager = mLayoutManager
        recyclerView2.layoutManager = mLayoutManager2
        recyclerView3.layoutManager = mLayoutManager3



        imageAdapter = RecyclerAdapter7(this,stockInfo.getMainImageArrayList(stock.id))
        recyclerView.adapter = imageAdapter
        // PagerSnapHelper makes the image list stop on one image per swipe, and the indicator uses
        // the same helper to know which page is current.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        val indicator = findViewById<CircleIndicator2>(R.id.indicator)
        indicator.attachToRecyclerView(recyclerView, snapHelper)
        // The indicator observes the image adapter so its dots follow data changes the adapter
        // reports, such as the updateList call in initiate.
        imageAdapter.registerAdapterDataObserver(indicator.adapterDataObserver)




        conceptAdapter = RecyclerAdapter8(this,stockInfo.getConceptItem(stock.id))
        recyclerView2.adapter = conceptAdapter


        similarAdapter = RecyclerAdapter8(this,stockInfo.getSimilarItem(stock.id))
        recyclerView3.adapter = similarAdapter


        // These helpers must exist before initiate, which calls processPacking and processWeight
        // on them.
        packingInfo = PackingInfo(applicationContext)
        weightInfo = WeightInfo(applicationContext)

        initiate()


        findViewById<Button>(R.id.addToCart).setOnClickListener {
            qtyCheck()
        }

        startGuide()
    }

    /**
     * The spotlight tutorial is posted to the main looper with a 100 ms delay, so it starts after
     * onCreate has returned rather than inline while the screen is still being set up.
     */
    private fun startGuide(){
        val layout = super.findViewById<View>(R.id.layout_relative_layout)

        val guideTutorial = GuideTutorial(this,layout)

        Handler(Looper.getMainLooper()).postDelayed({
            guideTutorial.startProductDetailActivitySpotLight()
        }, 100)
    }

    @SuppressLint("SetTextI18n")
    private fun initiate(){
        // The three lists are fetched again for the current stock id, which is what lets
        // clickOnLayout refresh the carousels for a new product.
        val imageList = stockInfo.getMainImageArrayList(stock.id)
        val conceptList = stockInfo.getConceptItem(stock.id)
        val similarList = stockInfo.getSimilarItem(stock.id)

        val tvConceptTitle: TextView = findViewById(R.id.textView2)
        val tvSimilarTitle: TextView = findViewById(R.id.textView3)

        val packing = packingInfo.processPacking(stock)
        val relativeLayoutPacking = findViewById<RelativeLayout>(R.id.relativeLayoutPacking)
        if(packing !== "false"){
            relativeLayoutPacking.visibility = View.VISIBLE
        }else{
            relativeLayoutPacking.visibility = View.GONE
        }

        val weight = weightInfo.processWeight(stock)
        val relativeLayoutWeight = findViewById<RelativeLayout>(R.id.relativeLayoutWeight)
        if(weight !== "false"){
            relativeLayoutWeight.visibility = View.VISIBLE
        }else{
            relativeLayoutWeight.visibility = View.GONE
        }

        val relativeLayoutRate = findViewById<RelativeLayout>(R.id.relativeLayoutRate)
        // The rate row, filled with the stock's mrp, appears only for users LoginAccess reports as
        // having special access.
        if(LoginAccess(this).isThisUserHasSpecialAccess()){
            relativeLayoutRate.visibility = View.VISIBLE
            val rate = findViewById<TextView>(R.id.textViewRate)
            rate.text = stock.mrp
        }else{
            relativeLayoutRate.visibility = View.GONE
        }

        val button = findViewById<Button>(R.id.addToCart)

        // Adding is allowed only for a positive stock quantity; none counts as 0. The branches below
        // may still hide the button entirely.
        button.isEnabled = (stock.getQTY()?.toDoubleOrNull() ?: 0.0) > 0



        // Section titles are hidden when their list is empty, so an empty carousel leaves no
        // orphan heading.
        if(conceptList.isEmpty()){
            tvConceptTitle.visibility = View.GONE
        }else{
            tvConceptTitle.visibility = View.VISIBLE
        }
        if(similarList.isEmpty()){
            tvSimilarTitle.visibility = View.GONE
        }else{
            tvSimilarTitle.visibility = View.VISIBLE
        }

        imageAdapter.updateList(imageList)
        conceptAdapter.updateList(conceptList)
        similarAdapter.updateList(similarList)


        findViewById<TextView>(R.id.textViewName).text = stock.name
        findViewById<TextView>(R.id.textViewCompany).text = stock.company
        findViewById<TextView>(R.id.textViewSize).text = stock.size
        findViewById<TextView>(R.id.textViewType).text = stock.type
        // The same strings that decided the packing and weight row visibility above are shown as
        // the row text.
        findViewById<TextView>(R.id.textViewWeight).text = weight
        findViewById<TextView>(R.id.textViewPacking).text = packing
        val tvForTransit = findViewById<TextView>(R.id.textViewForTransit)
        val buttonCallUs = findViewById<Button>(R.id.buttonCallUs)
        // These defaults are restored on every run; only the out-of-stock branch below can change
        // them again.
        button.visibility = View.VISIBLE
        buttonCallUs.visibility = View.GONE
        tvForTransit.visibility = View.GONE
        buttonCallUs.setOnClickListener {
            CallUs().callUs(this)
        }



        // Quantity display has four tiers. A missing quantity ("null" text too) is out of stock.
        // Above LOW_STOCK shows a capped "N+" in green. Between 0 and LOW_STOCK shows orange. Zero
        // or below shows red.
        // For example, with LOW_STOCK "10", 25 shows "10+" and 4 shows "4" or the low-stock text.
        val tvQty = findViewById<TextView>(R.id.textViewQty)
        if(stock.getQTY()?.toDoubleOrNull() == null){
            tvQty.text = resources.getString(R.string.out_of_stock_string)
            tvQty.setTextColor(ContextCompat.getColor(this, R.color.colorRed))
        } else if(stock.getQTY().toDoubleOrNull()!! > BuildConfig.LOW_STOCK.toInt()){
            tvQty.text =   BuildConfig.LOW_STOCK.toInt().toString() + "+"
            tvQty.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
        }else if(stock.getQTY().toDoubleOrNull()!! > 0 ){
            if(BuildConfig.SHOW_DIRECT_QTY){
                tvQty.text = stock.getQTY()
            }else{
                tvQty.text = resources.getString(R.string.low_stock_string)
            }
            tvQty.setTextColor(ContextCompat.getColor(this, R.color.colorOrange))
        }else if(stock.getQTY().toDoubleOrNull()!! <= 0){
            if(BuildConfig.SHOW_DIRECT_QTY) {
                tvQty.text = "0"
            }else{
                tvQty.text = resources.getString(R.string.out_of_stock_string)
            }

            tvQty.setTextColor(ContextCompat.getColor(this, R.color.colorRed))
            // When nothing is in stock but a purchase order amount above zero exists for this id,
            // the add button is swapped for the in-transit note and a call-us button.
            if(purchaseOrder.getPurchaseOrder(stock.id) > 0.0 ) {
                tvForTransit.visibility = View.VISIBLE
                button.visibility = View.GONE
                buttonCallUs.visibility = View.VISIBLE
            }
        }else{
            // Reached only when the quantity parses to NaN, because every comparison with NaN is
            // false; the quantity label is then hidden.
            tvQty.visibility = View.GONE
        }





    }

    /**
     * Replaces the shown product in place and reruns initiate, so the carousels, labels and
     * visibilities all switch to the new stock without starting a new activity.
     */
    fun clickOnLayout(stock: Stock){
        this.stock = stock
        initiate()
    }

    /**
     * Opens a full-screen viewer over the given image names starting at index; each image loads
     * its IMAGE_100 URI with the IMAGE_50 URI as a quick thumbnail, and the default drawable is
     * used while loading and on error.
     */
    fun previewImage(index: Int, images: ArrayList<String>){
        StfalconImageViewer.Builder<String>(this, images) { imageView, image ->
            Glide.with(applicationContext)
                .load(CreateUri.getUri(image,"IMAGE_100"))
                .error(R.drawable.img_default)
                .thumbnail(Glide.with(applicationContext).load(CreateUri.getUri(image,"IMAGE_50")))
                .placeholder(R.drawable.img_default)
                .into(imageView)
        }
            .withStartPosition(index)
            .withHiddenStatusBar(false)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_item_1,menu)
        return true
    }

    /**
     * The cart item is only ever made visible here when the CART flag is on; with the flag off it
     * keeps whatever visibility the menu resource gives it.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if(BuildConfig.CART){
            menu.findItem(R.id.cart).isVisible = true
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation finishes the activity and then still falls through to the superclass
            // handler below, unlike the cart item, which returns true at once.
            android.R.id.home -> {
                finish()
            }
            R.id.cart -> {
                startActivity(Intent(this@ProductDetailActivity,CartActivity::class.java))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    fun qtyCheck(){
        dialogClass.inputQTYDialog()
        val editText = dialogClass.view.findViewById<TextInputEditText>(R.id.textInputEditText)
        val nameTextView = dialogClass.view.findViewById<TextView>(R.id.textView)
        val availability = dialogClass.view.findViewById<TextView>(R.id.textView4)
        nameTextView.text = stock.name
        val tvForTransit = dialogClass.view.findViewById<TextView>(R.id.textViewForTransit)
        val buttonCallUs = dialogClass.view.findViewById<Button>(R.id.buttonCallUs)
        val buttonCart = dialogClass.view.findViewById<Button>(R.id.button_cart)
        val buttonCheckQty: Button = dialogClass.view.findViewById(R.id.button_check_qty)
        availability.text = ""
        // The button label starts from the cart state, ADD when the product is not yet in the cart
        // and REMOVE when it is.
        if(cartSharedPreferences.notInCart(stock)){
            buttonCart.text = "ADD"
        }else{
            buttonCart.text = "REMOVE"
        }

        buttonCart.setOnClickListener{
            // An empty field counts as zero, and the value goes through Double before being stored
            // on the stock, so an entry of "3" is saved as "3.0".
            val qty = when (editText.text.toString().isNotEmpty()) {
                true -> editText.text.toString()
                false -> "0"
            }
            stock.setQty(qty.toDouble().toString())

            // The quantity checks run only when adding; removing an item already in the cart skips
            // them and goes straight to the toggle.
            if(cartSharedPreferences.notInCart(stock)) {

                if (qty.toDouble() < 0) {
                    availability.setTextColor(ContextCompat.getColor(this, R.color.colorRed))
                    availability.text = "NOT AVAILABLE"
                    Toast.makeText(applicationContext, "Low Stock.", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                if (qty.toDouble() > stock.getQTY().toDouble()) {
                    availability.setTextColor(ContextCompat.getColor(this, R.color.colorRed))
                    availability.text = "NOT AVAILABLE"
                    Toast.makeText(applicationContext, "Low Stock.", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }else{
                    availability.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
                    availability.text = ""
                }
            }

            // The toggle result is read as true for an add and false for a removal, and the button
            // label flips to the opposite action to match.
            when(cartSharedPreferences.checkAndAddOrRemove(stock)) {
                true ->{
                    Toast.makeText(applicationContext, "Item added to cart", Toast.LENGTH_SHORT).show()
                    buttonCart.text = "REMOVE"
                }
                false ->{
                    Toast.makeText(applicationContext, "Item remove from cart", Toast.LENGTH_SHORT).show()
                    buttonCart.text = "ADD"
                }
            }

        }

        buttonCheckQty.setOnClickListener {
            // The transit note and call-us button are hidden on every check, so a result left over
            // from an earlier tap does not linger.
            tvForTransit.visibility = View.GONE
            buttonCallUs.visibility = View.GONE
            val status: String =
                when (editText.text != null && editText.text.toString().isNotEmpty()) {
                    true -> {
                        val qty = editText.text.toString().toDouble()

                        // Available means the entered amount is no more than the stock quantity
                        // and that quantity is not negative; with stock 5, entering 3 shows
                        // AVAILABLE in green, while entering 8 shows NOT AVAILABLE in red.
                        when(qty <= stock.getQTY().toDouble() && stock.getQTY().toDouble() >= 0){
                            true -> {
                                availability.setTextColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.colorGreen
                                    )
                                )
                                "AVAILABLE"
                            }
                            false ->{

                                availability.setTextColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.colorRed
                                    )
                                )
                                // A failed check also offers the in-transit note and call-us
                                // button when a purchase order amount above zero exists for this
                                // stock.
                                if(purchaseOrder.getPurchaseOrder(stock.id) > 0.0) {
                                    tvForTransit.visibility = View.VISIBLE
                                    buttonCallUs.visibility = View.VISIBLE
                                }
                                "NOT AVAILABLE"
                            }
                        }
                    }
                    else -> {
                        // With nothing entered, the label asks for a quantity in black instead of
                        // judging availability.
                        availability.setTextColor(resources.getColor(R.color.colorBlack))
                        "ENTER QTY"
                    }
                }

            availability.text = status
        }
        // Showing the dialog last means both click listeners are already attached when the user
        // can first tap them.
        dialogClass.showDialog()
    }
}
