/*
 * Scans QR codes with the camera and opens the product detail screen for the matching stock item.
 * onCreate takes a screen wake lock and checks camera permission. Once permission is granted,
 * getImageInfo does a one-time read and then calls getData, which attaches a persistent stock
 * listener; that listener rebuilds originalStock on each change and starts the camera on its first
 * delivery. A decoded code is parsed as a JSON map and its "item" value is looked up in
 * originalStock. onResume and onPause restart or release the camera and wake lock, and onDestroy
 * detaches the stock listener.
 */
package com.campus.clientapp

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.campus.clientapp.classes.DataStoreSharedPreferences
import com.campus.clientapp.classes.DialogClass
import com.campus.clientapp.classes.LoginAccess
import com.campus.clientapp.modal.ImageInfo
import com.campus.clientapp.modal.Stock
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class QrScannerActivity : AppCompatActivity() {
    /**
     * Keyed by each stock's id field, and cleared and refilled on every stock update, so it holds
     * only the latest snapshot.
     */
    var originalStock = HashMap<String, Stock>()
    private var scannerView: CodeScannerView? = null
    private var mCodeScanner: CodeScanner? = null
    /**
     * Filled once from the children of data/app/imageInfo, keyed by snapshot key; children whose
     * value is null are skipped.
     */
    var imageInfoHashMap = HashMap<String, ImageInfo>()
    private var wakeLock: PowerManager.WakeLock? = null
    private var stockRef: DatabaseReference? = null
    /**
     * Kept together with stockRef so onDestroy can detach this persistent listener.
     */
    private var stockListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scanner)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Keeps the screen bright while scanning, and each acquire times out after 10 minutes.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ACCOUNT MANGER:123")
        // Not counted, so onPause's one release frees both this acquire and onResume's.
        wakeLock?.setReferenceCounted(false)
        wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
        scannerView = findViewById(R.id.scanner_view)

        checkPermissions()
    }

    /**
     * One-shot read that calls getData only on success; if the read is cancelled, only a toast is
     * shown and the stock load never begins.
     */
    private fun getImageInfo() {
        val database = FirebaseDatabase.getInstance()
        val imageInfoRef = database.getReference("data/app/imageInfo")
        imageInfoRef.addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (snapshot in dataSnapshot.children) {
                    val value = snapshot.getValue(ImageInfo::class.java)
                    if (value != null && snapshot.key != null) {
                        imageInfoHashMap.put(snapshot.key!!, value)
                    }
                }
                getData()
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(applicationContext, "" + error.message, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Flips to false after the first stock delivery, so later updates refresh the data without
     * running initCamera or touching the progress bar again.
     */
    var firstTimeOnly = true
    private fun getData() {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("data/stock")
        val loginAccess = LoginAccess(this)
        stockRef = myRef
        // Fires once with the current data and again on every change under data/stock, so this
        // body runs repeatedly.
        stockListener = myRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                originalStock.clear()
                for (snapshot in dataSnapshot.children) {
                    val stock = Stock()
                    // Prefixing "" turns a missing child into the text "null" rather than a null
                    // value; the same holds for every field below.
                    stock.id = "" + snapshot.child("_id").value
                    stock.name = "" + snapshot.child("name").value
                    // MRP is set only for users with special access; otherwise the Stock keeps
                    // whatever default it has.
                    if (loginAccess.isThisUserHasSpecialAccess())
                        stock.setMRP("" + snapshot.child("MRP").value)
                    stock.setQTY("" + snapshot.child("QTY").value)
                    stock.size = "" + snapshot.child("size").value
                    stock.type = "" + snapshot.child("type").value
                    stock.company = "" + snapshot.child("company").value

                    // Names containing "$" are skipped only when isItemVisibleForScan and
                    // isAllItemVisible are both false; if either is true, the item is kept.
                    if (!loginAccess.isItemVisibleForScan()) {
                        if (!loginAccess.isAllItemVisible())
                            if (stock.name.contains("$"))
                                continue
                    }

                    // Lowers each quantity by BuildConfig.errorQty, floored at zero. With errorQty
                    // 3, QTY "10" becomes "7.0", and QTY "2" or none becomes "0.0".
                    if (BuildConfig.errorQty > 0) {
                        stock.setQTY("" + (if ((stock.getQTY().toDoubleOrNull() ?: 0.0)>BuildConfig.errorQty.toDouble()) stock.getQTY().toDouble() - BuildConfig.errorQty else 0.0))
                    }

                    // If two children share an _id, the later one overwrites the earlier; children
                    // with no _id all share the key "null".
                    originalStock.put(stock.id, stock)
                }
                if (firstTimeOnly) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    initCamera()
                    firstTimeOnly = !firstTimeOnly
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(applicationContext, "" + error.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Ensures the CodeScanner is built only once, and tells onResume and onPause whether
     * mCodeScanner exists yet.
     */
    private var isCameraStart = false
    private fun initCamera() {
        if(!isCameraStart) {
            isCameraStart = true
            scannerView?.visibility = View.VISIBLE
            mCodeScanner = CodeScanner(this, scannerView!!)
            mCodeScanner?.camera = camera
            // The result is handled inside runOnUiThread, because the handling shows toasts and
            // dialogs.
            mCodeScanner?.decodeCallback = DecodeCallback { result ->
                runOnUiThread {
                    try {
                        val gson = Gson()
                        // Expects flat JSON with string values; for example, {"item":"A12"} gives
                        // map["item"] = "A12". Text that is not JSON throws and lands in the catch
                        // block, and the text "null" yields a null map.
                        val map: Map<String, String>? = gson.fromJson(
                                result.toString(),
                                object : TypeToken<Map<String, String>>() {}.type
                        )
                        if (map != null && map["item"] != null) {
                            // Preview stops before the lookup, so no further scan fires while the
                            // dialog or the next screen opens.
                            mCodeScanner?.stopPreview()
                            findItem(map["item"])
                        } else {
                            Toast.makeText(applicationContext,"Invalid QR CODE", Toast.LENGTH_LONG).show()
                            showMessageDialog("Invalid QR CODE")
                        }
                    } catch (ex: Exception) {
                        Toast.makeText(applicationContext,"Invalid QR CODE", Toast.LENGTH_LONG).show()
                        showMessageDialog("Invalid QR CODE.")
                    }

                }
            }

            // Tapping the view restarts a stopped preview.
            scannerView?.setOnClickListener {
                mCodeScanner?.startPreview()
            }

            mCodeScanner?.startPreview()
        }
    }

    /**
     * Pressing OK restarts the preview so the user can scan again after the alert.
     */
    private fun showMessageDialog(message: String) {
        val dialogClass = DialogClass(this)
        dialogClass.messageDialog("Alert",message)
        dialogClass.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK"){ _, _ ->
            mCodeScanner?.startPreview()
        }
        dialogClass.showDialog()
    }

    /**
     * On a hit, the whole map is saved to preferences and the item is passed as JSON; finish()
     * means Back does not return to the scanner. A null id or an unknown id shows the message
     * instead.
     */
    private fun findItem(id: String?) {
        if(id != null && originalStock.get(id) != null) {
            DataStoreSharedPreferences(applicationContext).setOriginalStock(originalStock)

            startActivity(Intent(this, ProductDetailActivity::class.java).apply {
                putExtra("stock", Gson().toJson(originalStock.get(id)))
            })
            finish()
        } else {
            Toast.makeText(applicationContext,"Item does not exist.", Toast.LENGTH_LONG).show()
            showMessageDialog("Item does not exist.")
        }
    }

    /**
     * Before initCamera has run, isCameraStart is false, so starting the camera waits for the
     * first stock delivery.
     */
    override fun onResume() {
        super.onResume()
        if(isCameraStart)
            mCodeScanner!!.startPreview()
        wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
    }

    /**
     * Frees the camera while the activity is paused; onResume starts the preview again.
     */
    override fun onPause() {
        if(isCameraStart)
            mCodeScanner!!.releaseResources()
        wakeLock?.release()
        super.onPause()
    }

    override fun onDestroy() {
        // Detaches the listener so originalStock stops refreshing after the activity is gone.
        stockListener?.let { stockRef?.removeEventListener(it) }
        super.onDestroy()
    }

    /**
     * Request code that onRequestPermissionsResult matches; CAMERA is the only permission ever
     * requested with it, so grantResults[0] is its result.
     */
    private val multiplePermission = 1
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            multiplePermission ->
                // an interrupted request delivers empty results
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show()
                    // A grant starts the same load chain that checkPermissions runs when the
                    // permission was already granted.
                    getImageInfo()
                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show()
                }
        }
    }

    /**
     * Collects only permissions not yet granted; if the list is empty, loading begins immediately
     * without a request.
     */
    private fun checkPermissions() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        val permissionToBeRequest = ArrayList<String>()
        for (perm in permissions) {
            if (ContextCompat.checkSelfPermission(applicationContext, perm)!=PackageManager.PERMISSION_GRANTED) {
                permissionToBeRequest.add(perm)
            }
        }
        if (permissionToBeRequest.isNotEmpty()) {

            ActivityCompat.requestPermissions(this,permissionToBeRequest.toTypedArray(), multiplePermission)
        } else {
            getImageInfo()
        }
    }

    private var camera = CodeScanner.CAMERA_BACK
    /**
     * Toggles between the back and front camera. Releasing resources first lets startPreview
     * reopen with the new camera. Before initCamera, mCodeScanner is null, so only the field
     * changes, and initCamera applies it later.
     */
    fun changeView(v: View) {
        camera = if(camera == CodeScanner.CAMERA_BACK)
            CodeScanner.CAMERA_FRONT
        else
            CodeScanner.CAMERA_BACK
        mCodeScanner?.releaseResources()
        mCodeScanner?.camera = camera
        mCodeScanner?.startPreview()
    }
}
