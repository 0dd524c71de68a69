/*
 * Counts repeated taps on a view and reports each one on the main thread once the system
 * double-tap timeout has passed. The listener records a single-finger down and drops it if the
 * finger moves past the touch slop early. It ignores an up with no recorded down, or one held past
 * the long-press timeout. Any other up grows or resets the tap count and posts a delayed callback
 * with that count and whether any later tap changed it.
 */
package com.zenvelio.iptv.front.channels

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

class MultiTapDetector(v: View?, callback: (tapCount: Int, up:Boolean) -> Unit) {
    /**
     * A time of 0 means no recorded event, and clear resets only the time because that is the only
     * field the checks read.
     */
    data class Event(var time: Long = 0, var x: Float = 0f, var y: Float = 0f){
        fun clear() {
            time = 0L
        }

        fun copyFrom(motionEvent: MotionEvent) {
            time = motionEvent.eventTime
            x = motionEvent.x
            y = motionEvent.y
        }
    }
    private val handler = Handler(Looper.getMainLooper())
    private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()
    private val tapTimeout = ViewConfiguration.getTapTimeout().toLong()
    private val longPressTimeout =   ViewConfiguration.getLongPressTimeout().toLong()
    private val viewConfiguration = ViewConfiguration.get(v?.context)

    private var downEvent = Event()
    private var lastTapUpEvent = Event()
    /**
     * Zero-based: the first tap of a run is 0 and the second is 1.
     */
    private var tapCount = 0

    init {
        v?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action){
                    MotionEvent.ACTION_DOWN -> if (event.pointerCount == 1) {
                        downEvent.copyFrom(event)
                    }else {
                        downEvent.clear()
                    }
                    MotionEvent.ACTION_UP -> {
                        // No valid press, or held long enough to count as a long press
                        if ((downEvent.time <= 0) || ((event.eventTime - event.downTime)>=longPressTimeout)){
                            return true
                        }
                        // A run continues only if the previous up was less than the double-tap
                        // timeout ago and within the double-tap slop on both axes.
                        if (
                                ((lastTapUpEvent.time <= 0) || ((event.eventTime - lastTapUpEvent.time) >= doubleTapTimeout))
                                || ((abs(event.x - lastTapUpEvent.x) >= viewConfiguration.scaledDoubleTapSlop) || (abs(event.y - lastTapUpEvent.y) >= viewConfiguration.scaledDoubleTapSlop) )
                        ) {
                            tapCount = 0
                        }else {
                            tapCount++
                        }
                        lastTapUpEvent.copyFrom(event)
                        val currentLocalCount = tapCount
                        // With a 300 ms timeout, ups at 0 and 200 ms give counts 0 and 1, so the
                        // first callback gets (0, false) and the second gets (1, true).
                        handler.postDelayed(object : Runnable{
                            override fun run() {
                                callback(currentLocalCount, currentLocalCount == tapCount)
                            }
                        },doubleTapTimeout)

                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Moving past the touch slop early cancels the tap
                        if (((event.eventTime - event.downTime) < tapTimeout) && ((abs(event.x - downEvent.x) > viewConfiguration.scaledTouchSlop) || (abs(event.y - downEvent.y) > viewConfiguration.scaledTouchSlop) )) {
                            downEvent.clear()
                        }
                    }
                }
                // Returning true consumes every event, so the view's own touch handling never sees
                // them.
                return true
            }
        })
    }
}
