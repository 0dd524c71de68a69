/*
 * Touch events reach onTouchEvent through onInterceptTouchEvent, which forwards them only while
 * the list is idle and never claims the gesture. Returning false leaves the RecyclerView to handle
 * scrolling itself.
 */
package com.zenvelio.iptv.front.main.sync

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * Attaches the scroll listener when a touch starts while idle and detaches it
 * again when the touch ends without any scrolling.
 */
class ScrollRemovingOnTouchCallback(
    private val recyclerView: RecyclerView?,
    private val scrollCallback: RecyclerView.OnScrollListener?,
) : RecyclerView.OnItemTouchListener {

    /**
     * Scroll offset recorded at ACTION_DOWN, which ACTION_UP compares against to tell a tap from a
     * scroll.
     */
    var lastY = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) this.onTouchEvent(rv, e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // Without a listener there is nothing to add or remove, so every event is ignored.
        scrollCallback ?: return
        if (e.action == MotionEvent.ACTION_DOWN && this.recyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            lastY = rv.scrollY
            rv.addOnScrollListener(scrollCallback)
        } else if (e.action == MotionEvent.ACTION_UP && rv.scrollY == lastY) {
            rv.removeOnScrollListener(scrollCallback)
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

}
