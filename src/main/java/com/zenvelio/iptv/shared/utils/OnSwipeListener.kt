/*
 * Turns touches on a view into overridable callbacks: onClick on every touch down, and onSwipeTop
 * or onSwipeBottom on a vertical fling. onTouch passes each event to a GestureDetector driven by
 * the inner SwipeGestureListener, and the base callbacks do nothing until a subclass overrides
 * them.
 */
package com.zenvelio.iptv.shared.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class OnSwipeListener(ctx: Context) : View.OnTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(ctx, SwipeGestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onClick() {

    }

    open fun onSwipeBottom() {

    }

    open fun onSwipeTop() {

    }

    companion object {
        private const val SWIPE_MIN_DISTANCE = 100
        private const val SWIPE_THRESHOLD_VELOCITY = 100
    }

    inner class SwipeGestureListener() : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            onClick()
            // Returning true keeps the detector receiving the rest of the gesture, which onFling
            // needs.
            return true
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return try {
                val diffY = e2.y - e1.y
                // Both vertical travel and vertical speed must exceed 100; moving from y=500 to
                // y=350 gives diffY=-150 and calls onSwipeTop. Horizontal movement is ignored.
                if (abs(diffY) > SWIPE_MIN_DISTANCE && abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    true
                } else false
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception from a callback is printed and the fling still counts as handled.
                true
            }
        }

    }

}
