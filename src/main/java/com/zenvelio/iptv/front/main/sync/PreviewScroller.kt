/*
 * Mirrors scrolling onto previewRecyclerView at HEIGHT_RATIO times the distance, the inverse of
 * ListingScroller. Each onScrolled call scrolls the preview list by dy times the integer ratio. It
 * then records the first and last visible preview positions and how much of each shows, and
 * animates those two holders' text. When scrolling goes idle, the last sample goes to callback as
 * ScrollData. Scaling up by a whole number drops no pixels, so no remainder is kept.
 */
package com.zenvelio.iptv.front.main.sync

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.front.main.previews.ChannelPreviewViewHolder
import com.zenvelio.iptv.front.main.sync.ListsScrollSyncHelper.Companion.HEIGHT_RATIO
import com.zenvelio.iptv.shared.utils.getVisibilityPercentageFor
import com.zenvelio.iptv.shared.utils.getVisibilityRectangle
import com.zenvelio.iptv.uiutils.SelfRemovingOnScrollListener

internal class PreviewScroller(
    private val previewRecyclerView: RecyclerView?,
    private val previewLayoutManager: LinearLayoutManager?,
    private val callback: ((ScrollData) -> Unit)
) : SelfRemovingOnScrollListener() {

    /**
     * Until the first scroll these stay 0 and 0f, so an idle event before any scroll reports
     * position 0 with zero visibility.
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
        // Fires only on the settled state, reusing the values from the last onScrolled.
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            callback(ScrollData(firstPosition, lastPosition, firstVisibilityPercentage, lastVisibilityPercentage))

        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // HEIGHT_RATIO 4.0 becomes the integer 4 here, so dy = 5 scrolls the preview list by 20
        // pixels.
        previewRecyclerView?.scrollBy(dx, dy * HEIGHT_RATIO.toInt())
        val visibilityRectangle = previewRecyclerView?.getVisibilityRectangle()
        // With no layout manager this is NO_POSITION; when no view is found for it, the percentage
        // falls back to 0f.
        firstPosition = previewLayoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        firstVisibilityPercentage = previewLayoutManager?.findViewByPosition(firstPosition)?.getVisibilityPercentageFor(
            visibilityRectangle
        ) ?: 0f
        lastPosition = previewLayoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION
        lastVisibilityPercentage = previewLayoutManager?.findViewByPosition(lastPosition)?.getVisibilityPercentageFor(
            visibilityRectangle
        ) ?: 0f
        // Only the two edge holders are animated; items between them are left as they are.
        animatePreviewText(firstPosition, firstVisibilityPercentage)
        animatePreviewText(lastPosition, lastVisibilityPercentage)
    }

}
