/*
 * Lets a floating action button be dragged within its parent while a short touch still counts as a
 * tap. On down it records the finger's raw screen position and the view's offset from it. Each
 * move places the view at the finger plus that offset, clamped to the parent. On up, travel below
 * the system touch slop on both axes calls performClick, which also runs the lambda from
 * setCustomClickListener.
 */
package com.campus.clientapp.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A FloatingActionButton the user can drag about inside its parent. A touch that moves less than
 * the touch slop is a tap and calls the listener given to setCustomClickListener.
 */
class MovableFloatingActionButton : FloatingActionButton {

    private var customClickListener: (() -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var dX = 0f
    private var dY = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setCustomClickListener(listener: () -> Unit) {
        customClickListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                // Example: with the view at x 200 and the finger at raw x 260, dX is -60, and the
                // view keeps that gap from the finger while it is dragged.
                dX = x - downRawX
                dY = y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // The new position keeps the whole button inside the parent.
                val parentView = parent as View
                // With a parent width of 1080 and a button width of 168 the limit is 912, so a
                // target of 1000 becomes 912 and a target of -20 becomes 0.
                x = max(0f, min(event.rawX + dX, (parentView.width - width).toFloat()))
                y = max(0f, min(event.rawY + dY, (parentView.height - height).toFloat()))
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (abs(event.rawX - downRawX) < touchSlop && abs(event.rawY - downRawY) < touchSlop) {
                    performClick()
                }
                return true
            }
        }
        // Other actions, such as ACTION_CANCEL, go to the base class.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        super.performClick()
        customClickListener?.invoke()
        return true
    }
}
