/*
 * Mirrors vertical scrolling onto listingRecyclerView at one HEIGHT_RATIO-th of the distance. Each
 * onScrolled call divides dy by the ratio and carries the dropped fraction in remainder, so
 * integer truncation loses no pixels over many steps. It then scrolls the listing list and samples
 * the preview list's first and last visible items and how much of each shows. That sample drives
 * the text animation on every step, and the latest one is passed to callback as ScrollData when
 * scrolling goes idle.
 */
package com.zenvelio.iptv.front.main.sync

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.front.main.previews.ChannelPreviewViewHolder
import com.zenvelio.iptv.front.main.sync.ListsScrollSyncHelper.Companion.HEIGHT_RATIO
import com.zenvelio.iptv.shared.utils.getVisibilityPercentageFor
import com.zenvelio.iptv.shared.utils.getVisibilityRectangle
import com.zenvelio.iptv.shared.utils.isNegative
import com.zenvelio.iptv.uiutils.SelfRemovingOnScrollListener
import kotlin.math.absoluteValue

internal class ListingScroller(
    private val listingRecyclerView: RecyclerView?,
    private val previewRecyclerView: RecyclerView?,
    private val previewLayoutManager: LinearLayoutManager?,
    private val callback: ((ScrollData) -> Unit)
) : SelfRemovingOnScrollListener() {
    /**
     * Fractional pixels not yet applied to the listing list; being `x % 1.0`, it always stays
     * strictly between -1 and 1 and carries the sign of the sum it came from.
     */
    private var remainder = 0.0

    /**
     * Latest sample taken in onScrolled; until the first scroll they stay 0 and 0f, so an idle
     * event before any scroll reports position 0 with zero visibility.
     */
    private var firstPosition = 0
    private var lastPosition = 0
    private var firstVisibilityPercentage = 0f
    private var lastVisibilityPercentage = 0f

    private fun animatePreviewText(position: Int, firstViewPercentage: Float) {
        (previewRecyclerView?.findViewHolderForAdapterPosition(position) as? ChannelPreviewViewHolder)
            ?.animateNameAndEpgText(firstViewPercentage)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            // Reports only when scrolling settles, using whatever the last onScrolled sampled
            // rather than re-reading the layout.
            callback(ScrollData(firstPosition, lastPosition, firstVisibilityPercentage, lastVisibilityPercentage))

        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // With HEIGHT_RATIO 4.0, dy = 10 gives 2.5.
        val exactHeightToScroll = dy / HEIGHT_RATIO
        val exactHeightToScrollIsNegative = exactHeightToScroll.isNegative()
        var heightToScroll: Double
        // The sum is negated, its remainder taken and negated back, so remainder keeps the
        // motion's sign: dy = -10 with remainder 0 gives 2.5, remainder -0.5, then -2.5 to scroll.
        if (exactHeightToScrollIsNegative){
            heightToScroll = -(exactHeightToScroll + remainder)
            remainder = -heightToScroll.getRemainder()
            heightToScroll *= -1
        }else{
            heightToScroll = (exactHeightToScroll + remainder)
            remainder = heightToScroll.getRemainder()
        }
        // toInt() truncates toward zero, which is why the fraction was kept: dy 10 then 10 gives
        // 2.5 → scroll 2 with remainder 0.5, then 3.0 → scroll 3, so 5 pixels for 20.
        listingRecyclerView?.scrollBy(dx, heightToScroll.toInt())
        val visibilityRectangle = previewRecyclerView?.getVisibilityRectangle()
        // With no layout manager this is NO_POSITION; when no view is found for the position, the
        // elvis makes the percentage 0f.
        firstPosition = previewLayoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        firstVisibilityPercentage = previewLayoutManager?.findViewByPosition(firstPosition)?.getVisibilityPercentageFor(
            visibilityRectangle
        ) ?: 0f
        lastPosition = previewLayoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
        lastVisibilityPercentage = previewLayoutManager?.findViewByPosition(lastPosition)?.getVisibilityPercentageFor(
            visibilityRectangle
        ) ?: 0f
        // Only the first and last visible holders are animated; items between them are not
        // touched.
        animatePreviewText(firstPosition, firstVisibilityPercentage)
        animatePreviewText(lastPosition, lastVisibilityPercentage)
    }

}

/**
 * The fractional part, e.g. 2.5 gives 0.5.
 */
internal fun Double.getRemainder(): Double = this % 1.0
