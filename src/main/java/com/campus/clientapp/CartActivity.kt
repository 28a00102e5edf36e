/*
 * Shows the saved cart as an editable list, lets the user change quantities, and sends the order
 * as a WhatsApp message. Rows are loaded from CartSharedPreferences into arrayList and handed to
 * RecyclerAdapter3. The adapter calls back into removeItem, plusOneItem, minusOneItem and setQty.
 * Edits change only the in-memory list. saveCartBeforeCloseActivity writes the list back on back,
 * on home and in onPause. A live listener on data/stock keeps hashMap filled with item ids and
 * quantities until onDestroy removes it.
 */
package com.campus.clientapp

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.campus.clientapp.Adapter.RecyclerAdapter3
import com.campus.clientapp.classes.CartSharedPreferences
import com.campus.clientapp.classes.GuideTutorial
import com.campus.clientapp.modal.Stock
import com.google.android.material.button.MaterialButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.DecimalFormat

class CartActivity : BaseActivity() {
    private var recyclerView: RecyclerView? = null
    private var recyclerAdapter3: RecyclerAdapter3? = null
    private var cartSharedPreferences: CartSharedPreferences? = null
    /**
     * The cart rows being edited; this is the list the saved cart is rebuilt from.
     */
    var arrayList: ArrayList<Stock> = arrayListOf()
    /**
     * Maps each stock "_id" to its "QTY" as text. A missing child is stored as "null".
     */
    var hashMap: HashMap<String, String> = hashMapOf()
    private lateinit var myRef: DatabaseReference
    private lateinit var stockListener: ValueEventListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)

        // Set up the toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.my_recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerAdapter3 = RecyclerAdapter3(this, arrayList)
        recyclerView?.adapter = recyclerAdapter3

        cartSharedPreferences = CartSharedPreferences(this)

        // Must run before startGuide, which checks whether arrayList has any rows.
        getCartItems()

        // Set click listener for sending order by WhatsApp
        findViewById<MaterialButton>(R.id.material_button_send_order).setOnClickListener {
            sendOrderByWhatsapp()
        }

        val firebaseDatabase = FirebaseDatabase.getInstance()
        myRef = firebaseDatabase.getReference("data/stock")
        stockListener = myRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Entries are overwritten on each update but never cleared, so ids removed from
                // data/stock keep their last value.
                for (snapshot in dataSnapshot.children) {
                    hashMap[snapshot.child("_id").value.toString()] =
                        snapshot.child("QTY").value.toString()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Toast.makeText(
                    this@CartActivity,
                    "" + databaseError.message,
                    Toast.LENGTH_SHORT
                ).show()
            }

        })

        // Saves before finishing, so edits are kept when the user leaves with back.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveCartBeforeCloseActivity()
                finish() // Allow back navigation
            }
        })

        startGuide()
    }

    /**
     * Shows the guide only for a non-empty cart. The 10 ms post lets the layout run first.
     */
    private fun startGuide() {
        if (arrayList.size > 0) {
            val view = super.findViewById<android.view.View>(R.id.layout_relative_layout)
            val guideTutorial = GuideTutorial(this, view)
            Handler(Looper.getMainLooper()).postDelayed({
                guideTutorial.startCartActivitySpotLight()
            }, 10)
        }
    }

    /**
     * Builds one numbered line per row, e.g. quantities "2" and "1.5" give lines "1) 2 Box ..."
     * and "2) 1.5 Box ..." and "Total QTY: 3.5". An empty cart sends nothing.
     */
    private fun sendOrderByWhatsapp() {
        if (arrayList.size == 0) return
        var num = 0
        var count = 0.0
        var message = "Order List"
        arrayList.forEach {
            num += 1
            // Only entries whose ordered quantity getQty() parses as a number add to the total.
            count += if (it.getQty().toDoubleOrNull() != null) {
                it.getQty().toDouble()
            } else {
                0.0
            }
            message +=
                "\n" + "\n " + num.toString() + ") " + it.getQty() + " Box " + it.getName() + " " + it.getSize() + " " + it.getType() + " "
            // The company name is added to each line only in builds where COMPANY is set.
            if (BuildConfig.COMPANY) {
                message += it.getCompany()
            }
        }
        message += "\n" + "\n Total QTY: ${DecimalFormat().format(count)}"
        // ActivityNotFoundException means no app can open the link, so a toast is shown and no
        // dialog appears.
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://api.whatsapp.com/send?phone=910000000000&text=" + Uri.encode(message)
                )
            )
            startActivity(intent)
            // The clear-cart question is asked right after the message is handed off, so the cart
            // is cleared only if the user picks "remove items".
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Alert")
            builder.setMessage("Would you like to Clear Cart?")
            builder.setNegativeButton("remove items") { _, _ ->
                removeAllItemFromCart()
            }
            builder.setPositiveButton("no", null)
            builder.create().show()

        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun removeAllItemFromCart() {
        cartSharedPreferences?.removeAllItem()
        getCartItems()
    }

    /**
     * Replaces arrayList with the stored rows. cartSharedPreferences must already be assigned, or
     * the !! throws.
     */
    private fun getCartItems() {
        val allItemFromCart = cartSharedPreferences?.getAllItemFromCart()
        arrayList = allItemFromCart!!
        recyclerAdapter3?.updateList(allItemFromCart)
    }

    /**
     * Removes the row only in memory; the stored cart changes at the next save.
     */
    fun removeItem(position: Int) {
        arrayList.remove(arrayList[position])
        recyclerAdapter3?.notifyItemRemoved(position)
    }

    fun plusOneItem(position: Int) {
        // The quantity is stored back as decimal text, so "2" becomes "3.0"; a cleared or
        // non-numeric field counts as 0.
        arrayList[position].setQty(((arrayList[position].getQty()?.toDoubleOrNull() ?: 0.0).plus(1)).toString())
        recyclerAdapter3?.notifyItemChanged(position)
    }

    fun minusOneItem(position: Int) {
        // Quantity never drops below 1 here: "2" becomes "1.0", while "1" and non-numeric text
        // are left unchanged.
        if ((arrayList[position].getQty()?.toDoubleOrNull()?.minus(1) ?: 0.0) > 0) {
            arrayList[position].setQty(
                (arrayList[position].getQty()?.toDouble()?.minus(1)).toString()
            )
            recyclerAdapter3?.notifyItemChanged(position)
        }
    }

    /**
     * Stores the typed text as it is, even if it is empty or not a number. The total then counts
     * it as 0.
     */
    fun setQty(charSequence: CharSequence, position: Int) {
        arrayList[position].setQty(charSequence.toString())
    }

    /**
     * Rebuilds the stored cart from arrayList. It first removes every stored item, then passes
     * each row to checkAndAddOrRemove. It can run more than once on exit, e.g. on back and then in
     * onPause.
     */
    private fun saveCartBeforeCloseActivity() {
        cartSharedPreferences?.removeAllItem()
        arrayList.forEach { stock ->
            cartSharedPreferences?.checkAndAddOrRemove(stock)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow saves and closes the screen, the same as back.
        if (item.itemId == android.R.id.home) {
            saveCartBeforeCloseActivity()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        saveCartBeforeCloseActivity()
        super.onPause()
    }

    override fun onDestroy() {
        // Detaches the data/stock listener added in onCreate so it stops updating hashMap.
        myRef.removeEventListener(stockListener)
        super.onDestroy()
    }

}
