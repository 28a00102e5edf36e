/*
 * Shows one-time spotlight walkthroughs over screens of the app, using the TapTargetView library
 * to circle views one after another with a title and description. Each public method finds its
 * target views inside the `view` given to the constructor, builds a list of TapTargets with the
 * same styling, and starts them as a sequence or a chain. The SharedPreferences file
 * "PROGRESS_GUIDE" holds one boolean per guide ("HOME", "MAIN_ACTIVITY",
 * "MAIN_ACTIVITY_FOR_DIALOG", "PRODUCT_DETAIL", "CART"). Each method returns early when its flag
 * is set and sets the flag only when its walkthrough finishes, so a guide that is not finished
 * appears again on the next call. The home guide clears every flag before it runs, which makes all
 * the other guides replay afterwards.
 */
package com.campus.clientapp.classes

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.campus.clientapp.BuildConfig
import com.campus.clientapp.R
import com.campus.clientapp.R.id
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.getkeepsafe.taptargetview.TapTargetView

/**
 * mContext must be an Activity, because every sequence casts it to one; a non-Activity context
 * fails with a ClassCastException when the guide starts. The view must contain the ids each method
 * looks up.
 */
class GuideTutorial(
    private val mContext: Context,
    private var view: View,
) {
    /**
     * Title size given to every target through titleTextSize, so all guides use one title size.
     */
    private val titleTextSize = 20
    /**
     * Description size given to every target; it is kept smaller than the title size (20).
     */
    private val descriptionTextSize = 18
    /**
     * Opacity of the outer circle shared by every target; 0.90 leaves the screen behind the circle
     * faintly visible.
     */
    private val outerCircleAlpha = 0.90f

    /**
     * The lint warning is suppressed because the editor is committed through a call chain that
     * lint does not follow as a commit.
     */
    @SuppressLint("CommitPrefEdits")
    private fun storeGuideProgress(which: String) {
        val sharedPref: SharedPreferences = mContext.getSharedPreferences(
            "PROGRESS_GUIDE",
            Context.MODE_PRIVATE
        )
        // The first apply is Kotlin's scope function that returns the editor; the second is
        // Editor.apply, which saves the change in the background, so the flag is in memory at once
        // even before the write to disk ends.
        sharedPref.edit().apply { putBoolean(which, true) }.apply()
    }

    /**
     * Clears every guide flag at once, not only one; it is called only from the home guide.
     */
    @SuppressLint("CommitPrefEdits")
    private fun removeGuideProgress() {
        val sharedPref: SharedPreferences = mContext.getSharedPreferences(
            "PROGRESS_GUIDE",
            Context.MODE_PRIVATE
        )
        // Here clear() and apply() run inside the scope block, so the editor is committed from
        // within the block; the outer apply only returns the same editor.
        sharedPref.edit().apply { clear().apply() }
    }

    /**
     * Reports whether the named guide was marked finished; a key that was never written reads as
     * false, so on a fresh install every guide shows.
     */
    private fun isGuideProgressDone(which: String): Boolean {
        val sharedPref: SharedPreferences = mContext.getSharedPreferences("PROGRESS_GUIDE",
            Context.MODE_PRIVATE)
        return sharedPref.getBoolean(which,false)
    }
    //guide tutorial for HomeActivity
    fun startHomeActivitySpotLight(openGuideTutorial : Boolean) {
        // The early return needs both conditions: with openGuideTutorial true the guide always
        // runs (a manual replay), and with it false it runs only while "HOME" is unset.
        if(!openGuideTutorial && isGuideProgressDone("HOME")){
            return
        }
        // All flags are wiped before the home guide shows, whether it is a first run or a replay.
        // For example, a replay with openGuideTutorial = true resets MAIN_ACTIVITY, CART and the
        // others, so those guides appear again on their screens.
        removeGuideProgress()
        val targetList = ArrayList<TapTarget>()

        // The first target in the home sequence; cancelable(false) means tapping outside the
        // circle does not close it, so the user has to tap the target to move on.
        val tapTargetAllProduct = TapTarget.forView(
            view.findViewById(id.buttonAllProduct),
            "All Product",
            "Here you can see All type of product.")
            .outerCircleColor(R.color.guideOuterCircleColor)
            .outerCircleAlpha(outerCircleAlpha)
            .targetCircleColor(R.color.guideTargetCircleColor)
            .titleTextSize(titleTextSize)
            .titleTextColor(R.color.guideTitleTextColor)
            .descriptionTextSize(descriptionTextSize)
            .descriptionTextColor(R.color.guideTitleTextColor)
            .textColor(R.color.guideTitleTextColor)
            .textTypeface(Typeface.SANS_SERIF)
            .dimColor(R.color.guideDimColor)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(false)
            .targetRadius(90)
        targetList.add(tapTargetAllProduct)

        // The cart target uses transparentTarget(true), so the real icon shows through the target
        // circle, and it sets no targetRadius, so the library's default radius applies.
        val tapTargetMyCart = TapTarget.forView(view.findViewById(id.cart),
            "Cart",
            "Here you can manage order & send order to US.")
            .outerCircleColor(R.color.guideOuterCircleColor)
            .outerCircleAlpha(outerCircleAlpha)
            .targetCircleColor(R.color.guideTargetCircleColor)
            .titleTextSize(titleTextSize)
            .titleTextColor(R.color.guideTitleTextColor)
            .descriptionTextSize(descriptionTextSize)
            .descriptionTextColor(R.color.guideTitleTextColor)
            .textColor(R.color.guideTitleTextColor)
            .textTypeface(Typeface.SANS_SERIF)
            .dimColor(R.color.guideDimColor)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(true)
        targetList.add(tapTargetMyCart)

       // The QR step is added only in builds whose BuildConfig flag enables the scanner, so the
       // sequence has two or three steps depending on the build; this target takes its title color
       // from R.color.textColor.
       if(BuildConfig.IS_QR_SCANNER_VISIBLE){
           val tapTargetQRCode = TapTarget.forView(view.findViewById(id.floating_action_button_qr),
               "QR Code Scanner",
               "Here you can scan QR code of item.")
               .outerCircleColor(R.color.guideOuterCircleColor)
               .outerCircleAlpha(outerCircleAlpha)
               .targetCircleColor(R.color.guideTargetCircleColor)
               .titleTextSize(titleTextSize)
               .titleTextColor(R.color.textColor)
               .descriptionTextSize(descriptionTextSize)
               .descriptionTextColor(R.color.guideTitleTextColor)
               .textColor(R.color.guideTitleTextColor)
               .textTypeface(Typeface.SANS_SERIF)
               .dimColor(R.color.guideDimColor)
               .drawShadow(true)
               .cancelable(false)
               .tintTarget(false)
               .transparentTarget(false)
           targetList.add(tapTargetQRCode)
       }

        // TapTargetSequence needs an Activity to draw over, which is why mContext is cast here;
        // the targets show in the order they were added to the list.
        TapTargetSequence(mContext as Activity)
            .targets(targetList)
            .listener(object : TapTargetSequence.Listener {
                // The flag is written only when the last target has been tapped, so leaving the
                // screen partway through brings the guide back on the next call.
                override fun onSequenceFinish() {
                    storeGuideProgress("HOME")
                }

                // Called after each step; it only logs the id of the target that was just
                // dismissed.
                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                    Log.d("TapTargetView", "Clicked on " + lastTarget.id())
                }

                // Empty, so a cancelled sequence never stores "HOME" and the guide stays pending.
                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            }).start()
    }

    //guide tutorial for MainActivity
    fun startMainActivitySpotLight() {
        // Unlike the home guide there is no way to force a replay here; only a reset made by
        // startHomeActivitySpotLight clears this flag.
        if(isGuideProgressDone("MAIN_ACTIVITY")){
            return
        }

        val targetList = ArrayList<TapTarget>()

        // The search bar target is always the first step and shows through the circle
        // (transparentTarget true).
        val tapTargetSearchBar = TapTarget.forView(
            view.findViewById(id.search_view),
            "Search Bar",
            "Type Name,Size,Category etc... for find product.")
            .outerCircleColor(R.color.guideOuterCircleColor)
            .outerCircleAlpha(outerCircleAlpha)
            .targetCircleColor(R.color.guideTargetCircleColor)
            .titleTextSize(titleTextSize)
            .titleTextColor(R.color.guideTitleTextColor)
            .descriptionTextSize(descriptionTextSize)
            .descriptionTextColor(R.color.guideTitleTextColor)
            .textColor(R.color.guideTitleTextColor)
            .textTypeface(Typeface.SANS_SERIF)
            .dimColor(R.color.guideDimColor)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(true)
            .targetRadius(85)

        targetList.add(tapTargetSearchBar)

        // The list must already have laid out its rows when this runs; before layout there is no
        // visible row and only the search bar step is shown.
        val recyclerView: RecyclerView = view.findViewById(id.my_recycler_view)
        val layoutManager = recyclerView.layoutManager

        var item: View? = null

        // Rows are looked up only with a LinearLayoutManager (or a subclass, such as
        // GridLayoutManager); any other layout manager leaves item null.
        if(layoutManager is LinearLayoutManager) {
            layoutManager.apply {
                // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully on
                // screen, and findViewByPosition then gives null, so item stays null in that case
                // too.
                item = findViewByPosition(findFirstCompletelyVisibleItemPosition())
            }
        }

        // With a visible row the sequence gets two more steps, the row and its check button, for
        // three in total; without one it has only the search bar.
        if(item != null){
            val tapTargetItem = TapTarget.forView(
                item,
                "Product",
                "Click to See Preview & Detail's of product.")
                .outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(false)
                .targetRadius(90)

            targetList.add(tapTargetItem)

            // The button is looked up inside the chosen row, so the row layout has to contain
            // buttonCheck for this step to point at the right card.
            val button: View = item!!.findViewById(id.buttonCheck)

            // A smaller radius (60) than the row target (90) keeps the circle around the button
            // rather than the whole card.
            val tapTargetCheckAmount = TapTarget.forView(
                button,
                "Check QTY & Cart",
                "Here can check available qty and can add in to cart.")
                .outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(60)

            targetList.add(tapTargetCheckAmount)
        }

        // The sequence starts even when it holds only the search bar target, and finishing it
        // still marks "MAIN_ACTIVITY" done, so the row steps are then never shown later.
        TapTargetSequence(mContext as Activity)
            .targets(targetList)
            .listener(object : TapTargetSequence.Listener {
                // Same rule as the home guide: only a full pass through every step saves the flag.
                override fun onSequenceFinish() {
                    storeGuideProgress("MAIN_ACTIVITY")
                }

                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                    Log.d("TapTargetView", "Clicked on " + lastTarget.id())
                }

                // Left empty, so a cancel leaves "MAIN_ACTIVITY" unset.
                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            }).start()

    }

    //guide tutorial for MainActivity when dialog is visible
    fun startMainActivitySpotLightForDialog(alertDialog: AlertDialog) {
        // This guide has its own flag, separate from "MAIN_ACTIVITY", so it can show the first
        // time a dialog opens even after the main guide is done.
        if(isGuideProgressDone("MAIN_ACTIVITY_FOR_DIALOG")){
            return
        }

        // The ids are looked up in the constructor's view, so for this method that view has to be
        // the dialog's content holding relativeLayout and button_cart, not the activity layout.
        val tapTargetEnterQTY = TapTarget.forView(
            view.findViewById(id.relativeLayout),
            "Input QTY",
            "Type QTY for check availability of current stock")
            .outerCircleColor(R.color.guideOuterCircleColor)
            .outerCircleAlpha(outerCircleAlpha)
            .targetCircleColor(R.color.guideTargetCircleColor)
            .titleTextSize(titleTextSize)
            .titleTextColor(R.color.guideTitleTextColor)
            .descriptionTextSize(descriptionTextSize)
            .descriptionTextColor(R.color.guideTitleTextColor)
            .textColor(R.color.guideTitleTextColor)
            .textTypeface(Typeface.SANS_SERIF)
            .dimColor(R.color.guideDimColor)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(false)
            .targetRadius(70)

        // Built up front but shown only after the first target is tapped.
        val tapTargetAddCart = TapTarget.forView(
            view.findViewById(id.button_cart),
            "Add Or Remove From The Cart",
            "Click here to add product into cart and click again for remove product from cart.")
            .outerCircleColor(R.color.guideOuterCircleColor)
            .outerCircleAlpha(outerCircleAlpha)
            .targetCircleColor(R.color.guideTargetCircleColor)
            .titleTextSize(titleTextSize)
            .titleTextColor(R.color.guideTitleTextColor)
            .descriptionTextSize(descriptionTextSize)
            .descriptionTextColor(R.color.guideTitleTextColor)
            .textColor(R.color.guideTitleTextColor)
            .textTypeface(Typeface.SANS_SERIF)
            .dimColor(R.color.guideDimColor)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(true)
            .targetRadius(60)

        // A sequence is not used here; the overload of showFor that takes a Dialog draws over the
        // AlertDialog's window, and the second target is shown from inside the first target's
        // click handler, giving a two-step chain.
        TapTargetView.showFor(alertDialog, tapTargetEnterQTY, object : TapTargetView.Listener() {
            // The parameter named view shadows the class field inside these listeners; it refers
            // to the TapTargetView that was tapped.
            override fun onTargetClick(view: TapTargetView) {
                super.onTargetClick(view)
                // tapTargetAddCart
                TapTargetView.showFor(alertDialog, tapTargetAddCart, object : TapTargetView.Listener(){
                    // Tapping the second target ends the chain; dismissing the dialog before this
                    // leaves the flag unset.
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        // Saved only after both steps are tapped in order; the first tap alone
                        // does not count.
                        storeGuideProgress("MAIN_ACTIVITY_FOR_DIALOG")
                    }
                })
            }
        })

    }
    //guide tutorial for ProductDetailActivity
    fun startProductDetailActivitySpotLight(){
        // Returns before any view lookup, so the ids below are needed only while the guide is
        // pending.
        if(isGuideProgressDone("PRODUCT_DETAIL")){
            return
        }

        // The first fully visible item of this list becomes the image target, using the same
        // lookup as the main screen guide.
        val recyclerView: RecyclerView = view.findViewById(id.recycler_view_main)
        val layoutManager = recyclerView.layoutManager

        var item: View? = null

        // Any layout manager that is not a LinearLayoutManager leaves item null, and the image
        // step is skipped.
        if(layoutManager is LinearLayoutManager) {
            layoutManager.apply {
                item = findViewByPosition(findFirstCompletelyVisibleItemPosition())
            }
        }

        val targetList = ArrayList<TapTarget>()
        // The image step is optional: with it the sequence has three steps (image, indicator, add
        // to cart), without it two.
        if(item != null){
            val tapTargetImage = TapTarget.forView(
                item,
                "Image Preview",
                "Here you can swap right to left for more images and also click to zoom images.")
                .outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(false)
                .targetRadius(130)

            targetList.add(tapTargetImage)
        }

        // Always added, so the indicator view must exist in the layout even when no image row is
        // visible; its small radius (40) fits a narrow strip.
        val tapTargetIndicator = TapTarget.forView(
            view.findViewById(id.indicator),
            "Indicator",
            "It show how many preview available.")
            .outerCircleColor(R.color.guideOuterCircleColor)
            .outerCircleAlpha(outerCircleAlpha)
            .targetCircleColor(R.color.guideTargetCircleColor)
            .titleTextSize(titleTextSize)
            .titleTextColor(R.color.guideTitleTextColor)
            .descriptionTextSize(descriptionTextSize)
            .descriptionTextColor(R.color.guideTitleTextColor)
            .textColor(R.color.guideTitleTextColor)
            .textTypeface(Typeface.SANS_SERIF)
            .dimColor(R.color.guideDimColor)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(false)
            .targetRadius(40)

        targetList.add(tapTargetIndicator)

        // The last step of the sequence; finishing here is what stores "PRODUCT_DETAIL".
        val tapTargetAddRemove = TapTarget.forView(
            view.findViewById(id.addToCart),
            "Add Or Remove From The Cart",
            "Click here to add product into cart and click again for remove product from cart.")
            .outerCircleColor(R.color.guideOuterCircleColor)
            .outerCircleAlpha(outerCircleAlpha)
            .targetCircleColor(R.color.guideTargetCircleColor)
            .titleTextSize(titleTextSize)
            .titleTextColor(R.color.guideTitleTextColor)
            .descriptionTextSize(descriptionTextSize)
            .descriptionTextColor(R.color.guideTitleTextColor)
            .textColor(R.color.guideTitleTextColor)
            .textTypeface(Typeface.SANS_SERIF)
            .dimColor(R.color.guideDimColor)
            .drawShadow(true)
            .cancelable(false)
            .tintTarget(false)
            .transparentTarget(false)
            .targetRadius(90)
        targetList.add(tapTargetAddRemove)

        // Finishing this sequence marks "PRODUCT_DETAIL" done even when the image step was
        // skipped, so that step is not offered again.
        TapTargetSequence(mContext as Activity)
            .targets(targetList)
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    storeGuideProgress("PRODUCT_DETAIL")
                }

                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                    Log.d("TapTargetView", "Clicked on " + lastTarget.id())
                }

                // Empty: a cancelled walkthrough leaves the flag unset.
                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            }).start()
    }
    //guide tutorial for CartActivity
    fun startCartActivitySpotLight() {
        // Unlike the other guides, nothing below runs when no cart row is visible, so an empty
        // cart keeps this guide pending until a call made while a row is on screen.
        if(isGuideProgressDone("CART")){
            return
        }
        val targetList = ArrayList<TapTarget>()

        // The same id as on the main screen is used here, so this lookup searches whichever layout
        // the constructor's view belongs to.
        val recyclerView: RecyclerView = view.findViewById(id.my_recycler_view)
        val layoutManager = recyclerView.layoutManager

        var item: View? = null

        if(layoutManager is LinearLayoutManager) {
            layoutManager.apply {
                // -1 from findFirstCompletelyVisibleItemPosition, for example when the cart is
                // empty, makes findViewByPosition return null, and the whole guide is skipped.
                item = findViewByPosition(findFirstCompletelyVisibleItemPosition())
            }
        }
        // All five targets are built only inside this branch, so there is no partial cart guide:
        // either every step shows or none does.
        if(item != null){
            // The four row targets are looked up inside the first fully visible row, so the row
            // layout must contain imageView2, imageView, edit_text and imageView3.
            val tapTargetIncreaseQTY = TapTarget.forView(item!!.findViewById(R.id.imageView2),
                "Increase QTY",
                "Click here to increase QTY."
            ).outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(40)

            val tapTargetDecreaseQTY = TapTarget.forView(item!!.findViewById(R.id.imageView),
                "Decrease QTY",
                "Click here to decrease QTY."
            ).outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(40)

                // The quantity field gets a slightly larger radius (50) than the icon buttons (40)
                // so the circle covers the text box.
                val tapTargetEnterQTY = TapTarget.forView(item!!.findViewById(R.id.edit_text),
                "Enter QTY here",
                "Change QTY using keyboard."
            ).outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(50)
            val tapTargetRemoveFromCart = TapTarget.forView(item!!.findViewById(R.id.imageView3),
                "Remove product from the cart",
                "Click here to remove Product."
            ).outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(40)

            // Send order is looked up in the screen's view, not in the row, because the button
            // sits outside the list.
            val tapTargetSendOrder = TapTarget.forView(view.findViewById(id.material_button_send_order),
                "Send Order",
                "Click here to send order by whatsapp."
            ).outerCircleColor(R.color.guideOuterCircleColor)
                .outerCircleAlpha(outerCircleAlpha)
                .targetCircleColor(R.color.guideTargetCircleColor)
                .titleTextSize(titleTextSize)
                .titleTextColor(R.color.guideTitleTextColor)
                .descriptionTextSize(descriptionTextSize)
                .descriptionTextColor(R.color.guideTitleTextColor)
                .textColor(R.color.guideTitleTextColor)
                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.guideDimColor)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(false)
                .transparentTarget(false)
                .targetRadius(60)
            // The list order sets the step order: increase, decrease, type a quantity, remove,
            // then send the order; the build order above does not matter.
            targetList.add(tapTargetIncreaseQTY)
            targetList.add(tapTargetDecreaseQTY)
            targetList.add(tapTargetEnterQTY)
            targetList.add(tapTargetRemoveFromCart)
            targetList.add(tapTargetSendOrder)

            // Started only when a row exists, which is also the only way "CART" can be stored.
            TapTargetSequence(mContext as Activity)
                .targets(targetList)
                .listener(object : TapTargetSequence.Listener {
                    override fun onSequenceFinish() {
                        storeGuideProgress("CART")
                    }

                    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                        Log.d("TapTargetView", "Clicked on " + lastTarget.id())
                    }

                    // Empty, so cancelling keeps "CART" unset and the guide returns on the next
                    // call.
                    override fun onSequenceCanceled(lastTarget: TapTarget) {

                    }
                }).start()
        }
    }
}
