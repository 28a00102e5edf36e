/*
 * Builds the home screen from several one-shot Firebase reads that all run in parallel. The reads
 * cover two category lists, image info, posters, orders, packing, weight and the user's access
 * value. Each read except access reports its key to checkShowUI when it succeeds or fails. Once
 * all seven keys are marked, showUI hides the progress bar and fills the poster pager and the two
 * category grids. It also reveals the cart and guide menu items on CART builds and starts the
 * guide.
 */
package com.campus.clientapp

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.campus.clientapp.Adapter.RecyclerAdapter6
import com.campus.clientapp.Adapter.ViewPager2Adapter
import com.campus.clientapp.classes.DataStoreSharedPreferences
import com.campus.clientapp.classes.GuideTutorial
import com.campus.clientapp.classes.PackingInfo
import com.campus.clientapp.classes.PurchaseOrderInfo
import com.campus.clientapp.classes.StockInfo
import com.campus.clientapp.classes.UpdateChecker
import com.campus.clientapp.classes.WeightInfo
import com.campus.clientapp.modal.CategoryInfo
import com.campus.clientapp.modal.ImageInfo
import com.campus.clientapp.modal.Packing
import com.campus.clientapp.modal.PurchaseOrderModal
import com.campus.clientapp.modal.Weight
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import me.relex.circleindicator.CircleIndicator3

class HomeActivity : BaseActivity() {

    var recyclerView: RecyclerView? = null
    var recyclerView2: RecyclerView? = null
    var recyclerAdapter: RecyclerAdapter6? = null
    var recyclerAdapter2: RecyclerAdapter6? = null

    private var viewPager2: ViewPager2? = null

    /**
     * Filled by the posterInfo read, keyed by child key. Only the values reach the pager.
     */
    var posterInfoArray: HashMap<String, String> = hashMapOf()

    /**
     * Filled from the category2Info node. An empty list hides its section in showUI.
     */
    var category2InfoArrayList: ArrayList<CategoryInfo> = arrayListOf()

    var categoryInfoArrayList: ArrayList<CategoryInfo> = arrayListOf()

    /**
     * Kept so showUI can reveal menu items, whichever of showUI and onCreateOptionsMenu runs
     * first.
     */
    private var menu: Menu? = null
    /**
     * Marks which reads have reported back. A key is only ever set to true, never cleared.
     */
    private val loadingMap = HashMap<String, Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        setSupportActionBar(toolbar)

        UpdateChecker().fetchConfig(this, false)

        // The reads complete asynchronously after onCreate returns. setContentView has already
        // run, so the views showUI looks up exist by then.
        getData()

        val button = findViewById<Button>(R.id.buttonAllProduct)
        // Opens the full product list with type NORMAL, while openCategoryList uses type CATEGORY.
        button.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("type", "NORMAL")
            startActivity(intent)
        }
    }

    private fun startGuide(cart: Boolean) {
        GuideTutorial(
            this,
            findViewById<View>(R.id.layout_relative_layout)
        ).startHomeActivitySpotLight(cart)
    }

    private fun getData() {
        // Local map filled only by the imageInfo read and then handed to StockInfo.
        val imageInfoHashMap = HashMap<String, ImageInfo>()
        val database = FirebaseDatabase.getInstance()
        val databaseReference = database.getReference("data/app")

        // Each single-value listener fires once, and the seven reads may finish in any order. This
        // is why the UI waits on loadingMap instead of on any one read.
        databaseReference.child("category2Info").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    for (data in snapshot.children) {
                        val categoryInfo = data.getValue(CategoryInfo::class.java)
                        if (categoryInfo != null) {
                            category2InfoArrayList.add(categoryInfo)
                        }
                    }
                    // Reported even when the node has no children, so an empty result hides the
                    // section rather than stalling the screen.
                    checkShowUI("category2Info")
                }

                // A failed read still marks its key, so the spinner is not left up forever. The
                // list keeps whatever it already held.
                override fun onCancelled(error: DatabaseError) {
                    checkShowUI("category2Info")
                    Toast.makeText(this@HomeActivity, error.message, Toast.LENGTH_SHORT).show()
                }
            })

        databaseReference.child("categoryInfo").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    for (data in snapshot.children) {
                        val categoryInfo = data.getValue(CategoryInfo::class.java)
                        if (categoryInfo != null) {
                            categoryInfoArrayList.add(categoryInfo)
                        }
                    }
                    checkShowUI("categoryInfo")
                }

                override fun onCancelled(error: DatabaseError) {
                    checkShowUI("categoryInfo")
                    Toast.makeText(this@HomeActivity, error.message, Toast.LENGTH_SHORT).show()
                }
            })

        databaseReference.child("imageInfo").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    for (data in snapshot.children) {
                        val imageInfo = data.getValue(ImageInfo::class.java)
                        if (imageInfo != null) {
                            // Children without a key or with a null value are skipped. Otherwise
                            // the image info is stored under its child key.
                            data.key?.let { imageInfoHashMap.put(it, imageInfo) }
                        }
                    }
                    // Saved before checkShowUI, so the stored map is in place by the time the UI
                    // is shown.
                    StockInfo(applicationContext).setImageInfoHashMap(imageInfoHashMap)
                    checkShowUI("imageInfo")
                }

                override fun onCancelled(error: DatabaseError) {
                    checkShowUI("imageInfo")
                    Toast.makeText(this@HomeActivity, error.message, Toast.LENGTH_SHORT).show()
                }
            })

        databaseReference.child("posterInfo").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for (snapshot in dataSnapshot.children) {
                        // Each poster child is read as a plain String. Null values are dropped.
                        val posterInfo = snapshot.getValue(String::class.java)
                        if (posterInfo != null) {
                            snapshot.key?.let { posterInfoArray.put(it, posterInfo) }
                        }
                    }
                    checkShowUI("posterInfo")
                }

                override fun onCancelled(error: DatabaseError) {
                    checkShowUI("posterInfo")
                    Toast.makeText(this@HomeActivity, error.message, Toast.LENGTH_SHORT).show()
                }
            })

        // The access read runs only when a user key is available. It is not in checkShowUI's list,
        // so the UI never waits for it.
        val keyValueOfUser = getKeyValueOfUser()
        if (keyValueOfUser != null) {
            databaseReference.child("login").child(keyValueOfUser).child("access")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // A missing access node yields null, which is passed on to setAccess as
                        // is.
                        val accessValue = dataSnapshot.value as String?
                        DataStoreSharedPreferences(this@HomeActivity).setAccess(accessValue)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Toast.makeText(this@HomeActivity, databaseError.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
        }

        val databaseReferenceForOrder = database.getReference("data/order")
        databaseReferenceForOrder.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A single PurchaseOrderInfo gathers every non-null order. It is saved only once,
                // after the loop has processed all children.
                val purchaseOrderInfo = PurchaseOrderInfo(applicationContext)
                for (snapshot in dataSnapshot.children) {
                    val purchaseOrder = snapshot.getValue(PurchaseOrderModal::class.java)
                    if (purchaseOrder != null) {
                        purchaseOrderInfo.processPurchaseOrder(purchaseOrder)
                    }
                }
                purchaseOrderInfo.savePurchaseOrder()
                checkShowUI("order")
            }

            override fun onCancelled(error: DatabaseError) {
                checkShowUI("order")
                Toast.makeText(this@HomeActivity, error.message, Toast.LENGTH_SHORT).show()
            }
        })

        val databaseReferenceForPacking = database.getReference("data/packing")
        databaseReferenceForPacking.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The anonymous GenericTypeIndicator subclass keeps the nested list type that
                // erasure would otherwise lose. A missing node gives null, which Packing receives
                // unchanged.
                val arrayListGenericTypeIndicator: GenericTypeIndicator<ArrayList<ArrayList<String>>> =
                    object : GenericTypeIndicator<ArrayList<ArrayList<String>>>() {}
                val packing = Packing(dataSnapshot.getValue(arrayListGenericTypeIndicator))
                PackingInfo(applicationContext).setPacking(packing)
                checkShowUI("packing")
            }

            override fun onCancelled(error: DatabaseError) {
                checkShowUI("packing")
                Toast.makeText(this@HomeActivity, error.message, Toast.LENGTH_SHORT).show()
            }
        })

        val databaseReferenceForWeight = database.getReference("data/weight")
        databaseReferenceForWeight.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val arrayListGenericTypeIndicator: GenericTypeIndicator<ArrayList<ArrayList<String>>> =
                    object : GenericTypeIndicator<ArrayList<ArrayList<String>>>() {}
                // Same nested-list decoding as packing, stored through WeightInfo.
                val weight = Weight(dataSnapshot.getValue(arrayListGenericTypeIndicator))
                WeightInfo(applicationContext).setWeight(weight)
                checkShowUI("weight")
            }

            override fun onCancelled(error: DatabaseError) {
                checkShowUI("weight")
                Toast.makeText(this@HomeActivity, error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Example: after six reads report, the check fails and nothing happens. The seventh report
     * makes all seven keys true and calls showUI. Because each listener fires once, showUI runs
     * once per getData.
     */
    private fun checkShowUI(key: String) {
        // ทำเครื่องหมายว่าโหลดแล้ว
        loadingMap[key] = true

        // ตรวจสอบว่าโหลดทั้งหมดหรือยัง
        if (listOf("category2Info", "categoryInfo", "imageInfo", "posterInfo","order","packing","weight").all { loadingMap[it] == true }) {
            showUI() // เรียก showUI() เมื่อโหลดเสร็จทั้งหมด
        }
    }

    private fun showUI() {
        requestShowQrScannerButton()

        // menu is null if the options menu has not been created yet. In that case
        // onCreateOptionsMenu applies the same visibility later.
        if(BuildConfig.CART) {
            menu?.findItem(R.id.cart)?.isVisible = true
            menu?.findItem(R.id.guide)?.isVisible = true
        }

        // แสดง UI เมื่อโหลดเสร็จทั้งหมด
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.relativeLayout).visibility = View.VISIBLE

        // Each section is hidden when its data is empty, so a failed read shows as a missing
        // section.
        if(posterInfoArray.isEmpty()) {
            findViewById<RelativeLayout>(R.id.relativeLayoutPoster).visibility = View.GONE
        } else {
            populatePoster(posterInfoArray)
        }

        if(categoryInfoArrayList.isEmpty()) {
            findViewById<RelativeLayout>(R.id.relativeLayoutCategories).visibility = View.GONE
        } else {
            populateCategory(categoryInfoArrayList)
        }

        if(category2InfoArrayList.isEmpty()) {
            findViewById<RelativeLayout>(R.id.relativeLayoutCategories2).visibility = View.GONE
        } else {
            populateCategory2(category2InfoArrayList)
        }

        // The guide runs without the cart step here. The guide menu item passes true instead.
        startGuide(false)
    }

    private fun populateCategory(arrayList: ArrayList<CategoryInfo>) {
        // The first category grid uses 3 columns, while the second uses 4.
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view_categories)?.apply {
            layoutManager = GridLayoutManager(applicationContext, 3)
        }
        // The "FIRST" and "SECOND" strings are the only difference between the two adapters.
        recyclerAdapter = RecyclerAdapter6(this@HomeActivity, arrayList, "FIRST").also {
            recyclerView?.adapter = it
        }
    }

    private fun populateCategory2(arrayList: ArrayList<CategoryInfo>) {
        recyclerView2 = findViewById<RecyclerView>(R.id.recycler_view_categories2)?.apply {
            layoutManager = GridLayoutManager(applicationContext, 4)
        }
        recyclerAdapter2 = RecyclerAdapter6(this@HomeActivity, arrayList, "SECOND").also {
            recyclerView2?.adapter = it
        }
    }

    private fun populatePoster(hashMap: HashMap<String, String>) {
        val posters = ArrayList<String>()
        // Keys are dropped, and poster order follows HashMap iteration rather than the database
        // key order.
        for (entry in hashMap) {
            posters.add(entry.value)
        }

        val posterAdapter = ViewPager2Adapter(this@HomeActivity, posters)
        viewPager2 = findViewById<ViewPager2>(R.id.view_pager_2)?.apply {
            adapter = posterAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            })
        }

        // The indicator is bound to the pager, and it observes the adapter so its dots follow any
        // change in the poster count.
        findViewById<CircleIndicator3>(R.id.indicator3).apply {
            setViewPager(viewPager2!!)
            posterAdapter.registerAdapterDataObserver(adapterDataObserver)
        }
    }

    /**
     * The category is passed as a Gson JSON string, since Intent extras do not take the object
     * itself.
     */
    fun openCategoryList(categoryInfo: CategoryInfo) {
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.putExtra("type", "CATEGORY")
        intent.putExtra("categoryInfo", Gson().toJson(categoryInfo))
        startActivity(intent)
    }

    /**
     * The menu is stored so that showUI can adjust it later.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_item_1, menu)
        this.menu = menu

        if(BuildConfig.CART) {
            menu.findItem(R.id.cart).isVisible = true
            menu.findItem(R.id.guide).isVisible = true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The cart action consumes the event. The guide action starts the guide and still falls
        // through to super.
        if(item.itemId == R.id.cart) {
            startActivity(Intent(this, CartActivity::class.java))
            return true
        } else if(item.itemId == R.id.guide) {
            startGuide(true)
        }
        return super.onOptionsItemSelected(item)
    }
}
